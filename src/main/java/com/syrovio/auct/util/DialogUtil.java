/*
 * Creates, shows and hides progress dialogs, and builds untitled dialogs around a given view.
 */
package com.syrovio.auct.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class DialogUtil {

	public static ProgressDialog getProgressDialog(Context context) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("请稍后 ...");
		// Touches outside do not close it, though the back key still can.
		pd.setCanceledOnTouchOutside(false);
		return pd;
	}

	public static void showProgressDialog(ProgressDialog pd) {
		// The null and is-showing checks make repeated show or hide calls no-ops.
		if (pd != null && !pd.isShowing()) {
			pd.show();
		}
	}

	public static void hideProgressDialog(ProgressDialog pd) {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	public static Dialog getWindowAlertDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		// requestWindowFeature must come before setContentView, or it throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return dialog;
	}
}
