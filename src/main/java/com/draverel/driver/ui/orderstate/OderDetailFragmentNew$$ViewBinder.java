/*
 * Connects the order-detail fragment's fields to the views of its layout and clears them again.
 * bind looks up each required view by id in the source and casts it to the field's declared type.
 * It stores the view on the target and adds click listeners that all forward to
 * target.onViewClicked, which tells the views apart by id. unbind nulls every field that bind
 * assigned, so the fragment holds no view references after it. The click listeners stay on the
 * views, so they live as long as the view tree does.
 */
package com.draverel.driver.ui.orderstate;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;

/**
 * The type parameter lets one binder serve the fragment class and any subclass, since every field
 * is reached through target.
 */
public class OderDetailFragmentNew$$ViewBinder<T extends OderDetailFragmentNew> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field or method that needs the view, so the finder's error
   * for an absent id or wrong view type points at the member that caused it. For example, a layout
   * without R.id.remark fails with "field 'remark'".
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines overwrites it before the cast, so a
    // value never carries over from one id to the next.
    View view;
    view = finder.findRequiredView(source, R.id.null_data_bg, "field 'nullDataBg'");
    target.nullDataBg = finder.castView(view, R.id.null_data_bg, "field 'nullDataBg'");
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
    view = finder.findRequiredView(source, R.id.layoutGoodsNumber, "field 'layoutGoodsNumber'");
    target.layoutGoodsNumber = finder.castView(view, R.id.layoutGoodsNumber, "field 'layoutGoodsNumber'");
    view = finder.findRequiredView(source, R.id.MyGridViewTextView01, "field 'MyGridViewTextView01'");
    target.MyGridViewTextView01 = finder.castView(view, R.id.MyGridViewTextView01, "field 'MyGridViewTextView01'");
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
    view = finder.findRequiredView(source, R.id.toRelativeLayout, "field 'toRelativeLayout'");
    target.toRelativeLayout = finder.castView(view, R.id.toRelativeLayout, "field 'toRelativeLayout'");
    view = finder.findRequiredView(source, R.id.OrderNumber, "field 'OrderNumber'");
    target.OrderNumber = finder.castView(view, R.id.OrderNumber, "field 'OrderNumber'");
    view = finder.findRequiredView(source, R.id.orderQiangTime, "field 'orderQiangTime'");
    target.orderQiangTime = finder.castView(view, R.id.orderQiangTime, "field 'orderQiangTime'");
    view = finder.findRequiredView(source, R.id.orderZhuangTime, "field 'orderZhuangTime'");
    target.orderZhuangTime = finder.castView(view, R.id.orderZhuangTime, "field 'orderZhuangTime'");
    view = finder.findRequiredView(source, R.id.orderSongTime, "field 'orderSongTime'");
    target.orderSongTime = finder.castView(view, R.id.orderSongTime, "field 'orderSongTime'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    // The layout id and the field name differ in case (LoadingMaskView vs loadingMaskView); the id
    // on the left has to match the layout, the field on the right the fragment.
    view = finder.findRequiredView(source, R.id.LoadingMaskView, "field 'loadingMaskView'");
    target.loadingMaskView = finder.castView(view, R.id.LoadingMaskView, "field 'loadingMaskView'");
    // This view is both a field and a click target, so its description mentions both, and its
    // listener is attached right after the field is set.
    view = finder.findRequiredView(source, R.id.finishButton, "field 'finishButton' and method 'onViewClicked'");
    target.finishButton = finder.castView(view, R.id.finishButton, "field 'finishButton'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending on the main thread. A fast double tap therefore reaches onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // p0 is the clicked view itself; onViewClicked switches on its id, so all five listeners
          // can share one handler.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mapButtonAndFinishButton, "field 'mapButtonAndFinishButton'");
    target.mapButtonAndFinishButton = finder.castView(view, R.id.mapButtonAndFinishButton, "field 'mapButtonAndFinishButton'");
    view = finder.findRequiredView(source, R.id.imageViewOne, "field 'imageViewOne'");
    target.imageViewOne = finder.castView(view, R.id.imageViewOne, "field 'imageViewOne'");
    view = finder.findRequiredView(source, R.id.imageViewTwo, "field 'imageViewTwo'");
    target.imageViewTwo = finder.castView(view, R.id.imageViewTwo, "field 'imageViewTwo'");
    // The layout id gridView maps to the field gridview01; renaming either side requires changing
    // this pair of lines.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridview01'");
    target.gridview01 = finder.castView(view, R.id.gridView, "field 'gridview01'");
    // fromPhone and the four views after it have no field. They are looked up only to attach a
    // listener, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.fromPhone, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Like fromPhone, toPhone must exist in the layout even though only its click matters.
    // findRequiredView fails the whole bind if it is absent.
    view = finder.findRequiredView(source, R.id.toPhone, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fromMap, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toMap, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The contract view is the last required lookup. A failure on any earlier id stops bind before
    // this listener is attached.
    view = finder.findRequiredView(source, R.id.LooktAtTheContract, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears exactly the fields bind assigned, in the same order. A field added to bind must also be
   * nulled here, or the fragment keeps the old view after unbind.
   */
  @Override public void unbind(T target) {
    target.nullDataBg = null;
    target.orderStateOne = null;
    target.orderStateTwo = null;
    target.orderStateThree = null;
    target.stateFrom = null;
    target.fromTo = null;
    target.goodsType = null;
    target.goodsNumber = null;
    target.layoutGoodsNumber = null;
    target.MyGridViewTextView01 = null;
    target.goodsPick = null;
    target.goodsLoadPick = null;
    target.goodsUnLoadPick = null;
    target.payType = null;
    target.remark = null;
    target.fromName = null;
    target.fromAddress = null;
    target.toName = null;
    target.toAddress = null;
    target.toRelativeLayout = null;
    target.OrderNumber = null;
    target.orderQiangTime = null;
    target.orderZhuangTime = null;
    target.orderSongTime = null;
    target.actionbar = null;
    target.loadingMaskView = null;
    // finishButton is nulled like the rest, but its click listener is not removed here. A click
    // still reaching it would call onViewClicked on a fragment whose fields are null.
    target.finishButton = null;
    target.mapButtonAndFinishButton = null;
    target.imageViewOne = null;
    target.imageViewTwo = null;
    target.gridview01 = null;
  }
}
