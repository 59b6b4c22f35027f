/*
 * Hosts a two-page ViewPager of auction product lists with two tab labels above it. onCreateView
 * inflates the layout once and reuses it on later calls. It then builds a fresh
 * SectionsPagerAdapter and wires the tabs and the pager. changeTab is the one place that moves the
 * pager and restyles both tabs, and both tab clicks and page swipes route through it. The adapter
 * creates one AuctionListFragment per page, each given a different ProductListEnum, and keeps
 * every fragment it creates in a list.
 */
package com.syrovio.auct.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.base.BaseActivity;
import com.syrovio.auct.base.BaseFragment;
import com.syrovio.auct.enums.ProductListEnum;
import com.syrovio.auct.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * 类描述：拍卖
 */
@SuppressLint("ValidFragment")
public class AuctionFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	private SectionsPagerAdapter mPagerAdapter;

	private ViewPager mViewPager;

	private TextView tab0, tab1;

	public AuctionFragment(BaseActivity mContext, Context context) {
		super(mContext, context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The root view is kept across view recreation, so it must be detached from any earlier
		// parent before being returned, because a view that still has a parent cannot be added to
		// a new container.
		if (mRootView == null)
			mRootView = inflater.inflate(R.layout.auction, container, false);
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		// A new adapter is built on every call, while the page fragments it hands out are managed
		// by the fragment manager passed in.
		mPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
		initView();
		return mRootView;
	}

	private void initView() {
		mContext.initCenterTextView(R.string.frament_title_auction);
		mViewPager = (ViewPager) mRootView.findViewById(R.id.order_pager);
		tab0 = (TextView) mRootView.findViewById(R.id.tab1);
		tab1 = (TextView) mRootView.findViewById(R.id.tab2);
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		mViewPager.setAdapter(mPagerAdapter);
		// A swipe reaches changeTab, which calls setCurrentItem for the page already shown;
		// ViewPager ignores a request for the current item, so this listener does not fire again
		// and no loop occurs.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeTab(position);
			}
		});
		// Page 0 and its tab start selected.
		changeTab(0);
	}

	/**
	 * 切换tab
	 */
	private void changeTab(int position) {
		// Positions other than 0 and 1 leave both the pager and the tab styles unchanged.
		switch (position) {
		case 0:
			mViewPager.setCurrentItem(0);
			UiUtil.setSelectTab(getResources(), tab0, true);
			UiUtil.setSelectTab(getResources(), tab1, false);
			break;
		case 1:

			mViewPager.setCurrentItem(1);
			UiUtil.setSelectTab(getResources(), tab0, false);
			UiUtil.setSelectTab(getResources(), tab1, true);
			break;
		}
	}

	int currentPosition = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1:
			changeTab(0);
			break;
		case R.id.tab2:
			changeTab(1);
			break;
		default:
			break;
		}
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Grows by one entry on each getItem call, in the order the pager asks for pages.
		 */
		private List<AuctionListFragment> framents = new ArrayList<AuctionListFragment>();

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			AuctionListFragment fragment = null;
			switch (position) {
			case 0:
				fragment = new AuctionListFragment(ProductListEnum.AUCTIONING_1, pd);
				break;
			case 1:
				fragment = new AuctionListFragment(ProductListEnum.AUCTIONING_2, pd);
				break;
			default:
				break;
			}
			framents.add(fragment);
			return fragment;
		}

		/**
		 * Returns null when position is not below the list size; otherwise it also switches the
		 * pager and tabs to that position before returning the stored fragment.
		 */
		public AuctionListFragment getFrament(int position) {
			AuctionListFragment fragment = null;
			if (framents.size() > position) {
				changeTab(position);
				fragment = framents.get(position);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
