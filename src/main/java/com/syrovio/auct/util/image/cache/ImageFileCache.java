/*
 * Stores bitmaps as PNG files in the app's files/images folder, each named by an MD5-based name of
 * its URL, so the same URL always maps to the same file.
 */
package com.syrovio.auct.util.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syrovio.auct.MainApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存 (files/images/)
 */
public class ImageFileCache {

	private final Md5FileNameGenerator nameGenerator = new Md5FileNameGenerator();

	private File getFile(String url) {
		File dir = new File(MainApplication.getInstance().getFilesDir(), "images");
		dir.mkdirs();
		return new File(dir, nameGenerator.generate(url));
	}

	public Bitmap getImage(String url) {
		File file = getFile(url);
		if (!file.exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		// A file that exists but fails to decode is deleted, so later calls return null at once
		// and the image can be fetched again.
		if (bitmap == null) {
			file.delete();
		}
		return bitmap;
	}

	public void saveBitmap(Bitmap bm, String url) {
		if (bm == null || url == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(getFile(url));
			// PNG is lossless, so the quality value of 100 has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
