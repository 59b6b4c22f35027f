/*
 * Shows a swipeable, full-screen pager of image URLs passed in through the launching intent. It
 * opens at the index that was clicked, and a text counter shows the current position. `initView`
 * and `initFromIntent` must both run before the adapter is built, because `setcurrentPage` reads
 * `num`, `items` and the adapter. A tap on a photo view shows or hides the bottom bar with a
 * half-second fade.
 */
package com.syrovio.auct.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.TouchGallerySerializable;
import com.syrovio.auct.ui.touch.GalleryViewPager;
import com.syrovio.auct.ui.touch.PhotoViewAttacher;
import com.syrovio.auct.ui.touch.UrlPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览大图
 */
public class TouchGalleryActivity extends Activity implements PhotoViewAttacher.OnViewTapListener {

	private GalleryViewPager mViewPager;
	private UrlPagerAdapter pagerAdapter;
	private TextView num;
	private String currentImageUrl;
	/**
	 * The adapter is built on this same list, so it has to be filled before the adapter is
	 * created.
	 */
	private List<String> items=new ArrayList<String>();
	private int pos;
	private RelativeLayout bottom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touchgallery);
		initView();
		initFromIntent();
		pagerAdapter=new UrlPagerAdapter(this, items);
		mViewPager = (GalleryViewPager) findViewById(R.id.gallery_viewer);
		// Keeps one page on each side of the current page alive in memory.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(pos);
		// The page listener is only attached after the first page is set, so the counter is filled
		// in by hand here.
		setcurrentPage(pos);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				setcurrentPage(pos);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	
	}
	private void initView(){
		num=(TextView) findViewById(R.id.images_num);
		bottom=(RelativeLayout) findViewById(R.id.bottom_bar);
	}
	private void setcurrentPage(int pos){
		currentImageUrl=pagerAdapter.getItem(pos);
		if(num!=null)
		num.setText(new StringBuilder().append(pos+1).append("/").append(items.size()).toString());
	}
	private void initFromIntent(){
		// The extra is cast and used directly, so it must be present under this key.
		TouchGallerySerializable tgs=(TouchGallerySerializable) getIntent().getSerializableExtra("touch_Gallery_key");
		items.addAll(replaceUrl(tgs.getItems()));
		pos=tgs.getClickIndex();
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onBackClick(View v) {
		finish();
	}
	
	public void onSaveToSdClick(View v) {
		Toast.makeText(this, "可保存", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onViewTap(View view, float x, float y) {
		if(bottom!=null){
			// The bar's current visibility decides the direction, so each tap flips the state.
			if(bottom.isShown()){
				fadeOut();
			}else {
				fadeIn();
			}
		}
	}
	
	/**
	 * Strips the "!ios" and "!android" suffixes from each image url, in place.
	 */
	private List<String> replaceUrl(List<String> lists) {
		// Changes the caller's list in place and returns it; for example, "a.jpg!android" becomes
		// "a.jpg". A null list is returned as null.
		if (lists != null)
			for (int i = 0; i < lists.size(); i++)
				lists.set(i, lists.get(i).replace("!ios","").replace("!android", ""));
		else
			lists = null;
		return lists;
	}
	
	private void fadeIn() {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(500);
		// The view is made visible first so the alpha animation has something to draw.
		bottom.setVisibility(View.VISIBLE);
		bottom.startAnimation(animation);
	}

	private void fadeOut() {
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(500);
		// Visibility is switched at once, so the next tap's `isShown` check already sees the bar
		// as hidden.
		bottom.setVisibility(View.GONE);
		bottom.startAnimation(animation);
	}

}
