/*
 * Fills a photo grid from the Dysonmic list held by BasicAdapter. Each cell loads the item's photo
 * path through ImageCache. Tapping a cell opens DetailArtistActivity with that item's member id as
 * a String extra.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.base.BasicAdapter;
import com.syrovio.auct.entity.Dysonmic;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.util.List;

/** 用户相册gridview适配器 */
public class UserPhotoAdapter extends BasicAdapter<Dysonmic> {

	public UserPhotoAdapter(List<Dysonmic> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is not reused, so each bind starts
		// from a fresh layout.
		convertView = View.inflate(context, R.layout.gv_userphoto_, null);
		ImageView iView = (ImageView) convertView.findViewById(R.id.userphoto_gv);
		iView.setTag(R.string.image_round, true);
		ImageCache.setImageBitmap(context, iView, list.get(position).getPhotoPath(), R.drawable.defult_user_photo);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DetailArtistActivity.class);
				intent.putExtra("member_id", list.get(position).getMemberId() + "");
				context.startActivity(intent);
			}
		});
		return convertView;

	}

}
