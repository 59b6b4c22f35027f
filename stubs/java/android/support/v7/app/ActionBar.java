// Stand-in for appcompat-v7's ActionBar (android.support.v7.app): hands on to the platform action bar.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class ActionBar {

	public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

	private final Activity mActivity;
	private final android.app.ActionBar mBar;
	private View mCustomView;

	ActionBar(Activity activity) {
		mActivity = activity;
		mBar = activity.getActionBar();
	}

	public void setBackgroundDrawable(Drawable d) {
		if (mBar != null) mBar.setBackgroundDrawable(d);
	}

	public void setCustomView(int resId) {
		if (mBar != null) {
			mBar.setCustomView(resId);
			mCustomView = mBar.getCustomView();
		} else {
			// the window has no action bar: the view is still made so that the activity can fill it
			mCustomView = LayoutInflater.from(mActivity).inflate(resId, null);
		}
	}

	public View getCustomView() {
		return mCustomView;
	}

	public void setDisplayOptions(int options) {
		if (mBar != null) mBar.setDisplayOptions(options);
	}

	public void setDisplayShowCustomEnabled(boolean showCustom) {
		if (mBar != null) mBar.setDisplayShowCustomEnabled(showCustom);
	}
}
