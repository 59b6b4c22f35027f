/*
 * Chat screen that sets its title bar from the intent's data URI. A group conversation URI gets a
 * group-chat title and a right button that opens the group-info screen with the group id. Any
 * other URI gets a plain chat title, and the right button is hidden.
 */
package com.syrovio.auct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syrovio.auct.activity.ZuQunZiLiao;
import com.syrovio.auct.base.BaseHideRightButtonActivity;

public class ConversationActivity extends BaseHideRightButtonActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		// Requires the intent to carry data. getData() is dereferenced before any title is set.
		if(getIntent().getData().toString().startsWith("rong://com.syrovio.auction/conversation/group")){
			System.out.println(getIntent().getData().toString());
			int x=getIntent().getData().toString().indexOf("&");
			// The group id is the text from index 55 up to the first '&' in the URI string. It is
			// final so the click listener below can capture it.
			final String groupid=getIntent().getData().toString().substring(55, x);
			System.out.println(groupid+"groupidgroupid");
			initCenterTextView("群组聊天");
			mTitleRightButton.setVisibility(View.VISIBLE);
			mTitleRightButton.setBackgroundResource(R.drawable.qunzu_and);
			mTitleRightButton.setHint("群资料");
			mTitleRightButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(ConversationActivity.this,ZuQunZiLiao.class);
					intent.putExtra("groupid", groupid);
					startActivity(intent);
				}
			});
		}else{
			initCenterTextView("聊天");
			mTitleRightButton.setVisibility(View.GONE);
		}
	}
}
