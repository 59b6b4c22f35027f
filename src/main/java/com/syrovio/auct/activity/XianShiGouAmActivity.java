package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.fragment.xianshigouam;

/**
 * 上午限时购 (xianshigouam)
 */
public class XianShiGouAmActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfragment);
		initCenterTextView("上午限时购");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame, new xianshigouam(), "frag").commit();
	}
}
