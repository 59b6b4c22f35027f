/*
 * Inflates order_item, caches its views in initView, and binds an Order through setData. The
 * constructor runs initView, which then calls setData. setData is public so a reused row can show
 * another order, but only after initView has filled the view fields.
 */
package com.syrovio.auct.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.Order;
import com.syrovio.auct.util.image.cache.ImageCache;

public class OrderItemView extends LinearLayout {

	private Context mContext;
	private Order order;

	private TextView mName;
	private TextView mPrice;
	private TextView mTime;
	private TextView mStatus;
	private ImageView mPhoto;

	public OrderItemView(Context context, Order order) {
		super(context);
		this.mContext = context;
		this.order = order;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.order_item, this, true);
		initView();
	}

	private void initView() {
		mName = (TextView) this.findViewById(R.id.product_name);
		mPrice = (TextView) this.findViewById(R.id.product_price);
		mTime = (TextView) this.findViewById(R.id.product_time);
		mStatus = (TextView) this.findViewById(R.id.order_status);
		mPhoto = (ImageView) this.findViewById(R.id.product_photo);
		setData(order);
	}

	public void setData(Order order) {
		mName.setText(order.getWorksName());
		// The price is shown after a "￥ " prefix.
		mPrice.setText("￥ " + order.getDealPrice());
		mTime.setText(order.getCreateTime());
		// Uses empty_photo as the default image for the product photo.
		ImageCache.setImageBitmap(mContext, mPhoto, order.getWorksPicPath(), R.drawable.empty_photo);
		// The status text comes from the order's status enum.
		mStatus.setText(order.getStatusEnum().getStatus());
	}

}
