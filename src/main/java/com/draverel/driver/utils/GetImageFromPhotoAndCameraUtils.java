package com.draverel.driver.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Starts the camera or the photo picker; the result comes back to the activity's onActivityResult. */
public class GetImageFromPhotoAndCameraUtils {
    /** The app's FileProvider authority, the same as for the update install. */
    private static final String FILE_PROVIDER = "com.draverel.owner.fileproviderdriver";

    /** Takes a photo into output; on RESULT_OK the caller reads that file. */
    public static void requstFromCamera(Activity activity, File output, int requestCode) {
        File dir = output.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(activity, FILE_PROVIDER, output)
                : Uri.fromFile(output);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Picks a picture; on RESULT_OK the caller reads data.getData(). */
    public static void requstFromPhotos(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
