/*
 * Hosts a new MsgFragment in the R.id.frame container under the tag "frag". The base class
 * supplies the title bar, whose centre text is set to the order-messages heading before the
 * fragment transaction is committed.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.fragment.MsgFragment;

public class MsgActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfragment);
		initCenterTextView("订单消息");
		MsgFragment msgFragment = new MsgFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame, msgFragment, "frag").commit();
	}
}
