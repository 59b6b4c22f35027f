/*
 * Lists Artist entries as NearItemView rows with alternating backgrounds. The adapter keeps its
 * own copy of the artists. clear and addData change that copy and ask the list to redraw, while a
 * recycled row is refilled through initData rather than rebuilt.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.Artist;
import com.syrovio.auct.ui.view.NearItemView;

import java.util.ArrayList;
import java.util.List;

public class NearAdapter extends BaseAdapter {

	private Context mContext;

	private List<Artist> artists = new ArrayList<Artist>();

	public NearAdapter(Context context, List<Artist> artists) {
		mContext = context;
		if (artists != null)
			this.artists.addAll(artists);
	}

	@Override
	public int getCount() {
		return artists.size();
	}

	@Override
	public Object getItem(int position) {
		return artists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only NearItemView rows are ever returned here, so a recycled convertView can safely be
		// cast to that type.
		NearItemView v = (NearItemView) convertView;
		if (v == null) {
			v = new NearItemView(mContext, artists.get(position));
		} else {
			v.initData(artists.get(position));
		}
		setBackground(v, position);
		return v;
	}

	/**
	 * Alternates the row background between even and odd positions.
	 */
	public void setBackground(View view, int position) {
		// Example: rows 0 and 2 get selector_layout_too_shallow, and rows 1 and 3 get the convert
		// variant. It runs on every bind because a recycled view may come from a row of the other
		// parity.
		if (position % 2 == 0) {
			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.selector_layout_too_shallow));
		} else {

			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.selector_layout_too_shallow_convert));
		}
	}

	public void clear() {
		artists.clear();
		notifyDataSetChanged();
	}

	public void addData(List<Artist> list) {
		if (list != null) {
			artists.addAll(list);
			notifyDataSetChanged();
		}
	}
}
