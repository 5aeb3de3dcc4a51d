// Stand-in for the Tencent MTA statistics SDK, written for this project (not the vendor's code).
package com.tencent.stat;

import android.content.Context;

/** Accepts the start call and does nothing. */
public final class StatService {

	private StatService() {
	}

	/** Always succeeds here; returns true. */
	public static boolean startStatService(Context context, String appKey, String sdkVersion)
			throws MtaSDkException {
		return true;
	}
}
