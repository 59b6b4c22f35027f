/*
 * Converts dp to pixels and reads the screen width, both from system display metrics.
 */
package com.syrovio.auct.util;

import android.content.res.Resources;

public class DisplayUtil {

	public static int dip2px(int dp) {
		// Adding 0.5 rounds to nearest: 7dp at density 1.5 gives 10.5 + 0.5 = 11.0, which casts to
		// 11.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	// 屏幕宽度(px)
	public static int getWindowWith() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
