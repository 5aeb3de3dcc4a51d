/*
 * Converts dp to pixels by the screen density, rounding to the nearest pixel.
 */
package com.cyveno.zjwl.master.util;

import android.content.Context;

public class DPUtil {

	public static int Dp2Px(Context context, int dp) {
		// For example, 10 dp at density 2.75 gives 27.5 + 0.5, which is 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
