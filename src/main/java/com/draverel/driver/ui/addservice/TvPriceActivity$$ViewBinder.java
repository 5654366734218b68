/*
 * Binds five views from the activity's layout into its fields by id, and gives three clickable
 * views debouncing listeners that all call the activity's onViewClicked. The unbind method clears
 * only the five field references; the click listeners stay on their views.
 */
package com.draverel.driver.ui.addservice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;
import com.draverel.driver.view.RefreshListView;

public class TvPriceActivity$$ViewBinder<T extends TvPriceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is absent from the inflated layout. The quoted description
   * names the field or method in that error, so a renamed layout id fails at bind time rather than
   * later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_from, "field 'textFrom'");
    target.textFrom = finder.castView(view, R.id.text_from, "field 'textFrom'");
    view = finder.findRequiredView(source, R.id.text_target, "field 'textTarget'");
    target.textTarget = finder.castView(view, R.id.text_target, "field 'textTarget'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.null_data_bg, "field 'nullDataBg'");
    target.nullDataBg = finder.castView(view, R.id.null_data_bg, "field 'nullDataBg'");
    view = finder.findRequiredView(source, R.id.null_data_bg_context, "field 'nullBgContext'");
    target.nullBgContext = finder.castView(view, R.id.null_data_bg_context, "field 'nullBgContext'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // Each of the three listeners passes the clicked view through, so onViewClicked can switch on
    // its id. The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fromLayout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.targetLayout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * After this runs, any late callback in the activity sees these fields as null, which is why
   * getData's callbacks check listView before using it.
   */
  @Override public void unbind(T target) {
    target.textFrom = null;
    target.textTarget = null;
    target.listView = null;
    target.nullDataBg = null;
    target.nullBgContext = null;
  }
}
