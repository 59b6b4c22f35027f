/*
 * Adapts Order items into OrderItemView rows. The given list is copied into its own, so later
 * changes to the caller's list do not show until addData or clear.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovio.auct.entity.Order;
import com.syrovio.auct.ui.view.OrderItemView;

import java.util.ArrayList;
import java.util.List;

public class OrderItemAdapter extends BaseAdapter {

	private List<Order> orders = new ArrayList<Order>();
	private Context mContext;

	public OrderItemAdapter(Context context, List<Order> list) {
		mContext = context;
		if (list != null) {
			orders.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast directly, so it must be a view this adapter created. A recycled view
		// is rebound with setData instead of being rebuilt.
		OrderItemView view = (OrderItemView) convertView;
		if (view == null) {
			view = new OrderItemView(mContext, orders.get(position));
		} else {
			view.setData(orders.get(position));
		}
		return view;
	}

	public void addData(List<Order> list) {
		orders.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		orders.clear();
		notifyDataSetChanged();
	}
}
