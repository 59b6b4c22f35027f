/*
 * Base list adapter that keeps the data list and item layout id, gets a ViewHolder for each row,
 * and leaves filling it to the subclass's convert. clear and addData change the list in place and
 * then refresh.
 */
package com.syrovio.auct.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovio.auct.R;
import com.syrovio.auct.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器: 子类只需实现 convert
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;
	protected final int mItemLayoutId;
	protected ProgressDialog pd;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.context = context;
		// A null list becomes an empty one, so getCount and addData need no null checks.
		this.list = mDatas == null ? new ArrayList<T>() : mDatas;
		this.mItemLayoutId = itemLayoutId;
		// The progress dialog is created here for subclasses; this class never shows it.
		pd = DialogUtil.getProgressDialog(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, mItemLayoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	public void addData(List<T> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 根据位置设置背景颜色
	 */
	public void setBackground(View view, int position) {
		// Alternates backgrounds by parity: rows 0 and 2 get the first, row 1 the second.
		view.setBackgroundResource(position % 2 == 0 ? R.drawable.selector_layout_too_shallow
				: R.drawable.selector_layout_too_shallow_convert);
	}
}
