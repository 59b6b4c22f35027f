/*
 * Shows shop messages by placing MyPaidianFragment4, constructed with this activity in both
 * argument slots, into R.id.frame under the tag frag, with the messages label in the title bar.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.fragment.MyPaidianFragment4;

/**
 * 拍店消息 (MyPaidianFragment4)
 */
public class PaiDianMsgActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfragment);
		initCenterTextView("消息");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame, new MyPaidianFragment4(this, this), "frag").commit();
	}
}
