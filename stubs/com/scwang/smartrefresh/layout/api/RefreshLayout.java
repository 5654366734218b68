// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served by any registry): what the listeners get back.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {

    /** The layout view itself. */
    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** True stops load-more until it is set back to false. */
    RefreshLayout setNoMoreData(boolean noMoreData);
}
