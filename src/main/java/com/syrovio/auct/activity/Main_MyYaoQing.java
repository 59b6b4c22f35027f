package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;

public class Main_MyYaoQing extends BaseHideRightButtonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tuiguang);
		initCenterTextView("我的邀请");
		initView();
		initData();
	}
	private void initData() {
		
	}
	private void initView() {
		
	}
}
