/*
 * List view that loads the local chat history between the current user and a target named in the
 * hosting Activity's intent URI, and reloads it whenever a matching broadcast arrives while the
 * view is attached. The target comes from the targetId query parameter; a URI path ending in
 * /group switches the status from HAO_YOU to QUN_ZU.
 */
package com.syrovio.auct.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ListView;

import com.syrovio.auct.activity.Chat;
import com.syrovio.auct.adapter.ChatMsgViewAdapter;
import com.syrovio.auct.db.ChatHelper;
import com.syrovio.auct.enums.ChatStatusEnum;
import com.syrovio.auct.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话页的消息列表: 与 targetId (好友或群) 的本地聊天记录, 聊天socket收到消息时刷新
 */
public class ChatListView extends ListView {
	private Activity activity;
	private String targetId;
	private ChatStatusEnum chatStatus = ChatStatusEnum.HAO_YOU;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			load();
		}
	};

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, or this cast fails.
		activity = (Activity) context;
		Uri data = activity.getIntent().getData();
		if (data != null) {
			targetId = data.getQueryParameter("targetId");
			if (data.getPath().endsWith("/group")) {
				chatStatus = ChatStatusEnum.QUN_ZU;
			}
		}
	}

	private void load() {
		// Rebuilds the whole adapter on every load; a null result from ChatHelper becomes an empty
		// list, so the adapter always has a list.
		List<Chat> list = ChatHelper.getInstance().getChatInfo(UserUtil.getUserId() + "", targetId, chatStatus);
		setAdapter(new ChatMsgViewAdapter(activity, list == null ? new ArrayList<Chat>() : list));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		load();
		// Registration is paired with attach and detach, so the receiver is live only while the
		// view is in a window.
		activity.registerReceiver(receiver, new IntentFilter("com.yb.shaibao.activity.ChatActivity"));
	}

	@Override
	protected void onDetachedFromWindow() {
		// Must match the registration in onAttachedToWindow; unregistering a receiver that was
		// never registered throws.
		activity.unregisterReceiver(receiver);
		super.onDetachedFromWindow();
	}
}
