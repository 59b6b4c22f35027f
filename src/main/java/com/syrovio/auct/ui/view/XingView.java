/*
 * Draws a horizontal row of count star images (icon_star_golden_27), each wid by hei pixels, 15 by
 * 15 when built from a count. The XML constructors build nothing; setzuan supplies context, count
 * and size and rebuilds the row.
 */
package com.syrovio.auct.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrovio.auct.R;

public class XingView extends LinearLayout
{
	
	private Context mContext;
 private	int wid;
 private int hei;
 private int count;
 
	public XingView(Context context,int count)
	{
		super(context);
		 mContext = context;
		 wid=15;
		 hei=15;
		
		 this.count=count;
		 
		 ininView();
		
	}

	public XingView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

	}

	public XingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	
	}
	
	
	/**
	 * Can be called repeatedly, since ininView removes the previous images before adding new ones.
	 */
	public void setzuan(int count,Context context, int wid, int hei){
		
	
		mContext = context;
		this.count=count;
		this.wid = wid;
		this.hei = hei;
		ininView();
	}
	
	
	private void ininView()
	{
		removeAllViews();
		setOrientation(HORIZONTAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		
			// A count of 0 or less leaves the row empty; otherwise it holds exactly count images.
			for(int j=0;j<count;j++){
				ImageView ivImageView = new ImageView(mContext);			
				ivImageView.setLayoutParams(new LayoutParams(wid, hei));
				ivImageView.setBackgroundResource(R.drawable.icon_star_golden_27);
				addView(ivImageView);
			}
		

	

	}

	
	
	
}
