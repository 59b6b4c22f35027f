/*
 * Displays the WeChat friend-adding layout under its title, using the same layout, title, view and
 * data order in onCreate as the other add-friend screens.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;

/*
 * 微信添加好友
 * 
 */
public class AddWeiXin extends BaseHideRightButtonActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txl_addweixnfriend);
		initCenterTextView(R.string.activity_title_addweixinfriends);
		initView();
		initData();
	}

	private void initData() {
	
	}

	private void initView() {
		
	}

	
}
