/*
 * Connects GetOilCardListActivity to its layout. bind looks up six views by id in the given
 * source, casts each to the type of the matching target field and stores it, and wires the back
 * button to the activity's onClick(). unbind clears those same fields so the activity no longer
 * holds the views.
 */
package com.draverel.driver.ui.oilcard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GetOilCardListActivity$$ViewBinder<T extends GetOilCardListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent from the layout, so every
    // id bound here must exist in it.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener drops repeated taps that arrive before it re-arms, so a quick double
    // tap on back does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_giving_oil_card, "field 'rlGivingOilCard'");
    target.rlGivingOilCard = finder.castView(view, R.id.rl_giving_oil_card, "field 'rlGivingOilCard'");
    view = finder.findRequiredView(source, R.id.smart_refresh, "field 'smartRefresh'");
    target.smartRefresh = finder.castView(view, R.id.smart_refresh, "field 'smartRefresh'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tv_null, "field 'tvNull'");
    target.tvNull = finder.castView(view, R.id.tv_null, "field 'tvNull'");
    view = finder.findRequiredView(source, R.id.rl_null, "field 'rlNull'");
    target.rlNull = finder.castView(view, R.id.rl_null, "field 'rlNull'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.rlGivingOilCard = null;
    target.smartRefresh = null;
    target.imageView = null;
    target.tvNull = null;
    target.rlNull = null;
  }
}
