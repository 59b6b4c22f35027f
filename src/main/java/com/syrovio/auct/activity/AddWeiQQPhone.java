/*
 * Menu screen whose three rows open separate screens for adding friends from phone contacts,
 * WeChat or QQ. initView registers the activity as click listener on each row, and onClick
 * dispatches by view id before passing every click to the base class.
 */
package com.syrovio.auct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;

/**
 * 通讯录添加好友
 * 
 */

public class AddWeiQQPhone extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianjiatongxunlupengyou);
		initCenterTextView(R.string.activity_title_addtongxunlufriends);
		initView();
		initData();
	}

	 
	private void initData() {

	}

	/**
	 * None of these branches calls finish, so pressing back from the opened screen returns here,
	 * unlike two branches in AddFriend.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_phone:
			Intent intent1 = new Intent(mContext, AddPhone.class);
			startActivity(intent1);
			break;
		case R.id.add_weixin:
			Intent intent2 = new Intent(mContext, AddWeiXin.class);
			startActivity(intent2);
			break;
		case R.id.add_QQ:
			Intent intent3 = new Intent(mContext, AddQQ.class);
			startActivity(intent3);
			break;
		}
		super.onClick(v);
	}

	// 添加控件
	private void initView() {
		// 添加通讯录好友控件
		LinearLayout add_phone = (LinearLayout) findViewById(R.id.add_phone);
		LinearLayout add_weixin = (LinearLayout) findViewById(R.id.add_weixin);
		LinearLayout add_QQ = (LinearLayout) findViewById(R.id.add_QQ);
		// 添加点击事件
		add_phone.setOnClickListener(this);
		add_weixin.setOnClickListener(this);
		add_QQ.setOnClickListener(this);
	}

}
