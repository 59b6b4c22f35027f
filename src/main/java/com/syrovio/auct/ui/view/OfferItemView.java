/*
 * Inflates offer_item and fills it once from an OfferUser: name, formatted offer price, offer time
 * and a round-flagged photo loaded through ImageCache with a default picture. Tapping the photo
 * opens DetailArtistActivity for the bidder's member id.
 */
package com.syrovio.auct.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.entity.OfferUser;
import com.syrovio.auct.util.image.cache.ImageCache;

public class OfferItemView extends LinearLayout {

	private Context mContext;
	private OfferUser offerUser;

	public OfferItemView(Context context, OfferUser offerUser) {
		super(context);
		this.mContext = context;
		this.offerUser = offerUser;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.offer_item, this, true);
		initView();
	}

	private void initView() {
		((TextView) this.findViewById(R.id.user_name)).setText(offerUser.getShowName());
		((TextView) this.findViewById(R.id.user_price)).setText(String.format("出价: %d", offerUser.getOfferPrice()));
		((TextView) this.findViewById(R.id.user_time)).setText(offerUser.getOfferTime());
		((ImageView) this.findViewById(R.id.user_photo)).setTag(R.string.image_round, true);
		// The image_round tag is set on the photo view just above, before this load.
		ImageCache.setImageBitmap(mContext, (ImageView) this.findViewById(R.id.user_photo), offerUser.getPhotoPath(),
				R.drawable.defult_user_photo);
		((ImageView)this.findViewById(R.id.user_photo)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the photo is clickable, not the whole row. The member id is passed as a
				// String extra under "member_id".
				Intent intent = new Intent(mContext, DetailArtistActivity.class);
				intent.putExtra("member_id", offerUser.getMemberId()+"");
				mContext.startActivity(intent);
			}
		});
	}

}
