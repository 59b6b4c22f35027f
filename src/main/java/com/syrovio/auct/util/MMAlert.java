/*
 * Shows a titled list dialog and passes the tapped row to an OnAlertSelectId callback.
 */
package com.syrovio.auct.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	// 列表选择对话框，exit不为空时加一个取消按钮
	public static Dialog showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the zero-based index into items, and the list dialog closes itself
				// after the tap.
				alertDo.onClick(which);
			}
		});
		if (exit != null) {
			// A null listener makes the button only dismiss the dialog.
			builder.setNegativeButton(exit, null);
		}
		return builder.show();
	}
}
