/*
 * Draws a 270 degree arc whose start angle comes from the time since the view was attached, and
 * asks for a redraw every 16 ms while it is shown, so the arc turns once a second.
 */
package com.draverel.driver.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate spinner: an arc that turns once a second while the view is shown.
 */
public class CircularProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Uptime at the last attach; the angle is 0 at that moment.
     */
    private long startTime;

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#2484E8"));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Public so that LoadingMaskView can restart the spin when it shows the loading state again. */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to a 40 dp square.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the square by the stroke width so the stroke stays inside the view.
        float inset = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // Start angle from the time within the current second: 250 ms in gives 90 degrees.
        canvas.drawArc(oval, (elapsed % 1000) * 360f / 1000, 270, false, paint);
        if (isShown()) {
            // Once hidden, the redraw chain stops until another redraw, such as the one
            // onAttachedToWindow requests, starts it.
            postInvalidateDelayed(16);
        }
    }
}
