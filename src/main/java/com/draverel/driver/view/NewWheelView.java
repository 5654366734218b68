/*
 * Gives WheelView the item count, row height, measurement and row drawing from a TimeWheelAdapter,
 * and draws an optional label to the right of the centred numbers. Changing the adapter, label or
 * text size triggers a relayout and redraw, because width and row height are derived from them.
 * Scrolling start and finish go to every added listener, in the order they were added.
 */
package com.draverel.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel with string items from a TimeWheelAdapter, and a label (such as "年") beside the
 * middle row. Scrolling, flinging and settling are WheelView's.
 */
public class NewWheelView extends WheelView {

    private TimeWheelAdapter adapter;
    private String label;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<NewOnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public NewWheelView(Context context) {
        this(context, null);
    }

    public NewWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setAdapter(TimeWheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter new list (fewer days in the month) keeps the current item inside it.
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        // Relayout because the width follows the adapter's longest item. An empty adapter leaves
        // currentItem at 0.
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(int size) {
        // Converted from sp to pixels. Row height and width are both derived from this paint, so
        // they change with it.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void addScrollingListener(NewOnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onScrollingStarted() {
        for (NewOnWheelScrollListener l : scrollingListeners) {
            l.onScrollingStarted(this);
        }
    }

    @Override
    protected void onScrollingFinished() {
        for (NewOnWheelScrollListener l : scrollingListeners) {
            l.onScrollingFinished(this);
        }
    }

    @Override
    protected int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected int getItemHeight() {
        // A row is 2.2 times the text size: 18 sp at density 3 is 54 px of text, giving rows of
        // 118 px.
        return (int) (textPaint.getTextSize() * 2.2f);
    }

    private float labelWidth() {
        return label == null ? 0 : textPaint.measureText(label) + dp(4);
    }

    private float itemsWidth() {
        // Counted in widths of "0", at least two, so single-digit items still get a two-digit
        // column; years such as 2024 give four.
        int length = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 2);
        return textPaint.measureText("0") * length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Items, label and 16 dp of room. The height is one row times the visible item count, and
        // resolveSize lets the parent's limits win.
        int width = (int) (itemsWidth() + labelWidth()) + dp(16);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void drawItem(Canvas canvas, int index, int slot, float top, int height) {
        float center = getHeight() / 2f;
        // Distance from the view centre, counted in rows. Only a row within half a row of the
        // centre, the selected one, is drawn dark.
        float distance = Math.abs(top + height / 2f - center) / height;
        textPaint.setColor(distance < 0.5f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        // Subtracting half of descent plus ascent puts the text's vertical middle on the row's
        // middle.
        float baseline = top + height / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // Centred in the width left over once the label's width is taken off.
        canvas.drawText(adapter.getItem(index), (getWidth() - labelWidth()) / 2f, baseline, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (label != null) {
            textPaint.setColor(Color.parseColor("#333333"));
            textPaint.setTextAlign(Paint.Align.LEFT);
            // Starts 4 dp past the right edge of the item column, which is the column's centre
            // plus half its width.
            float x = (getWidth() - labelWidth()) / 2f + itemsWidth() / 2f + dp(4);
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(label, x, baseline, textPaint);
            // The alignment is restored because drawItem depends on centred text.
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }
}
