/*
 * ImageView that installs a PhotoViewAttacher for zooming and resets the zoom whenever a new
 * drawable is set.
 */
package com.syrovio.auct.ui.touch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 可缩放的 ImageView (手势见 PhotoViewAttacher)
 */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		super(context);
		mAttacher = new PhotoViewAttacher(this);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		mAttacher.setOnViewTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// mAttacher is null only while the ImageView constructor runs, before this constructor
		// assigns it, so any setImageDrawable call made from there must skip reset.
		if (mAttacher != null) {
			// reset restores the saved scale type, so the new image is laid out unzoomed.
			mAttacher.reset();
		}
		super.setImageDrawable(drawable);
	}

	/** 释放图片 (图片可能仍在缓存中使用, 不调用 Bitmap.recycle) */
	public void recycle() {
		setImageDrawable(null);
	}
}
