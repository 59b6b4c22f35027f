/*
 * Shows the user's orders by committing an OrderFragment, constructed with this activity twice,
 * into the R.id.frame container of myfragment under the tag frag, after the title is set.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.fragment.OrderFragment;

/**
 * 我的订单 (OrderFragment)
 */
public class MyOrderActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfragment);
		initCenterTextView("我的订单");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame, new OrderFragment(this, this), "frag").commit();
	}
}
