/*
 * Reads and writes string, boolean and int values in the app-private preferences file named
 * config, looked up through AppStart's context on every call.
 */
package com.syrovio.auct.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrovio.auct.AppStart;

public class SharedPreferencesUtil {

	private static SharedPreferences getSp() {
		return AppStart.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static void put(String key, String value) {
		// commit writes to disk synchronously on the calling thread, and its success result is
		// dropped.
		getSp().edit().putString(key, value).commit();
	}

	public static void put(String key, boolean value) {
		getSp().edit().putBoolean(key, value).commit();
	}

	public static void put(String key, int value) {
		getSp().edit().putInt(key, value).commit();
	}

	public static String getString(String key) {
		// A missing key gives an empty string.
		return getSp().getString(key, "");
	}

	public static boolean getBoolean(String key) {
		return getSp().getBoolean(key, false);
	}

	public static int getInt(String key, int defValue) {
		return getSp().getInt(key, defValue);
	}
}
