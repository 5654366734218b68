/*
 * Turns a picked Uri into a File in up to three steps. A file-scheme or scheme-less Uri gives its
 * path directly. A content Uri is queried for the media DATA column, and that path is used only if
 * it can be read. Otherwise, the content is streamed into a new file in the image cache directory.
 */
package com.draverel.driver.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.draverel.driver.app.KamoDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UriAndFilePathChanger {

    /**
     * The file behind a picked Uri: the path of a file Uri, the media DATA column of a content Uri,
     * or else a copy of the content in KamoDao.IMAGE_CACHE_DIR. Null when none can be had.
     */
    public static File getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated like a file path, and the File is returned without
        // checking that it exists.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Any exception from the query or the cursor is printed and falls through to copying;
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = index < 0 ? null : cursor.getString(index);
                if (path != null && new File(path).canRead()) {
                    return new File(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copy(context, uri);
    }

    private static File copy(Context context, Uri uri) {
        File dir = new File(KamoDao.IMAGE_CACHE_DIR);
        dir.mkdirs();
        // The name comes from the current time in milliseconds with a .png suffix, whatever the
        // content's type.
        File file = new File(dir, "pick_" + System.currentTimeMillis() + ".png");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            // A partial copy is deleted so that no half-written file stays in the cache.
            file.delete();
            return null;
        }
    }
}
