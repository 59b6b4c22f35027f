/*
 * Feeds a ViewPager as an endless advertisement carousel. One ImageView is built up front for each
 * JSON advertisement, the count is Integer.MAX_VALUE, and pager positions are mapped onto the
 * views modulo their number. Each image loads its "picPath" and, when tapped, passes an intent for
 * DetailArtistActivity carrying the advertisement's memberId to ImageClickHandler.
 */
package com.syrovio.auct.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.syrovio.auct.R;
import com.syrovio.auct.activity.DetailArtistActivity;
import com.syrovio.auct.handler.ImageClickHandler;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;


@SuppressWarnings("deprecation")
public class ImageAdapter extends PagerAdapter {

	private List<JSONObject> advertisements;
	private Context mContext;
	private ImageClickHandler clickHandler;
	private List<View> views;

	public ImageAdapter(Context context, List<JSONObject> urls) {
		this.mContext = context;
		advertisements = urls;
		clickHandler = new ImageClickHandler(mContext);
		views = new ArrayList<View>();
		initView();
	}

	private void initView() {
		for (final JSONObject advertisement: advertisements) {
			final ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageCache.setImageBitmap(mContext,imageView, advertisement.optString("picPath"),R.drawable.home_1);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,DetailArtistActivity.class);
					// optInt yields 0 when "memberId" is missing, so the extra becomes "0".
					intent.putExtra("member_id", advertisement.optInt("memberId")+"");
					clickHandler.click(imageView, intent);
				}
			});
			views.add(imageView);
		}
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ViewPager viewPager = (ViewPager)container;
		// With 3 views, position 7 maps to index 1; with no advertisements the modulo by zero
		// throws ArithmeticException.
		int index = position % views.size();
		View view = views.get(index);
		
		
		try {
			// Any exception from addView, for instance while the view is still attached elsewhere,
			// is printed, and the view is returned anyway.
			viewPager.addView(view,index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Items are the views themselves, so identity comparison is enough.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}


}
