// Stand-in for xUtils' BitmapUtils (com.lidroid.xutils): hands on to Universal-Image-Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

	private final ImageLoader mLoader = ImageLoader.getInstance();

	public BitmapUtils(Context context) {
		if (!mLoader.isInited()) {
			mLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void display(ImageView imageView, String uri) {
		mLoader.displayImage(uri, imageView);
	}
}
