/*
 * Shows the nearby-shops screen by placing a new dianpufragment, which receives this activity as
 * both constructor arguments, into R.id.frame of the myfragment layout under the tag frag.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.fragment.dianpufragment;

/**
 * 附近店铺 (dianpufragment)
 */
public class DianPuActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfragment);
		initCenterTextView("附近店铺");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame, new dianpufragment(this, this), "frag").commit();
	}
}
