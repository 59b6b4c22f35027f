/*
 * Pages through a fixed list of prebuilt ImageViews and opens TouchGalleryActivity with all of the
 * product's pictures when any page is tapped. The page views themselves serve as the pager's keys.
 * instantiateItem adds the view and returns it, isViewFromObject compares by identity, and
 * destroyItem removes that same view.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrovio.auct.activity.TouchGalleryActivity;
import com.syrovio.auct.entity.IConstants;
import com.syrovio.auct.entity.Product;
import com.syrovio.auct.entity.TouchGallerySerializable;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter implements IConstants {

	private List<ImageView> imageViews;
	private Context mContext;
	private Product product;

	public MyViewPagerAdapter(List<ImageView> list, Context context,
			Product product) {
		imageViews = list;
		mContext = context;
		this.product = product;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(imageViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(imageViews.get(position));
		// The listener is set again each time a page is added. It reads the product's paths at tap
		// time, not when the page was built.
		imageViews.get(position).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, TouchGalleryActivity.class);
				Bundle b = new Bundle();
				// The main picture always comes first. Example: with extra paths "a", "0" and "c",
				// the gallery receives the main path, then "a", then "c".
				TouchGallerySerializable tSerializable = new TouchGallerySerializable(
						product.getWorksPicPath());

				// "0" marks an absent extra picture
				if (!product.getWorksPicPath1().equals("0"))
					tSerializable.addItem(product.getWorksPicPath1());
				if (!product.getWorksPicPath2().equals("0"))
					tSerializable.addItem(product.getWorksPicPath2());
				if (!product.getWorksPicPath3().equals("0"))
					tSerializable.addItem(product.getWorksPicPath3());
				b.putSerializable("touch_Gallery_key", tSerializable);
				i.putExtras(b);
				mContext.startActivity(i);
			}
		});
		return imageViews.get(position);
	}
}
