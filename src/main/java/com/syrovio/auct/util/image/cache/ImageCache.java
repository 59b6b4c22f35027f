/*
 * Static helpers that put images into ImageViews. imageloader and the URL-based setImageBitmap
 * overloads hand URLs to Universal Image Loader, using display options that are built lazily and
 * shared. display and xutilsimg use xUtils BitmapUtils instead. getBitmap and addCache form a
 * two-level cache that checks memory before the file cache and copies file hits into memory. The
 * bitmap-based setters apply a finished bitmap, either directly or through the handler's thread.
 * URLs that start with a fixed resource path get a base prefix before loading.
 */
package com.syrovio.auct.util.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.syrovio.auct.R;
import com.syrovio.auct.ui.view.CircleBitmapDisplayer;
import com.syrovio.auct.util.DrawableUtil;
import com.syrovio.auct.util.MemoryUtil;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片缓存 (内存缓存 文件缓存)
 * 
 */
public class ImageCache {

	private final static String tag = "ImageCache";
	/**
	 * Both caches are created lazily by cacheInit. addCache does not call cacheInit, so getBitmap
	 * or isInCache must have run first.
	 */
	private static ImageMemoryCache memoryCache;

	private static ImageFileCache fileCache;

	public static void imageloader(String imageUrl, final ImageView mImageView) {
		if (imageUrl != null && imageUrl.startsWith("/resources/aiyipai/")) {
			imageUrl = "https://media.example/" + imageUrl;
		}

		if (imageUrl != null && mImageView != null) {
			// The options field is shared with the non-avatar branch of setImageBitmap, and
			// whichever call builds it first fixes its settings. If setImageBitmap with default X
			// runs first, this method later shows X as its placeholder and has no 1000 ms delay.
			if(options==null){
				options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image_bg_1).showImageForEmptyUri(R.drawable.default_image_bg_1).showImageOnFail(R.drawable.default_image_bg_1)
						.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(1000)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).cacheOnDisc(true).build();
			}
			ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
		}
	}

	private static void cacheInit(Context context) {
		if (memoryCache == null) {
			memoryCache = new ImageMemoryCache(context);
		}
		if (fileCache == null) {
			fileCache = new ImageFileCache();
		}
	}

	/**
	 * A null url returns null before the caches are initialised.
	 */
	public static Bitmap getBitmap(Context context, String url) {
		if (url == null) {
			return null;
		}
		cacheInit(context);
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		if (bitmap == null) {
			bitmap = fileCache.getImage(url);
			if (bitmap != null) {

				// A file-cache hit is copied into memory so the next lookup for the same URL skips
				// the file cache.
				memoryCache.addBitmapToCache(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * Writes the bitmap to the file cache first, then to the memory cache.
	 */
	public static void addCache(String url, Bitmap bitmap) {
		fileCache.saveBitmap(bitmap, url);
		memoryCache.addBitmapToCache(url, bitmap);
	}

	public static void display(Context context, ImageView imageView, String url) {
		if (url != null && url.startsWith("/resources/aiyipai/")) {
			// This method uses a different base prefix from the Universal Image Loader paths.
			url = "https://192.168.1.251:8080/Aiyipai/" + url;
		}

		if (url != null && imageView != null) {
			// The tag holds the final URL, which is the value ImageDownloadThread compares before
			// it applies a result.
			imageView.setTag(url);

			// A new BitmapUtils instance is created on every call.
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(imageView, url);
		}
	}

	public static void xutilsimg(Context context, ImageView imageView, String url) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(imageView, url);
	}


	/**
	 * Both option sets are built on first use and reused by every later call, whatever
	 * defaultImage those later calls pass.
	 */
	static DisplayImageOptions options=null,options_yuan=null;



	public static void setImageBitmap(Context context, ImageView imageView, String imageUrl, int defaultImage) {
		if (imageUrl != null && imageUrl.startsWith("/resources/aiyipai/")) {
			imageUrl = "https://media.example/" + imageUrl;
		}
		
		if (imageUrl != null && imageView != null) {
			imageView.setTag(imageUrl);
			// Only the default-user-photo resource selects the circular displayer and
			// options_yuan. Every other default shares options.
			if(defaultImage==R.drawable.defult_user_photo){
				//个人头像 圆圈
				if(options_yuan==null){
					options_yuan = new DisplayImageOptions.Builder().showStubImage(defaultImage).showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.imageScaleType(ImageScaleType.IN_SAMPLE_INT).displayer(new CircleBitmapDisplayer()).cacheInMemory(true).cacheOnDisc(true).build();
				}
				ImageLoader.getInstance().displayImage(imageUrl, imageView, options_yuan);
			}else{
				if(options==null){
					options = new DisplayImageOptions.Builder().showStubImage(defaultImage).showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage).bitmapConfig(Bitmap.Config.RGB_565)
							.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).cacheOnDisc(true).build();
				}
				ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
				// Only this overload logs memory usage after the display request.
				MemoryUtil.log(context);
			}
		}

	}
	
	public static void setImageBitmap(ImageView imageView, String imageUrl, int defaultImage) {
		if (imageUrl != null && imageUrl.startsWith("/resources/aiyipai/")) {
			imageUrl = "https://media.example/" + imageUrl;
		}
		
		if (imageUrl != null && imageView != null) {
			imageView.setTag(imageUrl);
			if(defaultImage==R.drawable.defult_user_photo){
				//个人头像 圆圈
				if(options_yuan==null){
					options_yuan = new DisplayImageOptions.Builder().showStubImage(defaultImage).showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.imageScaleType(ImageScaleType.IN_SAMPLE_INT).displayer(new CircleBitmapDisplayer()).cacheInMemory(true).cacheOnDisc(true).build();
				}
				ImageLoader.getInstance().displayImage(imageUrl, imageView, options_yuan);
			}else{
				if(options==null){
					options = new DisplayImageOptions.Builder().showStubImage(defaultImage).showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage).bitmapConfig(Bitmap.Config.RGB_565)
							.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).cacheOnDisc(true).build();
				}
				ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
			}
		}
		
	}

	static int i = 0;

	/**
	 * A null bitmap falls back to the defaultImage drawable. Any exception, such as a null
	 * imageView or context, is printed and not rethrown.
	 */
	public static void setImageBitmap( Context context,
			final Bitmap bitmap, ImageView imageView, int defaultImage) {

		
		try {
			if (bitmap != null) {
				long size = DrawableUtil.getBitmapsize(bitmap);
				Log.d("bitmap_size", imageView.getTag() + "    " + size);
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageDrawable(context.getResources().getDrawable(defaultImage));
			}
			// Rounding applies only when the tag stored under the image_round key is Boolean true.
			// A non-Boolean tag throws ClassCastException, which the catch below absorbs.
			Object object = imageView.getTag(R.string.image_round);
			if (object != null && (Boolean) object) {
				DrawableUtil.setRoundBitmap(imageView);
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The body is identical to the bitmap-based setImageBitmap above.
	 */
	public static void setImageBitmap1( Context context,
			final Bitmap bitmap, ImageView imageView, int defaultImage) {
		
		
		try {
			if (bitmap != null) {
				long size = DrawableUtil.getBitmapsize(bitmap);
				Log.d("bitmap_size", imageView.getTag() + "    " + size);
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageDrawable(context.getResources().getDrawable(defaultImage));
			}
			Object object = imageView.getTag(R.string.image_round);
			if (object != null && (Boolean) object) {
				DrawableUtil.setRoundBitmap(imageView);
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * This check loads the bitmap, so a file-cache hit is also copied into memory as a side
	 * effect.
	 */
	public static boolean isInCache(Context context, String url) {
		if (getBitmap(context, url) != null) {
			return true;
		}
		return false;
	}

	/**
	 * The no-argument Handler binds to the Looper of whichever thread first initialises
	 * ImageCache, and handleMessage runs on that thread.
	 */
	private static final ImageCacheHandler imageCacheHandler = new ImageCacheHandler();

	public static void setBitmapInHandler(Context context, ImageView imageView, Bitmap bitmap, int defaultImage) {
		imageCacheHandler.sendMessage(context, bitmap, imageView, defaultImage);
	}

	public static class ImageCacheHandler extends Handler {

		public void sendMessage(Context context, Bitmap bitmap, ImageView imageView, int defaultImage) {
			// Message layout: what is 0, arg1 carries defaultImage, and obj holds the context,
			// bitmap and view in that order.
			this.sendMessage(obtainMessage(0, defaultImage, 0, new Object[] { context, bitmap, imageView }));// 每条消息带自己的图片和视图
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Object[] o = (Object[]) msg.obj;
			// The array is unpacked in the same order sendMessage packed it.
			setImageBitmap((Context) o[0], (Bitmap) o[1], (ImageView) o[2], msg.arg1);
		}

	};

}
