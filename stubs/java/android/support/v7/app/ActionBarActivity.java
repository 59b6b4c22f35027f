// Stand-in for appcompat-v7's ActionBarActivity (android.support.v7.app): a support-v4 FragmentActivity with a support action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	private ActionBar mActionBar;

	/**
	 * Never null here, while appcompat gives null when the window has no action bar.
	 */
	public ActionBar getSupportActionBar() {
		if (mActionBar == null) {
			mActionBar = new ActionBar(this);
		}
		return mActionBar;
	}
}
