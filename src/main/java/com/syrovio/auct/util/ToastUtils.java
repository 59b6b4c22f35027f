/*
 * Shows short or long toasts by posting them to the main looper, so any thread may call it. Calls
 * without a context use AppStart's context.
 */
package com.syrovio.auct.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syrovio.auct.AppStart;

public class ToastUtils {

	private static Handler mHandler = new Handler(Looper.getMainLooper());

	public static void showToast(String msg) {
		show(AppStart.getContext(), msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToastLong(String msg) {
		show(AppStart.getContext(), msg, Toast.LENGTH_LONG);
	}

	// 子线程中也可调用
	private static void show(final Context context, final String msg, final int duration) {
		// The toast appears only after the caller returns, even when called on the main thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		});
	}
}
