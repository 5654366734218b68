/*
 * Holds max, progress, inset and two colours; each setter stores its value and calls invalidate.
 * onDraw paints a fully rounded track over the whole view. Over it, it paints a rounded bar whose
 * length is the inner width scaled by progress / max.
 */
package com.draverel.driver.utils.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A flat horizontal bar: the background track with the progress part (progress / max) drawn over it. */
public class HorizontalProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    private int padding;
    private int bgColor = Color.LTGRAY;
    private int progressColor = Color.BLUE;

    public HorizontalProgressBar(Context context) {
        super(context);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMax(int max) {
        // max is kept at 1 or more, so onDraw's division never divides by zero, and the current
        // progress is lowered to fit.
        this.max = max > 0 ? max : 1;
        this.progress = Math.min(progress, this.max);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..max, e.g. 150 with max 100 becomes 100, and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    /** Inset of the progress part inside the track, in pixels. */
    public void setPadding(int padding) {
        this.padding = padding;
        invalidate();
    }

    public void setBgColor(int color) {
        this.bgColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height turns both ends into semicircles.
        float r = h / 2;
        paint.setColor(bgColor);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        float inner = w - 2 * padding;
        if (progress > 0 && inner > 0) {
            paint.setColor(progressColor);
            // Float arithmetic, since inner is a float. With width 200, padding 4 and progress 30
            // of 100, the bar runs from x = 4 to 4 + 192 * 30 / 100 = 61.6.
            rect.set(padding, padding, padding + inner * progress / max, h - padding);
            // Half the bar's own height, which is inset by padding at top and bottom.
            float pr = (h - 2 * padding) / 2;
            canvas.drawRoundRect(rect, pr, pr, paint);
        }
    }
}
