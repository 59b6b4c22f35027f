/*
 * Shows the discover screen by putting a FinderFragment, built with no arguments, into R.id.frame
 * of the myfragment layout with the tag frag.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.fragment.FinderFragment;

/**
 * 发现 (FinderFragment)
 */
public class FinderActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfragment);
		initCenterTextView("发现");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame, new FinderFragment(), "frag").commit();
	}
}
