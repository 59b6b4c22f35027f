/*
 * Lists Order items for the List_mybuy screen. Each row shows the works name, deal price, creation
 * time and picture, with the status text hidden. The adapter keeps a private list that clear and
 * addData change and that getList exposes directly. Tapping a row opens no screen; instead it
 * hands the works id and picture path back through List_mybuy with result code 4 and finishes that
 * activity.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.List_mybuy;
import com.syrovio.auct.entity.Order;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class goumaiAdapter extends BaseAdapter {
	private List<Order> products = new ArrayList<Order>();
	private Context mContext;
	/**
	 * This activity receives the pick result, and a tap on any row finishes it.
	 */
	List_mybuy peo;
	public goumaiAdapter(Context context, List<Order> products, List_mybuy mybuy) {
		this.mContext = context;
		peo = mybuy;
		if (products != null) {
			this.products.addAll(products);
		}
	}

	@Override
	public int getCount() {
		System.out.println(products.size() + "products.size()");
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		this.products.clear();
		this.notifyDataSetChanged();
	}

	public void addData(List<Order> products) {
		if (products != null) {
			this.products.addAll(products);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * This returns the live internal list rather than a copy, so changes made through it are not
	 * announced until the caller triggers notifyDataSetChanged.
	 */
	public List<Order> getList() {
		return products;
	}

	/**
	 * Parity picks the drawable: even rows get selector_layout_too_shallow and odd rows get the
	 * _convert variant.
	 */
	public void setBackground(View view, int position) {
		if (position % 2 == 0) {
			view.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.selector_layout_too_shallow));
		} else {
			view.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.selector_layout_too_shallow_convert));
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.order_item, null);
		}
		TextView mName = (TextView) convertView.findViewById(R.id.product_name1);
		TextView mPrice = (TextView) convertView.findViewById(R.id.product_price1);
		TextView mTime = (TextView) convertView.findViewById(R.id.product_time1);
		TextView mStatus = (TextView) convertView.findViewById(R.id.order_status1);
		ImageView mPhoto = (ImageView) convertView.findViewById(R.id.product_photo1);
		// The status view is hidden on every bind, so no row shows an order status.
		mStatus.setVisibility(View.INVISIBLE);
		mName.setText(products.get(position).getWorksName());
		mPrice.setText("￥ " + products.get(position).getDealPrice());
		mTime.setText(products.get(position).getCreateTime());
		ImageCache.setImageBitmap(mContext, mPhoto, products.get(position).getWorksPicPath(), R.drawable.empty_photo);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
               intent.putExtra("id", products.get(position).getWorksId());
               intent.putExtra("img", products.get(position).getWorksPicPath());
               // The caller of List_mybuy receives result code 4 with the "id" and "img" extras
               // once finish() closes the screen.
               peo.setResult(4, intent);
               peo.finish();
			}
		});
		return convertView;
	}
}
