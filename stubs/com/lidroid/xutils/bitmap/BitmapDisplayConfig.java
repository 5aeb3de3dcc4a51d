// Stand-in for xUtils 2, written for this project: display options passed to bitmap callbacks.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {

    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }
}
