package com.draverel.driver.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * For swipe-to-delete rows: a HorizontalScrollView holding the content (screen wide) and then the
 * delete action. On release the row snaps open when dragged past half the action, else shut;
 * touching another row shuts the open one.
 */
class SwipeTouchListener implements View.OnTouchListener {

    private HorizontalScrollView openRow;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final HorizontalScrollView row = (HorizontalScrollView) v;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && openRow != null && openRow != row) {
            openRow.smoothScrollTo(0, 0);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            openRow = row;
            // Posted, so that it replaces the fling the scroll view starts on release.
            row.post(new Runnable() {
                @Override
                public void run() {
                    int actionWidth = ((ViewGroup) row.getChildAt(0)).getChildAt(1).getWidth();
                    row.smoothScrollTo(row.getScrollX() < actionWidth / 2 ? 0 : actionWidth, 0);
                }
            });
        }
        return false;
    }
}
