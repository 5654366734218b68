/*
 * Binds MyCodeActivity's two image views from the inflated layout and routes iv_back clicks,
 * through a debouncing listener, to onViewClicked; unbind clears both fields.
 */
package com.draverel.driver.ui.mian;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;

public class MyCodeActivity$$ViewBinder<T extends MyCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both views are required; the description string names the field in the error raised when the
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_creare_or, "field 'ivCreareOr'");
    target.ivCreareOr = finder.castView(view, R.id.iv_creare_or, "field 'ivCreareOr'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.ivCreareOr = null;
  }
}
