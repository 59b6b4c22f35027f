/*
 * Holds the context, target ImageView, image URL and defaultImage value for one image load, set
 * once in the constructor and read back through getters.
 */
package com.syrovio.auct.util.image.cache;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片下载任务
 */
public class ImageCacheEntity {

	private Context context;
	private ImageView imageView;
	private String url;
	private int defaultImage;

	public ImageCacheEntity(Context context, ImageView imageView, String url, int defaultImage) {
		this.context = context;
		this.imageView = imageView;
		this.url = url;
		this.defaultImage = defaultImage;
	}

	public Context getContext() {
		return context;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public String getUrl() {
		return url;
	}

	public int getDefaultImage() {
		return defaultImage;
	}
}
