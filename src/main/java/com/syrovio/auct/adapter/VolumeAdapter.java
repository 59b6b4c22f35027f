/*
 * Shows Product items as VolumeItemView rows with alternating backgrounds. The rows come from a
 * private list that the constructor copies in and that clear and addData later change, each change
 * followed by notifyDataSetChanged.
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

public class VolumeAdapter extends BaseAdapter {
	private List<Product> products = new ArrayList<Product>();
	private Context mContext;

	public VolumeAdapter(Context context, List<Product> products) {
		this.mContext = context;
		if (products != null) {
			this.products.addAll(products);
		}
	}

	@Override
	public int getCount() {
		System.out.println(products.size() + "adapter中的size++++++++++++++");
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
		// The cast relies on every recycled row having come from this method, which only returns
		// VolumeItemView instances.
		VolumeItemView view = (VolumeItemView) convertView;
		// A new row gets its product through the constructor, while a recycled one is rebound with
		// setData, so the same view can show a different product.
		if (view == null) {
			view = new VolumeItemView(mContext, products.get(position));
		} else {
			view.setData(products.get(position));
		}
		setBackground(view, position);
		return view;
	}

	/**
	 * Even positions use selector_layout_too_shallow and odd ones the _convert drawable, for
	 * example rows 0 and 2 against row 1.
	 */
	public void setBackground(VolumeItemView view, int position) {
		if (position % 2 == 0) {
			view.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.selector_layout_too_shallow));
		} else {
			view.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.selector_layout_too_shallow_convert));
		}
	}

	public void clear() {
		this.products.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * A null list is ignored and no refresh is sent.
	 */
	public void addData(List<Product> products) {
		if (products != null) {
			this.products.addAll(products);
			this.notifyDataSetChanged();
		}
	}
}
