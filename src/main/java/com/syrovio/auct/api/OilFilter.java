/*
 * Gives a bitmap an oil-paint look: each inner pixel takes the colour of a pixel a random 0–3
 * steps down-right on the diagonal, and a new RGB_565 bitmap is returned.
 */
package com.syrovio.auct.api;

import android.graphics.Bitmap;

import java.util.Random;

public class OilFilter {
	public static Bitmap changeToOil(Bitmap bitmap) {
		int model = 4;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int[] sourcePixels = new int[width * height];
		bitmap.getPixels(sourcePixels, 0, width, 0, 0, width, height);

		int pos = 0;
		int color = 0;
		int iPos = 0;

		Random random = new Random();

		for (int i = width - model; i > 1; --i) {
			for (int j = height - model; j > 1; --j) {
				iPos = random.nextInt(100000000) % model;
				// The loops stop at width-4 and height-4, so adding iPos of at most 3 stays in
				// bounds; e.g. i=10, j=20, iPos=2 copies pixel (12,22) into (10,20).
				pos = (j + iPos) * width + i + iPos;
				color = sourcePixels[pos];
				pos = j * width + i;
				sourcePixels[pos] = color;
			}
		}

		// create a bitmap
		Bitmap returnBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);

		returnBitmap.setPixels(sourcePixels, 0, width, 0, 0, width, height);
		return returnBitmap;
	}
}
