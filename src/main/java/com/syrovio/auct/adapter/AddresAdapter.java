/*
 * Lists City items by name in a simple one-line list and reports a tapped city to the
 * OnSelectedListener given to setOnSelected.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrovio.auct.entity.City;
import com.syrovio.auct.entity.OnSelectedListener;

import java.util.List;

/**
 * 省、市、县选择列表
 */
public class AddresAdapter extends ArrayAdapter<City> {

	private OnSelectedListener onSelectedListener;

	public AddresAdapter(Context context, List<City> citys) {
		super(context, android.R.layout.simple_list_item_1, citys);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final City city = getItem(position);
		// The stock row is a TextView whose text is overwritten with getName instead of the City's
		// toString.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(city.getName());
		// A new listener is attached on every bind, so a recycled row reports its current city.
		// With no listener set, taps do nothing.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onSelectedListener != null) {
					onSelectedListener.onSelected(city);
				}
			}
		});
		return view;
	}

	public void setOnSelected(OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}
}
