/*
 * A Handler that gives image taps visible feedback. setAlpha dims the view, then queues a message
 * that restores full opacity 10 ms later. setIntent queues an activity start 10 ms later, and
 * click does both. The fields are read back in handleMessage on the handler's thread.
 */
package com.syrovio.auct.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * 图片点击作用效果:先设置图片透明度(意味着图片被点击了),然后在点击之后启动一个Intent
 */
public class ImageClickHandler extends Handler{
	
	private ImageView imageView = null;
	private Intent intent = null;
	/**
	 * The value the next what-0 message applies; it is reset to 0xff after each use, so the first
	 * message applies 100 and the delayed one 255.
	 */
	private int alpha = 0xff;
	private Context context;
	
	/**
	 * @param context 用于启动Intent的上下文对象
	 */
	public ImageClickHandler(Context context) {
		this.context = context;
	}
	
	/**
	 * 0:设置图片透明度
	 * 1:启动Intent
	 */
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			if(imageView != null){
				imageView.setAlpha(alpha);
				alpha = 0xff;
			}
			break;
		case 1:
			try {
				if(intent != null){
					context.startActivity(intent);
				}
			} catch (Exception e) {
				// A failed activity start is only printed, so the tap simply does nothing.
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * 短暂降低图片透明度以显示点击效果,随后恢复
	 */
	public void setAlpha(ImageView iv){
		this.imageView = iv;
	
		alpha = 100;
		sendEmptyMessage(0);
		
		sendEmptyMessageDelayed(0, 10);
	}
	
	/**
	 * 设置启动一个intent
	 */
	public void setIntent(Intent intent){
		this.intent = intent;
		sendEmptyMessageDelayed(1, 10);
	}
	
	/**
	 * 同时做了两件事
	 */
	public void click(ImageView iv,Intent intent){
		setAlpha(iv);
		setIntent(intent);
	}
}
