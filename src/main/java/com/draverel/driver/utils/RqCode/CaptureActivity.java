/*
 * The back camera opens once the preview surface exists and camera permission is granted,
 * whichever of onResume, surfaceCreated or the permission result comes last. It closes on pause or
 * when the surface goes. Preview frames arrive on the main thread, and at most one at a time is
 * decoded on the single worker. The worker posts its outcome back to the main thread, which clears
 * the decoding flag and, when a code was found, finishes with its text.
 */
package com.draverel.driver.utils.RqCode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.draverel.driver.R;
import com.draverel.driver.utils.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The scan screen: the camera's preview frames are read with ZXing, one at a time on a worker thread, until one
 * holds a code. Its text is returned as the "result" extra with RESULT_OK. Backing out returns RESULT_CANCELED with
 * no data.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 1;

    /**
     * A single worker thread, so the shared reader is never used by two frames at once.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * The preview size is read when the camera opens, and each frame is decoded with these
     * dimensions.
     */
    private int width, height;
    /**
     * Read and written only on the main thread: set when a frame goes to the worker and cleared by
     * the posted result.
     */
    private boolean decoding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        // Without permission, openCamera returns early, and the camera then opens from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, counts as a denial and ends the
        // screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ToastUtils.showToast(getString(R.string.stations_camera_denied));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        decoder.shutdownNow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        closeCamera();
    }

    /** Starts the preview once the surface is there and the camera may be used. */
    private void openCamera() {
        // The camera != null check makes repeated calls from onResume and surfaceCreated harmless.
        if (camera != null || holder == null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Camera.open() gives the first back-facing camera, or null when there is none; null
            // takes the failure path below.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            width = size.width;
            height = size.height;
            // Turns only the shown preview by 90 degrees; the frame bytes passed to onPreviewFrame
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            closeCamera();
            ToastUtils.showToast(getString(R.string.stations_camera_failed));
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before stopping so that no frame is delivered for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** A preview frame (NV21: its first width x height bytes are the luminance) is decoded unless one still is. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding || data == null) {
            return;
        }
        decoding = true;
        // Copied so the worker uses this frame's size even if the camera is reopened in the
        // meantime.
        final int w = width, h = height;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    // The whole frame, from (0,0) at w x h and not mirrored, is binarized and
                    // searched for any format the reader supports.
                    Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                            new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false))));
                    text = result.getText();
                } catch (ReaderException | IllegalArgumentException e) {
                    // no code in this frame
                } finally {
                    // Clears the reader's state after every attempt, whether or not a code was
                    // found.
                    reader.reset();
                }
                final String found = text;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        decoding = false;
                        // isFinishing blocks a second result once an earlier one has already
                        // finished the screen.
                        if (found != null && !isFinishing()) {
                            setResult(RESULT_OK, new Intent().putExtra("result", found));
                            finish();
                        }
                    }
                });
            }
        });
    }
}
