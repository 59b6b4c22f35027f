/*
 * APK file paths computed once, when the interface is first initialized.
 */
package com.syrovio.auct.entity;

import com.syrovio.auct.MainApplication;

public interface IConstants {

	/**
	 * Evaluated at class initialization through MainApplication.getInstance(), so the first use
	 * must come after that instance exists.
	 */
	String APK_PATCH_FOLDER_PATH = MainApplication.getInstance().getExternalFilesDir(null) + "/apk/";
	String CURRENT_APK_PATH = MainApplication.getInstance().getApplicationInfo().sourceDir;
	String OLD_APK_PATH = APK_PATCH_FOLDER_PATH + "old.apk";
	String NEW_APK_PATH = APK_PATCH_FOLDER_PATH + "auct.apk";
}
