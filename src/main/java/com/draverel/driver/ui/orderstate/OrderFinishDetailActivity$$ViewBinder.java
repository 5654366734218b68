/*
 * Generated ButterKnife binder for the finished-order detail screen. bind looks up each required
 * view in the source, casts it to the type of the matching field on the target activity and stores
 * it there. It then attaches click listeners that all lead to the one target.onViewClicked
 * handler. unbind clears the same view fields, so the activity stops holding them. The fields and
 * ids here must match the @Bind and @OnClick annotations on the activity.
 */
package com.draverel.driver.ui.orderstate;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;
import com.draverel.driver.view.MyGridView;

/**
 * The type parameter lets the binder serve the activity or a subclass of it. The bound fields have
 * no access modifier, so this class must stay in the same package to assign them.
 */
public class OrderFinishDetailActivity$$ViewBinder<T extends OrderFinishDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the object searched for views; for ButterKnife.bind(this) inside the activity,
   * that is the activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, so each field assignment must come right
    // after its own lookup, before the next lookup overwrites it.
    View view;
    // findRequiredView fails with an error naming the description string if the id is absent from
    // the layout, so a missing view shows up at bind time rather than as a later null dereference.
    // castView infers the cast type from the field being assigned.
    view = finder.findRequiredView(source, R.id.payMoney, "field 'payMoney'");
    target.payMoney = finder.castView(view, R.id.payMoney, "field 'payMoney'");
    view = finder.findRequiredView(source, R.id.oilMoney, "field 'oilMoney'");
    target.oilMoney = finder.castView(view, R.id.oilMoney, "field 'oilMoney'");
    view = finder.findRequiredView(source, R.id.FeeMoney, "field 'FeeMoney'");
    target.FeeMoney = finder.castView(view, R.id.FeeMoney, "field 'FeeMoney'");
    view = finder.findRequiredView(source, R.id.orderFinishState, "field 'orderFinishState'");
    target.orderFinishState = finder.castView(view, R.id.orderFinishState, "field 'orderFinishState'");
    view = finder.findRequiredView(source, R.id.orderStateOne, "field 'orderStateOne'");
    target.orderStateOne = finder.castView(view, R.id.orderStateOne, "field 'orderStateOne'");
    view = finder.findRequiredView(source, R.id.orderStateTwo, "field 'orderStateTwo'");
    target.orderStateTwo = finder.castView(view, R.id.orderStateTwo, "field 'orderStateTwo'");
    view = finder.findRequiredView(source, R.id.orderStateThree, "field 'orderStateThree'");
    target.orderStateThree = finder.castView(view, R.id.orderStateThree, "field 'orderStateThree'");
    view = finder.findRequiredView(source, R.id.stateFrom, "field 'stateFrom'");
    target.stateFrom = finder.castView(view, R.id.stateFrom, "field 'stateFrom'");
    view = finder.findRequiredView(source, R.id.from_to, "field 'fromTo'");
    target.fromTo = finder.castView(view, R.id.from_to, "field 'fromTo'");
    view = finder.findRequiredView(source, R.id.goodsType, "field 'goodsType'");
    target.goodsType = finder.castView(view, R.id.goodsType, "field 'goodsType'");
    view = finder.findRequiredView(source, R.id.goodsNumber, "field 'goodsNumber'");
    target.goodsNumber = finder.castView(view, R.id.goodsNumber, "field 'goodsNumber'");
    view = finder.findRequiredView(source, R.id.MyGridViewTextView01, "field 'MyGridViewTextView01'");
    target.MyGridViewTextView01 = finder.castView(view, R.id.MyGridViewTextView01, "field 'MyGridViewTextView01'");
    view = finder.findRequiredView(source, R.id.unLoadNumber, "field 'unLoadNumber'");
    target.unLoadNumber = finder.castView(view, R.id.unLoadNumber, "field 'unLoadNumber'");
    view = finder.findRequiredView(source, R.id.MyGridViewTextView02, "field 'MyGridViewTextView02'");
    target.MyGridViewTextView02 = finder.castView(view, R.id.MyGridViewTextView02, "field 'MyGridViewTextView02'");
    view = finder.findRequiredView(source, R.id.goodsPick, "field 'goodsPick'");
    target.goodsPick = finder.castView(view, R.id.goodsPick, "field 'goodsPick'");
    view = finder.findRequiredView(source, R.id.goodsLoadPick, "field 'goodsLoadPick'");
    target.goodsLoadPick = finder.castView(view, R.id.goodsLoadPick, "field 'goodsLoadPick'");
    view = finder.findRequiredView(source, R.id.goodsUnLoadPick, "field 'goodsUnLoadPick'");
    target.goodsUnLoadPick = finder.castView(view, R.id.goodsUnLoadPick, "field 'goodsUnLoadPick'");
    view = finder.findRequiredView(source, R.id.payType, "field 'payType'");
    target.payType = finder.castView(view, R.id.payType, "field 'payType'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.fromName, "field 'fromName'");
    target.fromName = finder.castView(view, R.id.fromName, "field 'fromName'");
    view = finder.findRequiredView(source, R.id.fromAddress, "field 'fromAddress'");
    target.fromAddress = finder.castView(view, R.id.fromAddress, "field 'fromAddress'");
    view = finder.findRequiredView(source, R.id.toName, "field 'toName'");
    target.toName = finder.castView(view, R.id.toName, "field 'toName'");
    view = finder.findRequiredView(source, R.id.toAddress, "field 'toAddress'");
    target.toAddress = finder.castView(view, R.id.toAddress, "field 'toAddress'");
    view = finder.findRequiredView(source, R.id.OrderNumber, "field 'OrderNumber'");
    target.OrderNumber = finder.castView(view, R.id.OrderNumber, "field 'OrderNumber'");
    view = finder.findRequiredView(source, R.id.orderQiangTime, "field 'orderQiangTime'");
    target.orderQiangTime = finder.castView(view, R.id.orderQiangTime, "field 'orderQiangTime'");
    view = finder.findRequiredView(source, R.id.orderSongTime, "field 'orderSongTime'");
    target.orderSongTime = finder.castView(view, R.id.orderSongTime, "field 'orderSongTime'");
    view = finder.findRequiredView(source, R.id.orderZhuangTime, "field 'orderZhuangTime'");
    target.orderZhuangTime = finder.castView(view, R.id.orderZhuangTime, "field 'orderZhuangTime'");
    // The layout id gridView fills the field gridview01. The description string names the field,
    // not the id, so any error message refers to the field.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridview01'");
    target.gridview01 = finder.castView(view, R.id.gridView, "field 'gridview01'");
    view = finder.findRequiredView(source, R.id.gridView02, "field 'gridView02'");
    target.gridView02 = finder.castView(view, R.id.gridView02, "field 'gridView02'");
    // This button is both a bound field and a click source, so its description mentions the field
    // and the method.
    view = finder.findRequiredView(source, R.id.state_layout_confirm_bt, "field 'state_layout_confirm_bt' and method 'onViewClicked'");
    target.state_layout_confirm_bt = finder.castView(view, R.id.state_layout_confirm_bt, "field 'state_layout_confirm_bt'");
    // DebouncingOnClickListener suppresses repeat clicks fired in quick succession, so a fast
    // double tap does not run the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every listener forwards the clicked view, and the activity tells the views apart by
          // id.
          target.onViewClicked(p0);
        }
      });
    // The back, sender phone, receiver phone and contract views are only click targets, so they
    // get a listener but no field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fromPhone, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toPhone, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.LooktAtTheContract, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls every field set in bind. The click listeners are not removed and stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.payMoney = null;
    target.oilMoney = null;
    target.FeeMoney = null;
    target.orderFinishState = null;
    target.orderStateOne = null;
    target.orderStateTwo = null;
    target.orderStateThree = null;
    target.stateFrom = null;
    target.fromTo = null;
    target.goodsType = null;
    target.goodsNumber = null;
    target.MyGridViewTextView01 = null;
    target.unLoadNumber = null;
    target.MyGridViewTextView02 = null;
    target.goodsPick = null;
    target.goodsLoadPick = null;
    target.goodsUnLoadPick = null;
    target.payType = null;
    target.remark = null;
    target.fromName = null;
    target.fromAddress = null;
    target.toName = null;
    target.toAddress = null;
    target.OrderNumber = null;
    target.orderQiangTime = null;
    target.orderSongTime = null;
    target.orderZhuangTime = null;
    target.gridview01 = null;
    target.gridView02 = null;
    target.state_layout_confirm_bt = null;
  }
}
