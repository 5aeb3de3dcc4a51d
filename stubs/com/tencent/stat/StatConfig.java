// Stand-in for the Tencent MTA statistics SDK, written for this project (not the vendor's code).
package com.tencent.stat;

import android.content.Context;

/** Accepts the statistics settings and does nothing with them. */
public final class StatConfig {

	private StatConfig() {
	}

	public static void setDebugEnable(boolean enable) {
	}

	public static void setAutoExceptionCaught(boolean enable) {
	}

	public static void setStatSendStrategy(StatReportStrategy strategy) {
	}

	public static void setInstallChannel(Context context, String channel) {
	}

	public static void setEnableSmartReporting(boolean enable) {
	}
}
