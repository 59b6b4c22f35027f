/*
 * Image helpers: scale a bitmap so its longer side is at most MAX_SIZE, read an EXIF rotation and
 * rotate a bitmap to match, save a bitmap as a JPEG in app storage, re-encode an ImageView's
 * bitmap into an in-memory stream, and crop an ImageView's image to a circle. Each method works on
 * its own; none relies on another having been called first.
 */
package com.syrovio.auct.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.syrovio.auct.AppStart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DrawableUtil {

	private static final int MAX_SIZE = 800;
	/**
	 * Counter appended to saved file names, so two saves in the same millisecond get distinct
	 * names.
	 */
	private static int fileIndex = 0;

	// 按比例缩小到最长边不超过MAX_SIZE
	public static Bitmap zoom(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// A 1600x1200 image gives scale 0.5 and an 800x600 result; a 640x480 image gives a scale
		// above 1, so the same bitmap is returned.
		float scale = (float) MAX_SIZE / Math.max(w, h);
		if (scale >= 1) {
			return bitmap;
		}
		// The truncating casts can shave a pixel off a side.
		return Bitmap.createScaledBitmap(bitmap, (int) (w * scale), (int) (h * scale), true);
	}

	// 读取图片的旋转角度
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Only the three pure rotations map to angles; flipped or unknown orientations and
			// read errors all return 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Rotating by 90 or 270 swaps width and height in the new bitmap; the source bitmap is
		// left as it is.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	// 保存为jpg文件，用于上传
	public static File saveFile(Bitmap bitmap) {
		File dir = new File(AppStart.getContext().getFilesDir(), "images");
		dir.mkdirs();
		// The name is the current millis, an underscore, the counter and .jpg.
		File file = new File(dir, System.currentTimeMillis() + "_" + (fileIndex++) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static InputStream getInputStreamByImageView(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		// Returns null for drawables that are not bitmap-backed, including when the view has no
		// drawable.
		if (!(drawable instanceof BitmapDrawable)) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, baos);
		// The whole JPEG is held in memory, and the stream reads from that copy.
		return new ByteArrayInputStream(baos.toByteArray());
	}

	// 把ImageView当前的图片裁成圆形
	public static void setRoundBitmap(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		if (!(drawable instanceof BitmapDrawable)) {
			return;
		}
		Bitmap src = ((BitmapDrawable) drawable).getBitmap();
		// The circle diameter is the shorter side. The shader is not offset, so on a non-square
		// image the crop takes the top or left part.
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// Replaces the view's image, so a second call crops the already round bitmap again.
		imageView.setImageBitmap(out);
	}

	public static long getBitmapsize(Bitmap bitmap) {
		// Size of the pixel buffer in bytes: 800x600 at ARGB_8888 gives 1,920,000.
		return bitmap.getByteCount();
	}
}
