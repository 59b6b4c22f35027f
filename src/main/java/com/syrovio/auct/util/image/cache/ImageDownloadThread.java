/*
 * A worker thread that keeps asking the service for tasks. For each task it tries the caches,
 * downloads the image on a miss, and stores any successful download in both caches. It posts the
 * bitmap, or null, to the UI handler only if the view's tag still matches the task URL.
 */
package com.syrovio.auct.util.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageDownloadThread extends Thread {

	private boolean running = true;
	private ImageDownloadService imageDownloadService;

	public ImageDownloadThread(ImageDownloadService imageDownloadService) {
		super();
		this.imageDownloadService = imageDownloadService;
	}

	@Override
	public void run() {
		while (running) {
			this.imageDownloadService.take(this);
		}
	}

	/**
	 * These fields are overwritten for each task, since one thread runs its tasks one after
	 * another.
	 */
	private Context context;
	private ImageView imageView;
	private String url;
	private int defaultImage;

	public void execute(ImageCacheEntity imageCacheEntity) {
		this.context = imageCacheEntity.getContext();
		this.imageView = imageCacheEntity.getImageView();
		this.url = imageCacheEntity.getUrl();
		this.defaultImage = imageCacheEntity.getDefaultImage();

		Bitmap bitmap = ImageCache.getBitmap(context, url);
		if (bitmap == null) {
			// A failed download leaves bitmap null, so nothing is cached and the handler shows
			// defaultImage.
			bitmap = ImageGetFromHttp.downloadBitmap(imageCacheEntity.getUrl());
			if (bitmap != null) {
				ImageCache.addCache(url, bitmap);
			}
		}
		// If the view was given another URL while this one loaded, for example tag B while
		// fetching A, the result for A is dropped.
		if (imageView.getTag().toString().equals(url)) {
			ImageCache.setBitmapInHandler(context, imageView, bitmap, this.defaultImage);
		}
	}

}
