package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.fragment.AboutFragment;

/**
 * 个人中心 (AboutFragment)
 */
public class UserCenterActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfragment);
		initCenterTextView("我的");
		// AboutFragment is added under the tag "frag" in R.id.frame. Committing in onCreate cannot
		// hit the saved-state case.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame, new AboutFragment(), "frag").commit();
	}
}
