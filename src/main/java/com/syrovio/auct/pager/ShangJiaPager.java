/*
 * The pager for the merchant area; it keeps its context, and getView returns null, so it supplies
 * no view.
 */
package com.syrovio.auct.pager;

import android.content.Context;
import android.view.View;

import com.syrovio.auct.base.BasePager;

/**
 * 商家专区的页面
 */
public class ShangJiaPager extends BasePager {
	Context context ;
	public ShangJiaPager(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView() {
		return null;
	}

}
