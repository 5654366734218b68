/*
 * Both calls go straight to ImageUtils: decodeFile to its scaled-down decode and saveBitmap to its
 * PNG write into dir.
 */
package com.draverel.driver.utils;

import android.graphics.Bitmap;

import java.io.File;

/** The old name of ImageUtils. */
public class BitmapUtils {
	public static Bitmap decodeFile(File file) {
		return ImageUtils.getCompressedImage(file);
	}

	public static File saveBitmap(String dir, String fileName, Bitmap bitmap) {
		return ImageUtils.saveBitmapWithName(dir, fileName, bitmap);
	}
}
