/*
 * Supplies a ViewPager of ad banners built from JSON objects, with one extra page at each end so
 * the pager can wrap around. The constructor creates every ImageView up front. instantiateItem
 * maps each page to an ad, loads the ad's "picPath" image into the page's view, and adds that view
 * to the container.
 */
package com.syrovio.auct.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrovio.auct.R;
import com.syrovio.auct.handler.ImageClickHandler;
import com.syrovio.auct.util.image.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 *控制广告显示的Adapter
 */
public class AdImageAdapter extends PagerAdapter {

	private List<ImageView> banners;
	private List<JSONObject> mAdInfos;
	private Context mContext;
	private ViewPager mViewPager;
	protected ProgressDialog pd;
	private ImageClickHandler imageClickHandler;

	public AdImageAdapter(Context context, List<JSONObject> adInfos) {
		super();
		banners = new ArrayList<ImageView>(adInfos.size());
		initBanners(context, adInfos.size());
		mAdInfos = adInfos;
		mContext = context;
		this.mViewPager = mViewPager;
	}

	// 首尾各多一页，用于循环滚动
	private void initBanners(Context context, int size) {
		imageClickHandler = new ImageClickHandler(context);
		// Builds size + 2 views; for example, 3 ads give 5 pages.
		for (int i = 0, len = size + 2; i < len; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			banners.add(imageView);
		}
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached here; it stays in banners and is reused when the page comes
		// back.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView = banners.get(position);
		JSONObject jsonObject;
		// With 3 ads the count is 5. Page 0 shows ad 2 (the last one), page 4 shows ad 0, and
		// pages 1 to 3 show ads 0 to 2. mAdInfos must hold at least one ad for these lookups to
		// work.
		if (position == 0) {
			jsonObject = mAdInfos.get(getCount() - 2 - 1);
		} else if (position == getCount() - 1) {
			jsonObject = mAdInfos.get(0);
		} else {
			jsonObject = mAdInfos.get(position - 1);
		}
		ImageCache.setImageBitmap(mContext, imageView, jsonObject.optString("picPath"), R.drawable.home_1);

		jsonObject.optInt("memberId");
		((ViewPager) container).addView(imageView);
		return imageView;
	}

}
