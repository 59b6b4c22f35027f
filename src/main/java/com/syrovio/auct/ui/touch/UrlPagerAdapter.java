/*
 * Pager adapter that creates one UrlTouchImageView per image URL when a page is needed, passes it
 * the URL through setBgUrl, and removes it when the pager discards the page.
 */
package com.syrovio.auct.ui.touch;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 按图片地址显示可缩放大图；context须实现PhotoViewAttacher.OnViewTapListener
 */
public class UrlPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<String> mResources;

	public UrlPagerAdapter(Context context, List<String> resources) {
		mContext = context;
		// The list is kept by reference; after changing it, the pager must be told through
		// notifyDataSetChanged.
		mResources = resources;
	}

	public String getItem(int position) {
		return mResources.get(position);
	}

	@Override
	public int getCount() {
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the view itself, since instantiateItem returns the view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh view is made for each position, so no view is reused between pages.
		UrlTouchImageView view = new UrlTouchImageView(mContext);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setBgUrl(mResources.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The removed view is not cached here, so a revisited page is rebuilt by instantiateItem.
		container.removeView((View) object);
	}
}
