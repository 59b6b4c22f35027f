/*
 * Hosts three auction lists (my auctions, successful, history) in a ViewPager with a row of three
 * text tabs kept in step with it. Tab clicks and page swipes both go through changeTab, which
 * moves the pager and marks exactly one tab as selected. Pages come from SectionsPagerAdapter,
 * which builds one AuctionListFragment per position from a ProductListEnum value and the inherited
 * pd, caching them in a list. The root view is inflated once and reused, but a new adapter is made
 * each time the view is created.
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
 * 我的拍卖列表fragment
 */
@SuppressLint("ValidFragment")
public class MyAuctionFragment extends BaseFragment implements View.OnClickListener {

	private SectionsPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	int currentPosition = 0;

	public MyAuctionFragment(BaseActivity context, Context myContext) {
		super(context, myContext);
	}

	private TextView tab0, tab1, tab2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.my_auction, container, false);
		}
		// The cached root may still sit in an earlier container; a view can have only one parent,
		// so it is detached first.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		// Each view creation gets a fresh adapter, and so an empty fragment cache.
		mPagerAdapter = new SectionsPagerAdapter(this.getFragmentManager());
		initView();
		return mRootView;
	}

	private void initView() {
		mContext.initCenterTextView(R.string.frament_title_auction);
		mViewPager = (ViewPager) mRootView.findViewById(R.id.order_pager);
		// Ids are offset by one from the field names: tab0 is R.id.tab1, and so on; onClick maps
		// them back to page indexes 0 to 2.
		tab0 = (TextView) mRootView.findViewById(R.id.tab1);
		tab1 = (TextView) mRootView.findViewById(R.id.tab2);
		tab2 = (TextView) mRootView.findViewById(R.id.tab3);

		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);

		mViewPager.setAdapter(mPagerAdapter);
		// Swipes reach changeTab through onPageSelected, so the tab highlight follows the pager.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeTab(position);
			}
		});
		// The pager is already at page 0 here, so this call only styles the tabs.
		changeTab(0);
	}

	/**
	 * 切换标签 0：我的拍卖，1：拍卖成功，2：拍卖历史
	 * 
	 * @param position
	 */
	private void changeTab(int position) {
		// A tab click passes through here twice: setCurrentItem fires onPageSelected, which calls
		// changeTab again with the same position; the second setCurrentItem targets the page
		// already shown, fires nothing, and ends the loop. Positions outside 0 to 2 change
		// nothing.
		switch (position) {
		case 0:
			mViewPager.setCurrentItem(position);
			UiUtil.setSelectTab(getResources(), tab0, true);
			UiUtil.setSelectTab(getResources(), tab1, false);
			UiUtil.setSelectTab(getResources(), tab2, false);
			break;
		case 1:
			mViewPager.setCurrentItem(position);
			UiUtil.setSelectTab(getResources(), tab0, false);
			UiUtil.setSelectTab(getResources(), tab1, true);
			UiUtil.setSelectTab(getResources(), tab2, false);
			break;
		case 2:
			mViewPager.setCurrentItem(position);
			UiUtil.setSelectTab(getResources(), tab0, false);
			UiUtil.setSelectTab(getResources(), tab1, false);
			UiUtil.setSelectTab(getResources(), tab2, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1:
			changeTab(0);
			break;
		case R.id.tab2:
			changeTab(1);
			break;
		case R.id.tab3:
			changeTab(2);
			break;
		}
	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		private List<AuctionListFragment> framents = new ArrayList<AuctionListFragment>();

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			AuctionListFragment fragment = null;
			// The cache is indexed by position but filled with add, so an index equals its
			// position only if positions are first requested in the order 0, 1, 2; for example
			// getItem(0) on an empty list creates the MY_AUCTION list at index 0, then getItem(1)
			// sees size 1, which is not greater than 1, and creates index 1.
			if (framents.size() > position && framents.get(position) != null) {
				fragment = framents.get(position);
			} else {
				switch (position) {
				case 0:
					fragment = new AuctionListFragment(ProductListEnum.MY_AUCTION, pd);
					break;
				case 1:
					fragment = new AuctionListFragment(ProductListEnum.MY_AUCTION_SUCCESS, pd);
					break;
				case 2:
					fragment = new AuctionListFragment(ProductListEnum.MY_AUCTION_HISTORY, pd);
					break;
				}
				framents.add(fragment);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Must match the three cases handled in getItem and changeTab.
			return 3;
		}

		/**
		 * 获取对应位置的列表，并切换到该标签
		 * 
		 * @param position
		 * @return
		 */
		public AuctionListFragment getFrament(int position) {
			AuctionListFragment fragment = null;
			// Returns null for a position whose fragment has not been built yet; for a built one
			// it also switches the tab to that position.
			if (framents.size() > position) {
				changeTab(position);
				fragment = framents.get(position);
			}
			return fragment;
		}
	}
}
