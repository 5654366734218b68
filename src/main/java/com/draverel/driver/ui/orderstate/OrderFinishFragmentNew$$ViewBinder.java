/*
 * Looks up the four views that OrderFinishFragmentNew needs by id, casts each to its field type
 * and stores it in the target's fields; unbind later sets those same four fields back to null.
 */
package com.draverel.driver.ui.orderstate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draverel.driver.R;
import com.draverel.driver.view.LoadingMaskView;
import com.draverel.driver.view.RefreshListView;

public class OrderFinishFragmentNew$$ViewBinder<T extends OrderFinishFragmentNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is not in the inflated layout, and the
    // quoted field name is used in that message; castView checks the view against the field's
    // type.
    view = finder.findRequiredView(source, R.id.null_data_bg, "field 'nullDataBg'");
    target.nullDataBg = finder.<LinearLayout>castView(view, R.id.null_data_bg, "field 'nullDataBg'");
    view = finder.findRequiredView(source, R.id.null_data_bg_context, "field 'NullDataBgText'");
    target.NullDataBgText = finder.<TextView>castView(view, R.id.null_data_bg_context, "field 'NullDataBgText'");
    view = finder.findRequiredView(source, R.id.listView, "field 'lv'");
    target.lv = finder.<RefreshListView>castView(view, R.id.listView, "field 'lv'");
    view = finder.findRequiredView(source, R.id.LoadingMaskView, "field 'loadingMaskView'");
    target.loadingMaskView = finder.<LoadingMaskView>castView(view, R.id.LoadingMaskView, "field 'loadingMaskView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling these fields lets the fragment drop its view references, so later code must check
    // them for null.
    target.nullDataBg = null;
    target.NullDataBgText = null;
    target.lv = null;
    target.loadingMaskView = null;
  }
}
