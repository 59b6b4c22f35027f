/*
 * Banner pager whose adapter holds one extra page at each end. It starts on page 1, jumps to the
 * matching real page when a swipe settles on an end page, and, once startAutoScroll is called with
 * more than 3 pages, advances one page every SCROLL_TIME milliseconds.
 */
package com.syrovio.auct.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页广告轮播：adapter首尾各多一页，滑到首尾时跳回对应的真实页
 */
public class AdViewPager extends ViewPager {

	private static final int SCROLL_TIME = 4000;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message moves to the next page and schedules the following one, so scrolling
			// continues until removeMessages stops it.
			setCurrentItem(getCurrentItem() + 1);
			sendEmptyMessageDelayed(0, SCROLL_TIME);
		}
	};

	public AdViewPager(Context context) {
		super(context);
	}

	public AdViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBannerAdapter(PagerAdapter adapter) {
		setAdapter(adapter);
		setCurrentItem(1, false);
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				int count = getAdapter().getCount();
				// With count 5 (real pages at 1 to 3), settling on 0 jumps to 3 and settling on 4
				// jumps to 1, both without animation.
				if (state == SCROLL_STATE_IDLE && getCurrentItem() == 0) {
					setCurrentItem(count - 2, false);
				} else if (state == SCROLL_STATE_IDLE && getCurrentItem() == count - 1) {
					setCurrentItem(1, false);
				}
			}
		});
	}

	public void startAutoScroll() {
		// Clearing first keeps repeated calls from stacking several timers.
		handler.removeMessages(0);
		// More than 3 pages means at least two real pages besides the two extra end pages.
		if (getAdapter() != null && getAdapter().getCount() > 3) {
			handler.sendEmptyMessageDelayed(0, SCROLL_TIME);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop so the handler does not keep scrolling after the view leaves the window.
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}
}
