/*
 * Hosts three order-list pages in a ViewPager, with three tab labels kept in step with the visible
 * page. Tab clicks, page swipes and the initial setup all go through changeTab, which moves the
 * pager and highlights exactly one tab. The root view is inflated once and reused on later
 * onCreateView calls, while a fresh pager adapter is built each time. The adapter creates one
 * OrderListFragment per page, each with a different OrderListEnum and the inherited pd.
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
import com.syrovio.auct.enums.OrderListEnum;
import com.syrovio.auct.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单界面
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends BaseFragment implements View.OnClickListener{

	private ViewPager mViewPager;
	private SectionsPagerAdapter mPagerAdapter;
	private TextView tab0,tab1,tab2;
	
	public OrderFragment(BaseActivity context,Context myContext){
		super(context,myContext);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the first inflated root; later calls return the same view tree.
		if(mRootView == null){
			mRootView=inflater.inflate(R.layout.main_order, container, false);
		}
		ViewGroup parent=(ViewGroup) mRootView.getParent();
		// A reused root may still be attached to the container from an earlier view creation, and
		// a view can have only one parent, so it is detached before being returned.
		if(parent!=null){
			parent.removeView(mRootView);
		}
		mPagerAdapter=new SectionsPagerAdapter(getFragmentManager());
		initView();
		return mRootView;
	}
	
	private void initView(){
		mViewPager=(ViewPager) mRootView.findViewById(R.id.order_pager);
		mViewPager.setVisibility(View.VISIBLE);
		// Field names count from zero while the layout ids start at tab1, so tab0 is R.id.tab1,
		// tab1 is R.id.tab2 and tab2 is R.id.tab3; onClick uses the same mapping.
		tab0=(TextView) mRootView.findViewById(R.id.tab1);
		tab1=(TextView) mRootView.findViewById(R.id.tab2);
		tab2=(TextView) mRootView.findViewById(R.id.tab3);
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				changeTab(position);
			}
		});
		// Starts on page 0 with tab0 highlighted.
		changeTab(0);
	}
	
	 int currentPosition=0;
	
	/**
	 * Positions outside 0 to 2 fall through without changing the pager or the tabs.
	 */
	private void changeTab(int position){
		switch (position) {
		case 0:
			mViewPager.setCurrentItem(0);
			UiUtil.setSelectTab(getResources(), tab0, true);
			UiUtil.setSelectTab(getResources(), tab1, false);
			UiUtil.setSelectTab(getResources(), tab2, false);
			break;
		case 1:
			mViewPager.setCurrentItem(1);
			UiUtil.setSelectTab(getResources(), tab0, false);
			UiUtil.setSelectTab(getResources(), tab1, true);
			UiUtil.setSelectTab(getResources(), tab2, false);
			break;
		case 2:
			mViewPager.setCurrentItem(2);
			UiUtil.setSelectTab(getResources(), tab0, false);
			UiUtil.setSelectTab(getResources(), tab1, false);
			UiUtil.setSelectTab(getResources(), tab2, true);
			break;
		}
	}
	
	/**
	 * 设置PAGER 的Adapter
	 *
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		
		/**
		 * Fragments in the order getItem created them; FragmentPagerAdapter calls getItem only for
		 * pages it has not already created.
		 */
		private List<OrderListFragment> framents=new ArrayList<OrderListFragment>();

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			OrderListFragment fragment=null;
			switch (position) {
			case 0:
				// Page 0 uses SUCCESS_ORDER, page 1 HISTORY_ORDER and page 2 SELL_ORDER.
				fragment=new OrderListFragment(OrderListEnum.SUCCESS_ORDER,pd);
				break;
			case 1:
				fragment=new OrderListFragment(OrderListEnum.HISTORY_ORDER,pd);
				break;
			case 2:
				fragment=new OrderListFragment(OrderListEnum.SELL_ORDER,pd);
				break;
			}
			framents.add(fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}
		
		/**
		 * Returns null until at least position + 1 fragments exist, and otherwise also switches to
		 * that tab. The list index matches the page only when pages were created in order: if page
		 * 2 was built before page 1, index 1 holds the SELL_ORDER fragment.
		 */
		public OrderListFragment getFrament(int position){
			OrderListFragment fr = null;
			if(framents.size() > position){
				changeTab(position);
				fr=framents.get(position);
			}
			return fr;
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
		default:
			break;
		}
	}

}
