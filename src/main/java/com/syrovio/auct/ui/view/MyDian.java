/*
 * Draws a horizontal row of count dot images as a page indicator, with the first dot active.
 * setBlue(position) makes that dot active and the rest inactive.
 */
package com.syrovio.auct.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrovio.auct.R;

public class MyDian extends LinearLayout{
	private int count;
	private Context mContext;

	public MyDian(Context context,int count) {
		super(context);
		this.mContext = context;
		this.count = count;
		ininView();
	}

	private void ininView() {
		setOrientation(HORIZONTAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		for (int j = 0; j < count; j++) {
			ImageView imageView = new ImageView(mContext);
			// Each dot is 10 by 10 pixels with 15-pixel margins on the left and right.
			LayoutParams params = new LayoutParams(10,10);
			
			params.leftMargin =15;
			params.rightMargin =15;
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(R.drawable.page_indicator);
			addView(imageView);
		}
		// count must be at least 1, since getChildAt(0) returns null otherwise.
		getChildAt(0).setBackgroundResource(R.drawable.page_indicator_active);
	}

	/**
	 * A position outside 0 to count-1 leaves every dot inactive.
	 */
	public void setBlue(int position) {
		for (int j = 0; j < count; j++) {
			ImageView v = (ImageView)getChildAt(j);
			if (j == position) {
				v.setBackgroundResource(R.drawable.page_indicator_active);
			}else {
				v.setBackgroundResource(R.drawable.page_indicator);
			}
		}
	}
}
