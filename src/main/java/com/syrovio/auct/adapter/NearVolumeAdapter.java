/*
 * Lists Product entries as VolumeItemView rows, alternating two background selectors by position.
 * The products are copied into an internal list at construction. addData appends and clear
 * empties, and each of them notifies the list so it redraws.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.ui.view.VolumeItemView;

import java.util.ArrayList;
import java.util.List;

public class NearVolumeAdapter extends BaseAdapter {

	private Context mContext;

	private List<Product> products = new ArrayList<Product>();

	public NearVolumeAdapter(Context context, List<Product> products) {
		mContext = context;
		if (products != null)
			this.products.addAll(products);
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is refilled with setData; a new VolumeItemView is built only when the
		// list offers none.
		VolumeItemView v = (VolumeItemView) convertView;
		if (v == null) {
			v = new VolumeItemView(mContext, products.get(position));
		} else {
			v.setData(products.get(position));
		}
		// Applied on every bind, because a recycled view keeps the background of whichever row
		// used it before.
		setBackground(v, position);
		return v;
	}

	/**
	 * Alternates the row background between even and odd positions.
	 */
	public void setBackground(VolumeItemView view, int position) {
		if (position % 2 == 0) {
			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.selector_layout_too_shallow));
		} else {

			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.selector_layout_too_shallow_convert));
		}
	}

	public void clear() {
		products.clear();
		notifyDataSetChanged();
	}

	/**
	 * A null list is ignored and sends no notice, while an empty list still triggers a redraw.
	 */
	public void addData(List<Product> products) {
		if (products != null) {
			this.products.addAll(products);
			notifyDataSetChanged();
		}
	}
}
