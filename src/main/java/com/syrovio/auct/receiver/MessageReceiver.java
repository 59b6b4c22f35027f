/*
 * A broadcast receiver that registers itself on construction for one fixed action. On each
 * broadcast it sets a status icon from the stored "sms" count and forwards the carried
 * SocketMessage to a handler. stop unregisters it and ignores the error if it is already
 * unregistered.
 */
package com.syrovio.auct.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.entity.SocketMessage;
import com.syrovio.auct.util.SharedPreferencesUtil;

public class MessageReceiver extends BroadcastReceiver {
	protected Context mContext;
	protected Handler  handler;
	ImageView statusIcon;
	protected IntentFilter filter;
	protected Product product;
	
	public MessageReceiver(ImageView statusIcon, Context context, Handler handler) {
		this.mContext = context;
		this.handler = handler;
		this.statusIcon = statusIcon;
		System.out.println("走穿件的广播了");
		filter = new IntentFilter("com.syrovio.auction.message.receiver");
		// Receiving starts as soon as the object exists, so owners must call stop to unregister it
		// from the context.
		start();
	}

	
	@Override
	public void onReceive(Context context, Intent intent) {
		//这个是显示消息个数的监听操作
		SocketMessage socketMessage =(SocketMessage) intent.getSerializableExtra("com.syrovio.auction.product.receiver");
		final Message msg =new Message(); 
		// A stored value of 0, or a missing key, which defaults to 0, shows the no-message icon;
		// any other value shows the has-message icon.
		if (SharedPreferencesUtil.getInt("sms", 0)==0) {
			statusIcon.setBackgroundResource(R.drawable.nomessage);
		} else {
			statusIcon.setBackgroundResource(R.drawable.havemessage);
			
		}
		// Only obj is set, so what stays 0; the payload is null when the broadcast has no such
		// extra.
		msg.obj = socketMessage;
		handler.sendMessage(msg);
		
	}
	
	public void start() {
		mContext.registerReceiver(this, filter);
	}

	/**
	 * 停止接收消息广播
	 */
	public void stop() {
		try {
			mContext.unregisterReceiver(this);
		} catch (Exception e) {
			// 已经取消广播接收者了
		}
	}

	
}
