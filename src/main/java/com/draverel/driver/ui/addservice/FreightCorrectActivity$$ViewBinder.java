/*
 * Connects the freight correction screen to its layout: bind looks up the two address text views
 * and the freight input by id and stores them in the target's fields. It also routes clicks on the
 * back and save views to onViewClicked. unbind clears the three fields, but the click listeners
 * stay on the views.
 */
package com.draverel.driver.ui.addservice;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;

public class FreightCorrectActivity$$ViewBinder<T extends FreightCorrectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain each of these
    // views.
    view = finder.findRequiredView(source, R.id.fromAddress, "field 'fromAddress'");
    target.fromAddress = finder.castView(view, R.id.fromAddress, "field 'fromAddress'");
    view = finder.findRequiredView(source, R.id.targetAddress, "field 'targetAddress'");
    target.targetAddress = finder.castView(view, R.id.targetAddress, "field 'targetAddress'");
    view = finder.findRequiredView(source, R.id.freightEd, "field 'freightEd'");
    target.freightEd = finder.castView(view, R.id.freightEd, "field 'freightEd'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap on save does not
    // reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.save, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.fromAddress = null;
    target.targetAddress = null;
    target.freightEd = null;
  }
}
