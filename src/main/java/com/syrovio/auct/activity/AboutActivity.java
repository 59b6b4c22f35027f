/*
 * Shows the about screen with its title and the app's version name, read from the package manager
 * for this app's own package.
 */
package com.syrovio.auct.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;

/**
 * 关于我们
 */
public class AboutActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initCenterTextView("关于我们");
		TextView version = (TextView) findViewById(R.id.version);
		// If the lookup throws NameNotFoundException, the trace is printed and the version view
		// keeps its layout text.
		try {
			version.setText("版本:" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
