/*
 * Lists transaction reviews as rows showing the user name, the review text, the time, a
 * round-flagged avatar and a XingView mark. The adapter keeps its own copy of the data: addData
 * appends and clear empties it, and both refresh the view. Rows are recycled through a ViewHolder,
 * and backgrounds alternate by position parity.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.Content;
import com.syrovio.auct.ui.view.XingView;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class JiaoYiPingAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * This is the adapter's own list, so later changes to the caller's list do not show up here.
	 */
	private List<Content> list = new ArrayList<Content>();

	public JiaoYiPingAdapter(Context context, List<Content> list) {
		this.mContext = context;
		// A null list simply leaves the adapter empty.
		if (list != null) {
			this.list.addAll(list); 
			System.out.println(list.size() + "长度");
		}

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

	public void addData(List<Content> products) {
		if (products != null) {
			list.addAll(products);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_jiaoyipingjia, null);

			viewHolder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHolder.user_pinglun = (TextView) convertView
					.findViewById(R.id.user_pinglun);
			viewHolder.user_time = (TextView) convertView
					.findViewById(R.id.user_time);
			viewHolder.user_photo = (ImageView) convertView
					.findViewById(R.id.user_photo);
		
			// The round flag is set only once, when the row is inflated, because it never changes
			// per item.
			viewHolder.user_photo.setTag(R.string.image_round, true);
			viewHolder.user_zuan = (XingView) convertView
					.findViewById(R.id.user_zuan);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Backgrounds are applied on every bind, since a recycled row may move from an even
		// position to an odd one.
		setBackground(convertView, position);

		Content content = list.get(position);

		viewHolder.user_name.setText(content.getShowName());
		viewHolder.user_pinglun.setText(content.getContent());
		viewHolder.user_time.setText(content.getContentTime());

		ImageCache.setImageBitmap(mContext, viewHolder.user_photo,
				content.getPhoto(), R.drawable.defult_user_photo);

		// Draws the review's mark.
		viewHolder.user_zuan.setzuan(content.getMark(), mContext,20,20);
		return convertView;
	}

	private class ViewHolder {
		TextView user_name, user_time, user_pinglun;

		ImageView user_photo;
		XingView user_zuan;
	}

	public void setBackground(View view,int position) {
		// Even positions, such as 0 and 2, get the plain selector, and odd positions get the
		// converted one.
		if (position % 2 == 0) {
			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.selector_layout_too_shallow));
		} else {
			view.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.selector_layout_too_shallow_convert));
		}
	}
}
