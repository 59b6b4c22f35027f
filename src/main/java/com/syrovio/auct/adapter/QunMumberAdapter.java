/*
 * Shows group members from FenSi items as a photo and a show name, reusing the txl_qun_groupview
 * row layout with its R.id.v view hidden.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BasicAdapter;
import com.syrovio.auct.entity.FenSi;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.util.List;

/**
 * 群成员: 头像和昵称 (同 ZuQunZiLiao.MyAdapter)
 */
public class QunMumberAdapter extends BasicAdapter<FenSi> {

	public QunMumberAdapter(List<FenSi> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.txl_qun_groupview, null);
		}
		ImageView iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);
		TextView geren_name = (TextView) convertView.findViewById(R.id.geren_name);
		// The tag is set before setImageBitmap is called, so it is already on the view when
		// ImageCache receives it. defult_user_photo is passed as the default image.
		iv_touxiang.setTag(R.string.image_round, true);
		ImageCache.setImageBitmap(context, iv_touxiang, list.get(position).getPhoto(),
				R.drawable.defult_user_photo);
		// INVISIBLE hides R.id.v but keeps its space in the row.
		convertView.findViewById(R.id.v).setVisibility(View.INVISIBLE);
		geren_name.setText(list.get(position).getShowName());
		return convertView;
	}
}
