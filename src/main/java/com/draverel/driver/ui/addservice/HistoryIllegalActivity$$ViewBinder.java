/*
 * Binds the violation history screen's views to the activity's fields and sends back-icon taps to
 * it. bind looks up each view by id, casts it and stores it on the target. It then attaches a
 * debouncing click listener to the back icon that calls onViewClicked. unbind drops the five view
 * references so the activity no longer holds them once torn down.
 */
package com.draverel.driver.ui.addservice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;
import com.draverel.driver.view.RefreshListView;

public class HistoryIllegalActivity$$ViewBinder<T extends HistoryIllegalActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout, and the quoted text names
        // the field in that failure message.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.totalIllegal, "field 'totalIllegal'");
        target.totalIllegal = finder.castView(view, R.id.totalIllegal, "field 'totalIllegal'");
        view = finder.findRequiredView(source, R.id.IllegalList, "field 'IllegalListView'");
        target.IllegalListView = finder.castView(view, R.id.IllegalList, "field 'IllegalListView'");
        view = finder.findRequiredView(source, R.id.null_data_bg, "field 'nullDataBg'");
        target.nullDataBg = finder.castView(view, R.id.null_data_bg, "field 'nullDataBg'");
        view = finder.findRequiredView(source, R.id.null_data_bg_context, "field 'nullBgContext'");
        target.nullBgContext = finder.castView(view, R.id.null_data_bg_context, "field 'nullBgContext'");
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only field references are cleared here; the back icon keeps its listener.
        target.title = null;
        target.totalIllegal = null;
        target.IllegalListView = null;
        target.nullDataBg = null;
        target.nullBgContext = null;
    }
}
