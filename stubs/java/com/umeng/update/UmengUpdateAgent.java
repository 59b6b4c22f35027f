// Stand-in for Umeng's update SDK (com.umeng.update): the update service is not rebuilt; with no Umeng server a check finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private static boolean sUpdateOnlyWifi = true;

	public static void update(Context context) {
		// no Umeng server to ask: there is no update to offer, so nothing is shown
	}

	/**
	 * Kept but never read here; in Umeng, true limits update checks to Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
		sUpdateOnlyWifi = updateOnlyWifi;
	}
}
