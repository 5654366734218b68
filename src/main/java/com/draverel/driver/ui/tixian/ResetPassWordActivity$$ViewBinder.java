/*
 * Connects ResetPassWordActivity to its inflated layout. bind looks up each required view by id in
 * source, stores four of them in the activity's fields, and gives the get-code button, the back
 * icon and the confirm button debouncing click listeners that all forward to onViewClicked. unbind
 * sets the four fields back to null and leaves the click listeners on the views.
 */
package com.draverel.driver.ui.tixian;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;

public class ResetPassWordActivity$$ViewBinder<T extends com.draverel.driver.ui.tixian.ResetPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is only a description, which ButterKnife puts in the error it raises when
    // the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.auth, "field 'auth'");
    target.auth = finder.castView(view, R.id.auth, "field 'auth'");
    view = finder.findRequiredView(source, R.id.get_auth, "field 'getAuth' and method 'onViewClicked'");
    target.getAuth = finder.castView(view, R.id.get_auth, "field 'getAuth'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.password_once, "field 'passwordOnce'");
    target.passwordOnce = finder.castView(view, R.id.password_once, "field 'passwordOnce'");
    view = finder.findRequiredView(source, R.id.password_agin, "field 'passwordAgin'");
    target.passwordAgin = finder.castView(view, R.id.password_agin, "field 'passwordAgin'");
    // The back icon and the confirm button are never stored in fields, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.auth = null;
    target.getAuth = null;
    target.passwordOnce = null;
    target.passwordAgin = null;
  }
}
