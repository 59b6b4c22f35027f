/*
 * Shows one artist row from artist_item with photo, name, province, works count, hot count and a
 * badge, and opens the artist's detail screen on tap. The constructor inflates and binds views,
 * then calls initData, which can rebind the row to another artist. Background requests are passed
 * to the inner main layout.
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

public class ArtistItemView extends LinearLayout {

	private ImageView mPhoto, mV;
	private TextView mName, mProvince, mProductNum, mHotNum;
	private View mMainLayout;
	private Context mContext;
	private Artist artist;

	public ArtistItemView(Context context, final Artist artist) {
		super(context);
		mContext = context;
		this.artist = artist;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.artist_item, this, true);
		initView();
		initData(artist);
	}

	public void initView() {
		mPhoto = (ImageView) findViewById(R.id.user_photo);
		mV = (ImageView) findViewById(R.id.v);
		mName = (TextView) findViewById(R.id.user_name);
		mProvince = (TextView) findViewById(R.id.province);
		mProductNum = (TextView) findViewById(R.id.user_product_num);
		mHotNum = (TextView) findViewById(R.id.user_hot);
		mMainLayout = findViewById(R.id.main_layout);
	}

	public void initData(final Artist artist) {
		this.artist = artist;
		// The round-image tag is set before the ImageCache load below, so it is already on the
		// view when the view is handed over.
		mPhoto.setTag(R.string.image_round, true);
		mName.setText(artist.getShowName());
		// Appending an empty string turns the number into text; passing an int to setText would be
		// read as a resource id.
		mProductNum.setText(artist.getWorksNum() + "");
		mProvince.setText(artist.getProvince());
		mHotNum.setText(artist.getHotNum() + "");
		// INVISIBLE rather than GONE keeps the badge's space, so the name does not shift between
		// verified and other artists.
		if (artist.getvFlag() == 1) {
			mV.setVisibility(VISIBLE);
		} else {
			mV.setVisibility(INVISIBLE);
		}
		ImageCache.setImageBitmap(mContext, mPhoto, artist.getPhoto(),
				R.drawable.defult_user_photo);

		// Each call replaces the listener, which captures the artist passed here and sends its id
		// as a string extra named member_id.
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DetailArtistActivity.class);
				intent.putExtra("member_id", artist.getId() + "");
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Puts the drawable on the main_layout child instead of this wrapper, so row backgrounds cover
	 * the inflated content.
	 */
	@Override
	public void setBackgroundDrawable(Drawable d) {
		mMainLayout.setBackgroundDrawable(d);
	}
}
