/*
 * Starts the system package installer for an APK file path.
 */
package com.syrovio.auct.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ApkUtils {

	/**
	 * 安装apk; newTask: 下载/合成完成后在后台回调里安装, 需新开任务栈
	 */
	public static void installApk(Context context, String apkPath, boolean newTask) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		if (newTask) {
			// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
