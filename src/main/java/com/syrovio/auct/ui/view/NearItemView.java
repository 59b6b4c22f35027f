/*
 * Inflates near_item, caches its child views, and binds an Artist in initData: name, verified
 * badge, distance, intro and a round-flagged photo loaded through ImageCache with a default
 * picture. Tapping the item opens DetailArtistActivity with the artist id. initView must run
 * before initData, which writes to the cached views.
 */
package com.syrovio.auct.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.entity.Artist;
import com.syrovio.auct.util.image.cache.ImageCache;

public class NearItemView extends LinearLayout {

	private Context mContext;
	private Artist artist;

	private ImageView mPhoto;
	private ImageView mV;
	private TextView mName;
	private TextView mIntro;
	private TextView mDistance;
	private View mMainLayout;

	public NearItemView(Context context, Artist artist) {
		super(context);
		this.mContext = context;
		this.artist = artist;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.near_item, this, true);
		initView();
		initData(artist);
	}

	public void initView() {
		mPhoto = (ImageView) this.findViewById(R.id.user_photo);
		mV = (ImageView) this.findViewById(R.id.v);
		mName = (TextView) this.findViewById(R.id.user_name);
		mIntro = (TextView) this.findViewById(R.id.user_intro);
		mDistance = (TextView) this.findViewById(R.id.user_distance);
		mMainLayout = this.findViewById(R.id.main_layout);
	}

	public void initData(Artist artist){
		this.artist = artist;
		// Sets the image_round tag on the photo view before ImageCache loads into it.
		mPhoto.setTag(R.string.image_round, true);
		mName.setText(artist.getShowName());
		mDistance.setText(artist.getHotNum()+"");

		if(artist.getvFlag()==1){
			mV.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the badge's space in the layout, so names line up whether or not the
			// badge shows.
			mV.setVisibility(View.INVISIBLE);
		}

		mDistance.setText(artist.getDistanceString());
		mIntro.setText(artist.getIntro());
		ImageCache.setImageBitmap(mContext, mPhoto, artist.getPhoto(), R.drawable.defult_user_photo);
		// Each call replaces the listener, so a rebound view opens the newly bound artist.
		this.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DetailArtistActivity.class);
				// The id is passed as a String extra under "member_id".
				intent.putExtra("member_id", artist.getId()+"");
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Overrides View.setBackgroundDrawable so the background goes to the inner main_layout rather
	 * than to this view.
	 */
	public void setBackgroundDrawable(Drawable mDrawable) {//修改背景
		mMainLayout.setBackgroundDrawable(mDrawable);
	}

}
