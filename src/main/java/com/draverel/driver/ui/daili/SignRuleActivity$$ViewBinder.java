/*
 * Binds SignRuleActivity's title, back icon and agreement WebView from its layout. No click
 * listeners are attached here. unbind nulls the three fields.
 */
package com.draverel.driver.ui.daili;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draverel.driver.R;

public class SignRuleActivity$$ViewBinder<T extends SignRuleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The parameters are not final because no listener captures them.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.wv_person, "field 'wvPerson'");
    target.wvPerson = finder.castView(view, R.id.wv_person, "field 'wvPerson'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.wvPerson = null;
  }
}
