/*
 * Shows Artist entries as ArtistItemView rows with alternating backgrounds. The adapter keeps its
 * own copy of the list it is given, so clear and addData change only the adapter's data, and both
 * refresh the view.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.Artist;
import com.syrovio.auct.ui.view.ArtistItemView;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter extends BaseAdapter {
	private List<Artist> artists;
	private Context mContext;

	public ArtistAdapter(Context context, List<Artist> artists) {
		this.artists = new ArrayList<Artist>();
		mContext = context;
		if (artists != null) {
			this.artists.addAll(artists);
		}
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
		// A recycled row is refilled through initData instead of building a new view.
		ArtistItemView view = (ArtistItemView) convertView;
		if (view == null) {
			view = new ArtistItemView(mContext, artists.get(position));
		} else {
			view.initData(artists.get(position));
		}
		// The background is set on every bind, because a reused row can move between even and odd
		// positions.
		setBackground(view, position);
		return view;
	}

	public void setBackground(ArtistItemView view, int position) {
		// Even positions (0, 2, 4, ...) get the plain selector, and odd positions get the
		// converted one.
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

	/**
	 * A null list is ignored and does not trigger a refresh.
	 */
	public void addData(List<Artist> artists) {
		if (artists != null) {
			this.artists.addAll(artists);
			notifyDataSetChanged();
		}
	}

}
