/*
 * Keeps the current row index and a pixel offset, and turns finger and animation motion into
 * changes of both. Drags call doScroll directly; flings, taps and the final snap run a Scroller
 * whose positions computeScroll passes to doScroll as deltas from lastScrollY, so lastScrollY is
 * reset to 0 before each Scroller start. doScroll moves whole rows from offset into currentItem,
 * and once the finger is up and the Scroller is done, computeScroll snaps the rest of offset to
 * zero. onDraw draws the adapter's views at these positions without adding them as children.
 */
package com.draverel.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.draverel.driver.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: shows visibleItems rows with the current one in the middle between two lines.
 * Dragging or flinging moves it; on release it settles on the nearest row, and a tap on a row
 * scrolls that row to the middle. The rows are the adapter's views, drawn in place.
 */
public class WheelView extends View {

    /**
     * Index of the middle row; setViewAdapter, setCurrentItem and doScroll keep it within 0 to
     * count - 1.
     */
    protected int currentItem;
    protected int visibleItems = 5;
    /**
     * When true, indices wrap modulo the item count with no end stop; when false, scrolling stops
     * a third of a row past either end.
     */
    protected boolean cyclic;
    /** Pixels the rows are moved down from their rest position, within half a row. */
    private float offset;
    /**
     * Set by startScrolling, cleared once computeScroll has settled, so onScrollingStarted and
     * onScrollingFinished run once per movement.
     */
    private boolean scrolling;
    /**
     * True from down to up or cancel; computeScroll does not snap meanwhile, so a held row stays
     * under the finger.
     */
    private boolean touching;
    /**
     * Scroller position already applied; the Scroller counts from 0, and only the change since
     * this value goes to doScroll.
     */
    private int lastScrollY;
    /**
     * Cached row height, 0 until getItemHeight measures row 0.
     */
    private int itemHeight;
    private final Scroller scroller;
    private final GestureDetector gestures;
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private WheelViewAdapter viewAdapter;
    private final List<View> rowViews = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        linePaint.setColor(Color.parseColor("#C8C8C8"));
        linePaint.setStrokeWidth(dp(1));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                startScrolling();
                // dy is the previous minus the current finger position, so a finger moving down
                // gives a negative dy and -dy moves the rows down with it.
                doScroll(-dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                startScrolling();
                lastScrollY = 0;
                // The limits of plus and minus 100000 pixels leave the fling open; doScroll stops
                // it at either end of a non-cyclic wheel.
                scroller.fling(0, 0, 0, (int) vy, 0, 0, -100000, 100000);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Rows between the tap and the middle: height 200, rows of 40 and a tap at y 30
                // give (30 - 100) / 40 = -1.75, rounded to -2, so the scroll moves down 80 pixels
                // and the row two above becomes current.
                int rows = Math.round((e.getY() - getHeight() / 2f) / getItemHeight());
                if (rows != 0) {
                    startScrolling();
                    lastScrollY = 0;
                    scroller.startScroll(0, 0, 0, -rows * getItemHeight(), 300);
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // Makes getItemHeight measure the new adapter's first row; the old row views belonged to
        // the old adapter.
        itemHeight = 0;
        rowViews.clear();
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Wraps negatives too: with 10 items, -1 gives (-1 + 10) % 10 = 9.
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        offset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            onItemChanged(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void onItemChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, oldValue, newValue);
        }
    }

    /** Called when the wheel starts moving and when it has settled on a row. */
    protected void onScrollingStarted() {
    }

    protected void onScrollingFinished() {
    }

    protected int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    protected int getItemHeight() {
        if (itemHeight == 0 && getItemsCount() > 0) {
            View v = viewAdapter.getItem(0, null, null);
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = v.getMeasuredHeight();
        }
        // Without items, or when row 0 measures 0, 40 dp is returned and nothing is cached, so the
        // next call measures again.
        return itemHeight > 0 ? itemHeight : dp(40);
    }

    /** Draws row index with its top at top. */
    protected void drawItem(Canvas canvas, int index, int slot, float top, int height) {
        while (rowViews.size() <= slot) {
            rowViews.add(null);
        }
        View v = viewAdapter.getItem(index, rowViews.get(slot), null);
        rowViews.set(slot, v);
        // The row is never a child of this view, so it is measured and laid out here on every
        // frame, at the view's width and the row height.
        v.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        v.layout(0, 0, getWidth(), height);
        canvas.save();
        canvas.translate(0, top);
        v.draw(canvas);
        canvas.restore();
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(dp(80), widthMeasureSpec),
                resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int h = getItemHeight();
        float centerTop = getHeight() / 2f - h / 2f;
        if (count > 0) {
            // One row beyond each half: with 5 visible rows, half is 3 and i runs from -3 to 3, so
            // rows shifted in by offset are drawn too.
            int half = visibleItems / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (cyclic) {
                    index = (index % count + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                drawItem(canvas, index, i + half, centerTop + i * h + offset, h);
            }
        }
        // Drawn after the rows so the lines stay on top.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestures.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // The redraw calls computeScroll, which can now snap.
            invalidate();
        }
        return true;
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            onScrollingStarted();
        }
    }

    /** Moves the rows by dy pixels; whole rows passed change the current item. */
    private void doScroll(float dy) {
        int count = getItemsCount();
        int h = getItemHeight();
        offset += dy;
        // With rows of 40, offset 0 and dy 25: offset 25 gives shift 1 and target currentItem - 1.
        int shift = Math.round(offset / h);
        int target = currentItem - shift;
        if (cyclic) {
            target = (target % count + count) % count;
            // The rows taken into currentItem leave offset, so 25 becomes -15.
            offset -= shift * h;
        } else {
            int clamped = Math.max(0, Math.min(target, count - 1));
            // Only rows actually moved leave offset; at item 0 that drag keeps offset 25.
            offset -= (currentItem - clamped) * h;
            target = clamped;
            // At either end only a third of a row of overscroll is allowed.
            float max = h / 3f;
            if ((target == 0 && offset > max) || (target == count - 1 && offset < -max)) {
                // Continuing that case, 25 is over 40 / 3 = 13.3, so offset is held at 13.3 and
                // any fling stops.
                offset = Math.max(-max, Math.min(offset, max));
                scroller.forceFinished(true);
            }
        }
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            onItemChanged(old, target);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
        }
        if (!scrolling || touching) {
            return;
        }
        if (!scroller.isFinished()) {
            invalidate();
        } else if (Math.abs(offset) >= 1) {
            // Settles on the nearest row.
            lastScrollY = 0;
            // Scrolls the leftover to zero in 200 ms: an offset of -15 starts a 15 pixel scroll
            // down.
            scroller.startScroll(0, 0, 0, Math.round(-offset), 200);
            invalidate();
        } else {
            // Under a pixel is cleared outright and the movement ends.
            offset = 0;
            scrolling = false;
            onScrollingFinished();
            invalidate();
        }
    }
}
