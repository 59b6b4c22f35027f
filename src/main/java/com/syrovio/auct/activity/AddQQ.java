/*
 * Displays the QQ friend-adding layout under its title, following the same onCreate order as the
 * sibling add-friend screens: layout, title, then view and data setup.
 */
package com.syrovio.auct.activity;

import android.os.Bundle;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseHideRightButtonActivity;

/*
 * 通讯录添加 qq 好友页面
 * 
 */


public class AddQQ extends BaseHideRightButtonActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txl_addqqfriend);
		initCenterTextView(R.string.activity_title_addQQfriends);
		initView();
		initData();
	}


	
	private void initData() {
		
	}

	
	private void initView() {
		
	}

	
}
