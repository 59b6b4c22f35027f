/*
 * Base for menu detail pages that holds a context; subclasses build their view in initView and may
 * override the empty initData.
 */
package com.syrovio.auct.base;

import android.content.Context;
import android.view.View;

/**菜单详情页基类*/
public abstract class BaseMenuDetailPager {
	
	public Context mActivity;
	public View mRootView;
	
	public BaseMenuDetailPager(Context activity) {
		super();
		mActivity = activity;
	}
	
	public abstract View initView(Context mactivity);
	
	public void initData(){};
}
