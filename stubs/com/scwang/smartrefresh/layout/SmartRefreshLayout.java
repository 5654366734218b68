// Stand-in for SmartRefreshLayout 1.x (not served by any registry): a FrameLayout whose content is pulled down to refresh, up to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The first child is the content. Dragging it down from its top by more than 60dp starts a refresh,
 * dragging it up from its bottom starts a load-more; the content stays moved by 60dp until
 * finishRefresh() / finishLoadMore(). With auto load-more on, scrolling the content to its end
 * also starts a load-more.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final int triggerPx;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerPx = (int) (60 * context.getResources().getDisplayMetrics().density);
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View content = getContent();
                if (enableAutoLoadMore && content != null && content.canScrollVertically(-1)
                        && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Starts a refresh as if the content had been pulled down; false if one runs or no listener is set. */
    public boolean autoRefresh() {
        if (refreshing || loading || refreshListener == null) {
            return false;
        }
        refreshing = true;
        // Here the content jumps straight to the 60dp offset and onRefresh runs at once, inside
        // this call, with no header shown. The library instead draws its header and animates it
        // open before it calls onRefresh.
        moveContent(triggerPx);
        refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        // The content snaps back without animation, unlike the library, which animates its header
        // closed.
        moveContent(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        moveContent(0);
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            View content = getContent();
            dragging = dy > touchSlop && refreshListener != null && (content == null || !content.canScrollVertically(-1))
                    || dy < -touchSlop && canLoadMore() && (content == null || !content.canScrollVertically(1));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float offset = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !refreshing && !loading) {
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    moveContent(offset > 0 && refreshListener != null || offset < 0 && canLoadMore() ? offset : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= triggerPx && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        autoRefresh();
                    } else if (-offset >= triggerPx && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startLoadMore();
                    } else {
                        moveContent(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canLoadMore() {
        return loadMoreListener != null && !noMoreData;
    }

    private void startLoadMore() {
        if (!refreshing && !loading && canLoadMore()) {
            loading = true;
            moveContent(-triggerPx);
            loadMoreListener.onLoadMore(this);
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void moveContent(float y) {
        View content = getContent();
        if (content != null) {
            // Only the first child is shifted, and nothing is drawn in the gap it leaves. The
            // library shows its header view above the content and its footer view below it.
            content.setTranslationY(y);
        }
    }
}
