/*
 * Shows the auction screen by putting an AuctionFragment, given this activity as both arguments,
 * into R.id.frame with the tag frag, replacing whatever that container held.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.fragment.AuctionFragment;

/**
 * 拍卖: 精品拍卖、普通拍卖 (AuctionFragment)
 */
public class PaiMaiActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfragment);
		initCenterTextView("拍卖");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame, new AuctionFragment(this, this), "frag").commit();
	}
}
