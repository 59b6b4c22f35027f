package com.syrovio.auct.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrovio.auct.activity.ArtistActivity;
import com.syrovio.auct.activity.PreAuctionProductActivity;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.util.DisplayUtil;
import com.syrovio.auct.util.ToastUtils;

import java.util.List;

/**
 * Shows a grid of drawable resource ids as square image tiles, each one half the window width
 * minus 2dp. Tapping a tile dims it briefly and then routes by its position: 1 opens
 * PreAuctionProductActivity, 3 opens ArtistActivity, and 0 and 2 show a toast. The dimming and the
 * launch both run through MyHandler messages, with the restore and the activity start coming 50 ms
 * after the tap.
 */
public class HomeItemAdapter  extends BaseAdapter implements IConstants {

	private List<Integer> ids ;
	private int imageWidth;
	private Context mContext;
	
	/**
	 * These constants are positions in ids, so the order of the drawable ids passed in decides
	 * what each tile opens.
	 */
	private static final int PAI_MAI = 0;
	private static final int ZUO_PIN = 1;
	private static final int ZU_ZHI = 2;
	private static final int YI_SHU_JIA = 3;
	
	public HomeItemAdapter(Context context,List<Integer> ids) {
		this.mContext = context; 
		
		this.ids = ids;
		// Division binds first, so on a 1080-pixel-wide window where dip2px(2) is 4, each tile is
		// 540 - 4 = 536 pixels square.
		this.imageWidth =  DisplayUtil.getWindowWith() / 2-DisplayUtil.dip2px(2)  ;
	}
	
	public int getCount() {
		return ids.size();
	}

	public Object getItem(int position) {
		return ids.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView  = null;
		if(convertView == null){
			imageView = new ImageView(mContext);
			// The tag carries the current position. It is reset when a view is reused, so the
			// single listener attached here reads the position the view is now bound to.
			imageView.setTag(position);
			AbsListView.LayoutParams parms = new AbsListView.LayoutParams(imageWidth, imageWidth);			 
			imageView.setMinimumHeight(imageWidth);
			imageView.setMinimumWidth(imageWidth);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(parms);
			
			imageView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					ImageView imageView = (ImageView) v;
					myHandler.setAlpha(imageView);
					Intent intent = new Intent();
					
					// Positions 0 and 2 leave the intent without a target, and any exception from
					// starting it is swallowed in handleMessage.
					switch (( (Integer)v.getTag()) ) {
					case PAI_MAI:
						 ToastUtils.showToast(mContext, "精品拍卖");
						 break;
						
					case ZUO_PIN:
						 intent.setClass(mContext, PreAuctionProductActivity.class);
						 break;
						
					case ZU_ZHI:
						 ToastUtils.showToast(mContext,"组织");
						break;
						
					case YI_SHU_JIA:
						intent.setClass(mContext, ArtistActivity.class);
					 break;

					default:
						break;
					}
					
					myHandler.setIntent(intent);
				}
			});
		}else{
			imageView = (ImageView) convertView;
			imageView.setTag(position);
		}
		imageView.setImageDrawable(mContext.getResources()
				.getDrawable(ids.get(position)));
		return imageView;

	}

	/**
	 * A single handler serves all tiles and binds to the looper of the thread that creates the
	 * adapter.
	 */
	private MyHandler  myHandler = new MyHandler();
	
	private class MyHandler extends Handler{
		private ImageView imageView = null;
		private Intent intent = null;
		private  int alpha = 255;
		
		/**
		 * Message 0 applies the stored alpha and then resets it to 255, so the immediate message
		 * dims the tile and the delayed one restores it.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(imageView!=null){
					imageView.setAlpha(alpha);
					alpha = 255;
				}
				break;

			case 1:
				try {
					if(intent!= null){
						mContext.startActivity(intent);
					}
				} catch (Exception e) {
				}
				
				break;
			}
		}
		
		/**
		 * For example, a tap applies alpha 100 at once, and 50 ms later the second message applies
		 * 255.
		 */
		public void setAlpha(ImageView imageView) {
			this.imageView = imageView;
			alpha = 100;
			this.sendEmptyMessage(0);
			this.sendEmptyMessageDelayed(0, 50);
		}
		
		public void setIntent(Intent intent) {
			this.intent = intent;
			// The launch is delayed by the same 50 ms, so it arrives together with the alpha
			// restore.
			this.sendEmptyMessageDelayed(1, 50);
		}
	}

}
