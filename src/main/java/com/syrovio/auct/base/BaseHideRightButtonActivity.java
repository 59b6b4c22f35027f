/*
 * Activity base that removes the search button shown by BaseActivity.onCreate, by calling
 * hideRightButton after super.onCreate.
 */
package com.syrovio.auct.base;

import android.os.Bundle;

public abstract class BaseHideRightButtonActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideRightButton();
	}

}
