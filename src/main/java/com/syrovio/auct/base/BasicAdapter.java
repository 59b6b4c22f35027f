/*
 * Base adapter over a list held by reference, giving count, item and position-as-id from that
 * list; subclasses supply getView.
 */
package com.syrovio.auct.base;

import com.syrovio.auct.R;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BasicAdapter<T> extends BaseAdapter {

	protected List<T> list;
	protected Context context;

	public BasicAdapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 列表加了一条后整体刷新
	public void addOneData(List<T> data) {
		// Replaces the list reference rather than appending, then redraws every row.
		list = data;
		notifyDataSetChanged();
	}

	/**
	 * Even positions get the first background and odd ones the second.
	 */
	public void setBackground(View view, int position) {
		view.setBackgroundResource(position % 2 == 0 ? R.drawable.selector_layout_too_shallow
				: R.drawable.selector_layout_too_shallow_convert);
	}
}
