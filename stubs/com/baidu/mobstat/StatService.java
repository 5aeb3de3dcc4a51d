// Stand-in for the Baidu Mobile Statistics SDK, written for this project (not the vendor's code).
package com.baidu.mobstat;

import android.content.Context;

/** Accepts the statistics settings and does nothing with them. */
public final class StatService {

	private StatService() {
	}

	public static void setAppKey(String appKey) {
	}

	public static void setAppChannel(Context context, String channel, boolean saveChannel) {
	}

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setOn(Context context, int flags) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy,
			int intervalHours, boolean onlyWifi) {
	}
}
