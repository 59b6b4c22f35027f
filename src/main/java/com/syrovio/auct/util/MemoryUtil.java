/*
 * Logs the app's heap class from ActivityManager in megabytes, and the runtime's total, free and
 * max heap in kilobytes, under the MemoryUtil tag.
 */
package com.syrovio.auct.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class MemoryUtil {

	// 打印内存使用情况
	public static void log(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		Runtime rt = Runtime.getRuntime();
		Log.d("MemoryUtil", String.format("memoryClass=%dM total=%dK free=%dK max=%dK",
				am.getMemoryClass(), rt.totalMemory() / 1024, rt.freeMemory() / 1024, rt.maxMemory() / 1024));
	}
}
