/*
 * Caches bitmaps in memory by URL, evicting the least recently used ones once their total byte
 * size passes the limit. Null bitmaps are not stored.
 */
package com.syrovio.auct.util.image.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存 (LRU, 可用内存的1/8)
 */
public class ImageMemoryCache {

	private final LruCache<String, Bitmap> mLruCache;

	public ImageMemoryCache(Context context) {
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// The limit is an eighth of the heap class in bytes: a 64 MB class gives 1024*1024*64/8 =
		// 8,388,608 bytes, and sizeOf counts rowBytes times height for each bitmap.
		mLruCache = new LruCache<String, Bitmap>(1024 * 1024 * memClass / 8) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public Bitmap getBitmapFromCache(String url) {
		return mLruCache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		if (bitmap != null) {
			mLruCache.put(url, bitmap);
		}
	}
}
