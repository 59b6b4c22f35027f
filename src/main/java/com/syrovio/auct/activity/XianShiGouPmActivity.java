package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;
import com.syrovio.auct.fragment.xianshigoupm;

/**
 * 下午限时购 (xianshigoupm)
 */
public class XianShiGouPmActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfragment);
		initCenterTextView("下午限时购");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame, new xianshigoupm(), "frag").commit();
	}
}
