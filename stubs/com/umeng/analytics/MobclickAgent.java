// Stand-in for the Umeng Analytics SDK, written for this project (not the vendor's code).
package com.umeng.analytics;

import android.content.Context;

/** Accepts the analytics calls and does nothing. */
public final class MobclickAgent {

	private MobclickAgent() {
	}

	public static void openActivityDurationTrack(boolean enable) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
