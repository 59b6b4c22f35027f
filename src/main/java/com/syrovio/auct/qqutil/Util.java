/*
 * Shows short toasts on the UI thread and dismisses a shared progress dialog, keeping both in
 * static fields.
 */
package com.syrovio.auct.qqutil;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

/**
 * QQ登录回调用的提示工具
 */
public class Util {

	private static Toast mToast;
	private static Dialog mProgressDialog;

	public static void toastMessage(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cancels the previous toast first, so rapid messages replace each other instead
				// of queuing.
				if (mToast != null) {
					mToast.cancel();
				}
				mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
				mToast.show();
			}
		});
	}

	public static void dismissDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Clearing the field makes a second call a no-op.
			mProgressDialog = null;
		}
	}
}
