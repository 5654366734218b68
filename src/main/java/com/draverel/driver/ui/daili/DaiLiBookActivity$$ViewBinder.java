/*
 * Binds DaiLiBookActivity's title, back icon and three text fields from its layout. Only the back
 * icon gets a click listener. unbind nulls all five fields.
 */
package com.draverel.driver.ui.daili;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;

public class DaiLiBookActivity$$ViewBinder<T extends DaiLiBookActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The target's onClick takes no arguments, so the clicked view p0 is dropped. Any bound
        // click simply finishes the activity.
        target.onClick();
      }
    });
    // These three text views are filled from the book in onCreate after binding.
    view = finder.findRequiredView(source, R.id.tv_shou_word, "field 'tvShouWord'");
    target.tvShouWord = finder.castView(view, R.id.tv_shou_word, "field 'tvShouWord'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.tvShouWord = null;
    target.tvDate = null;
    target.tvNumber = null;
  }
}
