/*
 * Both methods pass straight through to UriAndFilePathChanger.getRealFilePath, so they share its
 * fallbacks and its null results.
 */
package com.draverel.driver.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** The old name of UriAndFilePathChanger. */
public class UriFileResolver {
	public static File resolve(Context context, Uri uri) {
		return UriAndFilePathChanger.getRealFilePath(context, uri);
	}

	public static File getFile(Context context, Uri uri) {
		return resolve(context, uri);
	}
}
