/*
 * Shows the drawable through baseMatrix, which fits it into the view, followed by userMatrix,
 * which holds zoom and pan in view pixels. Gestures change userMatrix through zoom or a
 * translation. Every change goes through apply, which corrects userMatrix so the picture covers
 * the view or sits centred in it, then sets the combined matrix. A new drawable or a new size
 * calls reset, which drops any zoom.
 */
package com.draverel.driver.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for looking at a picture: it starts fitted to the view, two fingers zoom it (1x to
 * 4x), one finger pans a zoomed picture and a double tap toggles 1x / 2x. A single tap still
 * performs the click.
 */
public class PinchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private float userScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Pans only when zoomed. The distances are the old position minus the new one, so
                // they are negated to make the picture follow the finger.
                if (userScale > 1f) {
                    userMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At 1x the factor 2 doubles the zoom. Above 1x the factor 1/userScale lands
                // exactly on 1x, so 2.5x goes back to 1x.
                zoom(userScale > 1f ? 1f / userScale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (userMatrix != null) { // null while ImageView's constructor sets android:src
            reset();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so this view keeps every event of a gesture. Clicks come only from the
        // confirmed single tap.
        return true;
    }

    private void zoom(float factor, float x, float y) {
        // The target scale is clamped and only its ratio to the old scale is applied around the
        // focus: at 3x a factor of 2 clamps to 4, so 4/3 is applied.
        float scale = Math.max(1f, Math.min(userScale * factor, MAX_SCALE));
        userMatrix.postScale(scale / userScale, scale / userScale, x, y);
        userScale = scale;
        apply();
    }

    /** Fits the picture into the view, centred, and drops any zoom. */
    private void reset() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        userMatrix.reset();
        userScale = 1f;
        // With no drawable, no intrinsic size or no width yet, the base matrix stays the identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            // CENTER scales evenly to fit and then centres: a 2000 x 1000 picture in a 1000 x 1000
            // view becomes 1000 x 500, moved down 250.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** Keeps a zoomed picture covering the view and a small one centred, then shows it. */
    private void apply() {
        Drawable d = getDrawable();
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(userMatrix);
            bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(bounds);
            // The bounds on screen are measured with the combined matrix first. The correction
            // goes into userMatrix, so drawMatrix has to be built again below.
            userMatrix.postTranslate(fix(bounds.left, bounds.right, getWidth()),
                    fix(bounds.top, bounds.bottom, getHeight()));
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }

    private static float fix(float start, float end, float size) {
        if (end - start <= size) {
            // A picture no larger than the view is centred: start 100, end 600 and size 1000 give
            // a shift of 150, to a start of 250.
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        // A larger one must not leave a gap: start -200, end 800 and size 1000 give a shift of
        // 200, which fills the right edge.
        return end < size ? size - end : 0;
    }
}
