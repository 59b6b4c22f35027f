/*
 * Feeds a list of SocketMessage objects to a list view, one MsgItemView per row, with alternating
 * row backgrounds. The messages are copied into an internal list once, when the adapter is built.
 * getView either creates a row view or refills a recycled one.
 */
package com.syrovio.auct.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.entity.SocketMessage;
import com.syrovio.auct.ui.view.MsgItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * MsgItem
 */
public class MsgItemAdapter extends BaseAdapter implements IConstants {
	private List<SocketMessage> msgs = new ArrayList<SocketMessage>();
	private Context mContext;

	public MsgItemAdapter(Context context, List<SocketMessage> list) {
		mContext = context;

		addData(list);
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {

		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The cast holds because getView only ever returns MsgItemView. A reused view is refilled
		// through reData instead of being rebuilt.
		MsgItemView v = (MsgItemView) convertView;
		if (v == null) {
			v = new MsgItemView(mContext, msgs.get(position));
		} else {
			v.reData(msgs.get(position));
		}
		// Set on every call because a recycled view may still carry the background of a row with
		// the other parity.
		setBackground(v, position);
		return v;
	}

	private void addData(List<SocketMessage> list) {
		// A null or empty list leaves the data untouched and skips the change notice.
		if (list == null || list.size() <= 0)
			return;
		msgs.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Alternates the row background between even and odd positions.
	 */
	public void setBackground(View view, int position) {
		if (position % 2 == 0) {
			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.selector_layout_too_shallow));
		} else {

			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.selector_layout_too_shallow_convert));
		}
	}
}
