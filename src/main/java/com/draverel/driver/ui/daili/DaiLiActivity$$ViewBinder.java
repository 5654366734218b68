/*
 * Binds DaiLiActivity's views from the layout into its package-visible fields and wires its
 * clicks. Each required view is looked up by id and cast to its field type. The back icon and rows
 * v1, v2 and v3 get debounced listeners that pass the clicked view to target.onClick, which
 * switches on its id. unbind clears the same seven fields. bind must run after setContentView, as
 * onCreate does, or the lookups fail.
 */
package com.draverel.driver.ui.daili;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;

public class DaiLiActivity$$ViewBinder<T extends DaiLiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout. The description
    // string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_person_sure, "field 'tvPersonSure'");
    target.tvPersonSure = finder.castView(view, R.id.tv_person_sure, "field 'tvPersonSure'");
    view = finder.findRequiredView(source, R.id.tv_dai_book, "field 'tvDaiBook'");
    target.tvDaiBook = finder.castView(view, R.id.tv_dai_book, "field 'tvDaiBook'");
    view = finder.findRequiredView(source, R.id.tv_rule, "field 'tvRule'");
    target.tvRule = finder.castView(view, R.id.tv_rule, "field 'tvRule'");
    view = finder.findRequiredView(source, R.id.v1, "field 'v1' and method 'onClick'");
    // v1 to v3 are declared as plain View, so no cast step is needed.
    target.v1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v2, "field 'v2' and method 'onClick'");
    target.v2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v3, "field 'v3' and method 'onClick'");
    target.v3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Unbinding releases every view reference that bind assigned.
    target.ivBack = null;
    target.tvPersonSure = null;
    target.tvDaiBook = null;
    target.tvRule = null;
    target.v1 = null;
    target.v2 = null;
    target.v3 = null;
  }
}
