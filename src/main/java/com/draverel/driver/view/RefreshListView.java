/*
 * Creates in init a header whose inner layout height follows vertical drags in onTouchEvent, and a
 * tappable footer. The refreshing and loading flags block a second request until stopRefresh or
 * stopLoadMore clears them. refreshEnable, loadEnable and a set listener must all be in place for
 * a request to start. The header text changes as the pull crosses refreshHeight.
 */
package com.draverel.driver.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Its one header view grows as the first row is
 * pulled down; let go past the mark, it asks the listener to refresh and stays open until
 * stopRefresh(). Dragging up at the end of the list, or tapping the footer, asks for the next
 * page until stopLoadMore(). Item positions count the header, so row i is at position i + 1.
 */
public class RefreshListView extends ListView {

    private IXListViewListener listener;
    private boolean refreshEnable = true;
    private boolean loadEnable = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no drag is being tracked; a move that arrives without a down starts tracking from
     * itself.
     */
    private float lastY = -1;
    private float downY;
    private int touchSlop;
    private int refreshHeight;
    private LinearLayout headerContent;
    private TextView headerText;
    private TextView headerTime;
    private TextView footerText;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp is both the pull needed to refresh and the height the header holds while
        // refreshing. At density 3 that is 180 px, and the footer padding is 45 px.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // The outer layout wraps its content, whose height shows how far the header is pulled.
        LinearLayout header = new LinearLayout(context);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        headerText = label(context, "下拉刷新");
        headerTime = label(context, "");
        headerContent.addView(headerText);
        headerContent.addView(headerTime);
        // Starts at height zero, so the header cannot be seen until it is pulled.
        header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = label(context, "查看更多");
        int padding = refreshHeight / 4;
        footerText.setPadding(0, padding, 0, padding);
        footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        return view;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
        // Disabling closes an open header, and the touch code then ignores pulls.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerText.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerText.setText("查看更多");
        }
    }

    private int headerHeight() {
        // Read back from the layout params, which setHeaderHeight keeps at zero or more.
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        headerContent.getLayoutParams().height = Math.max(0, height);
        headerContent.requestLayout();
    }

    private void startLoadMore() {
        if (loadEnable && !loading && listener != null) {
            loading = true;
            footerText.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                downY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                    downY = lastY;
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Takes over the drag only at the top of the list, and only while pulling down or
                // while the header is still open. An upward drag therefore closes the header
                // before the list scrolls.
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || dy > 0)) {
                    // The list gets a cancel copy so it drops its own scroll and press state. The
                    // copy goes to super, so it does not re-enter this method's release branch.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    // The header grows at 1/1.8 of the finger's travel: 90 px of drag adds 50 px.
                    setHeaderHeight((int) (headerHeight() + dy / 1.8f));
                    headerText.setText(headerHeight() > refreshHeight ? "松开刷新数据" : "下拉刷新");
                    setSelection(0);
                    // Returning here keeps the move from the list, so the rows do not scroll as
                    // well.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is handled the same way as a release.
            case MotionEvent.ACTION_CANCEL:
                if (refreshEnable && !refreshing && headerHeight() > refreshHeight && listener != null) {
                    refreshing = true;
                    headerText.setText("正在刷新...");
                    // Snaps to exactly refreshHeight and stays there until stopRefresh.
                    setHeaderHeight(refreshHeight);
                    listener.onRefresh();
                } else if (!refreshing) {
                    // Short of the mark, or with no listener set, the header closes.
                    setHeaderHeight(0);
                }
                // An upward drag of more than the touch slop since the down, with the last
                // position (the footer) in view, asks for the next page.
                if (downY - ev.getRawY() > touchSlop && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                lastY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
