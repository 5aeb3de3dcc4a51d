/*
 * Vibrates the device for one second or by a pattern, caching the Vibrator service fetched from
 * the first Context passed in.
 */
package com.cyveno.zjwl.master.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 该类封装一些震动常用的功能
 */
public class VibratorUtil {

    /**
     * Shared by both methods; once it is set, later context arguments are ignored.
     */
    private static Vibrator vibrator = null;

    /**
     * 开始震动，震动时长为1000ms
     * @param context 上下文
     */
    public static void startVibrator(Context context) {
        if (vibrator == null) {
            vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(1000);
    }
    
    /**
     * 开始震动
     * @param context 上下文
     * @param pattern 静止和震动的时间数组，单位：毫秒
     * @param repeat 重复开始的pattern索引，-1表示不重复
     */
    public static void startVibrator(Context context, long[] pattern, int repeat){
        if (vibrator == null) {
            vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(pattern, repeat);
    }

}
