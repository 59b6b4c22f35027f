/*
 * Receives live bid broadcasts for auction items. The constructors choose either a per-item action
 * suffixed with the worksId or one shared action. Each SocketMessage received is forwarded in a
 * Bundle to the handler, if one is set, and its offer price is written into the product, if one is
 * held. start registers with a product only while that product is auctioning.
 */
package com.syrovio.auct.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syrovio.auct.entity.Product;
import com.syrovio.auct.entity.SocketMessage;
import com.syrovio.auct.enums.AuctionEnum;
import com.syrovio.auct.util.AuctionDateUtil;

/**
 * 广播接收者：主要是用来接收每个拍品的实时出价信息
 */
public class ProductReceiver extends BroadcastReceiver {
	
	protected Context mContext;
	protected IntentFilter filter;
	protected Product product;
	protected Handler  handler;
	
	public ProductReceiver(Context context, Product product) {
		mContext = context;
		this.product = product;
		// The action is the base string plus worksId, so each receiver hears only its own item's
		// bids.
		filter = new IntentFilter("com.syrovio.auction.product.receiver" + product.getWorksId());
		start();
	}
	
	public ProductReceiver(Context context, Product product,Handler handler) {
		this(context, product);
		// The handler is set after the chained constructor has already called start.
		this.handler = handler;
		
	}

	public ProductReceiver(Context context,  Handler  handler) {
		this.handler = handler;
		mContext = context;
		filter = new IntentFilter("com.syrovio.auction.product.receiver");
		start();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SocketMessage socketMessage = (SocketMessage) intent.getSerializableExtra("com.syrovio.auction.product.receiver");
		
		if(socketMessage!=null){
			//有handler时把消息转发给handler处理
			if(handler!=null){
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putSerializable("com.syrovio.auction.product.receiver", socketMessage);
				// arg1 is 0, and the message is placed in the data Bundle under the same key the
				// broadcast used.
				msg.arg1 = 0;
				msg.setData(b);
				handler.sendMessage(msg);
			}
			
			//更新拍品当前最新价格
			if(product!=null){
				product.setCurrentPrice(socketMessage.getOfferPrice());
			}
		}
	}
	
	public void start() {
		if(product==null){
			// A receiver with no product always registers.
			mContext.registerReceiver(this, filter);
		}else{
			AuctionEnum ae = AuctionDateUtil.getAuctionEnum(product);
			//拍品只有处于拍卖进行中时，才注册广播
			if (ae == AuctionEnum.AUCTIONING) {
				mContext.registerReceiver(this, filter);
			}
		}
	}

	/**
	 * 停止接收拍品竞拍的广播
	 */
	public void stop() {
		try {
			// unregisterReceiver throws when the receiver is not registered; catching that lets
			// stop be called repeatedly.
			mContext.unregisterReceiver(this);
		} catch (Exception e) {
			// 已经取消广播接收者了
		}
	}
}
