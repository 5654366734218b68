/*
 * Connects MyOilCardctivity to its layout. bind looks up nine views by id, casts each one and
 * stores it in the matching field of the target. The back button, the get-card text and the
 * recharge button all send their clicks into the one onClick(View) method. unbind nulls every
 * field that bind set.
 */
package com.draverel.driver.ui.oilcard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyOilCardctivity$$ViewBinder<T extends MyOilCardctivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when an id is missing from the layout, so
    // all nine ids must be present.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // Each debouncing listener passes the clicked view on, so onClick can tell the three sources
    // apart by id. Repeated taps that arrive before the listener re-arms are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_get_oil_card, "field 'tvGetOilCard' and method 'onClick'");
    target.tvGetOilCard = finder.castView(view, R.id.tv_get_oil_card, "field 'tvGetOilCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_path_num, "field 'tvPathNum'");
    target.tvPathNum = finder.castView(view, R.id.tv_path_num, "field 'tvPathNum'");
    view = finder.findRequiredView(source, R.id.btn_oil_card_recharge, "field 'btnOilCardRecharge' and method 'onClick'");
    target.btnOilCardRecharge = finder.castView(view, R.id.btn_oil_card_recharge, "field 'btnOilCardRecharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_oil_card, "field 'rlOilCard'");
    target.rlOilCard = finder.castView(view, R.id.rl_oil_card, "field 'rlOilCard'");
    view = finder.findRequiredView(source, R.id.tv_null, "field 'tvNull'");
    target.tvNull = finder.castView(view, R.id.tv_null, "field 'tvNull'");
    view = finder.findRequiredView(source, R.id.rl_null, "field 'rlNull'");
    target.rlNull = finder.castView(view, R.id.rl_null, "field 'rlNull'");
    view = finder.findRequiredView(source, R.id.smart_refresh, "field 'smartRefresh'");
    target.smartRefresh = finder.castView(view, R.id.smart_refresh, "field 'smartRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.tvGetOilCard = null;
    target.tvPathNum = null;
    target.btnOilCardRecharge = null;
    target.rlOilCard = null;
    target.tvNull = null;
    target.rlNull = null;
    target.smartRefresh = null;
  }
}
