/*
 * Shows one image in a zoomable PhotoView, with a centred progress bar that starts hidden.
 * setBgUrl looks the URL up in ImageCache: a cached bitmap is scaled to fit the screen size read
 * in init, keeping its aspect ratio, while a miss hands the loading to ImageCache with a
 * placeholder. The context passed in must be an Activity, since init reads the window size through
 * it.
 */
package com.syrovio.auct.ui.touch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syrovio.auct.R;
import com.syrovio.auct.util.image.cache.ImageCache;

public class UrlTouchImageView extends RelativeLayout {

	protected PhotoView mImageView;
	protected ProgressBar mProgressBar;
	protected Context mContext;
	private int w, h;

	public UrlTouchImageView(Context ctx) {
		super(ctx);
		this.mContext = ctx;
		init();
	}

	public UrlTouchImageView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.mContext = ctx;
		init();
	}

	public ImageView getImageView() {
		return mImageView;
	}

	/**
	 * Reads the screen size once into w and h, so getShowSize later fits bitmaps to these values
	 * even if the display changes afterwards.
	 */
	@SuppressWarnings("deprecation")
	protected void init() {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		w = mDisplayMetrics.widthPixels;
		h = mDisplayMetrics.heightPixels;
		mImageView = new PhotoView(mContext);

		// Taps go to the context, so it must implement OnViewTapListener or this cast throws
		// ClassCastException.
		mImageView
				.setOnViewTapListener((PhotoViewAttacher.OnViewTapListener) mContext);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mImageView.setLayoutParams(params);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		addView(mImageView);

		mProgressBar = new ProgressBar(mContext, null,
				android.R.attr.progressBarStyle);
		mProgressBar.setVisibility(View.GONE);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.CENTER_IN_PARENT);
		mProgressBar.setLayoutParams(param2);
		mProgressBar.setIndeterminate(false);
		mProgressBar.setMax(100);
		this.addView(mProgressBar);
	}

	public void setBgUrl(String url) {
		if (mImageView != null) {
			setUrl(url);
		}
	}

	private void setUrl(final String imageUrl) {
		Bitmap bitmap = ImageCache.getBitmap(mContext, imageUrl);
		// On a cache miss, ImageCache.setImageBitmap loads into the view with tran_pic as
		// placeholder, and no screen-fit scaling is done here; only a cache hit goes through
		// setBitmap.
		if (null == bitmap) {
			mProgressBar.setVisibility(View.VISIBLE);
			ImageCache.addCache(imageUrl, bitmap);
			ImageCache.setImageBitmap(mContext, mImageView, imageUrl,
					R.drawable.tran_pic);
			mProgressBar.setVisibility(View.GONE);
		} else {
			setBitmap(mImageView, bitmap);
		}

	}

	/**
	 * Fits the bitmap to the screen via getShowSize, scales a copy with zoomImg, and clears the
	 * background so only the image shows.
	 */
	protected void setBitmap(ImageView mImageView, Bitmap bitmap) {
		int[] desSize = new int[2];
		getShowSize(bitmap.getWidth(), bitmap.getHeight(), desSize);
		Bitmap bitmapSample = zoomImg(bitmap, desSize[0], desSize[1]);
		mImageView.setImageBitmap(bitmapSample);
		mImageView.setVisibility(View.VISIBLE);
		mImageView.setBackgroundResource(R.color.transparent);
	}

	/**
	 * 根据手机屏幕尺寸适配
	 */
	protected void getShowSize(float width, float height, int[] desSize) {
		// Compares aspect ratios to pick the limiting side; on a 1080x1920 screen a 2000x1000
		// image is wider, giving 1080x540, while a 500x1000 image is narrower, giving 960x1920.
		if (width / height > (float) w / h) {
			desSize[0] = w;
			desSize[1] = (int) (height / (width / w));
		} else {
			desSize[0] = (int) (width / (height / h));
			desSize[1] = h;
		}
	}

	private void setSize(float widht, float height, int[] desSize) {
		desSize[0] = (int) widht;
		desSize[1] = (int) height;
	}

	/**
	 * Scale factors come from the source size, so the result is newWidth by newHeight; the last
	 * argument turns on filtering to smooth the resampling.
	 */
	private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	protected boolean isHardwareAccelate() {
		return false;
	}

	public void recyle() {
		mImageView.recycle();
	}
}
