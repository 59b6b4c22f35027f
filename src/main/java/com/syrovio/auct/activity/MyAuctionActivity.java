/*
 * Shows the user's auctions by placing MyAuctionFragment, given this activity for both constructor
 * arguments, into R.id.frame. Because replace runs on every onCreate, a recreated activity swaps
 * in a fresh fragment.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.fragment.MyAuctionFragment;

/**
 * 我的拍卖
 */
public class MyAuctionActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfragment);
		initCenterTextView("我的拍卖");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame, new MyAuctionFragment(this, this), "frag").commit();
	}
}
