package com.draverel.driver.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {
    /** Longest side, in pixels, of a decoded picture. */
    private static final int MAX_SIDE = 1280;

    /** The picture in file, scaled down by a power of two to at most MAX_SIDE; null when absent or not a picture. */
    public static Bitmap getCompressedImage(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), opts);
    }

    /** Writes bitmap as PNG to dir/fileName (making dir) and returns that file; null when it cannot be written. */
    public static File saveBitmapWithName(String dir, String fileName, Bitmap bitmap) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
