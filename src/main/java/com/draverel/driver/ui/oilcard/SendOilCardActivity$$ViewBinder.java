/*
 * Connects the views of the send-oil-card screen to the activity's fields. bind looks up each
 * required view by id in the source, casts it to the field's type and stores it on the target, and
 * unbind clears those same eleven fields. The back arrow and the send button also get a click
 * listener that forwards to the target's single onClick, which tells them apart by view id.
 */
package com.draverel.driver.ui.oilcard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;

public class SendOilCardActivity$$ViewBinder<T extends com.draverel.driver.ui.oilcard.SendOilCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field and method, when the id is absent, so a layout
    // missing any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener drops clicks that arrive before the main thread re-enables it, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_card_no, "field 'tvCardNo'");
    target.tvCardNo = finder.castView(view, R.id.tv_card_no, "field 'tvCardNo'");
    view = finder.findRequiredView(source, R.id.tv_card_money, "field 'tvCardMoney'");
    target.tvCardMoney = finder.castView(view, R.id.tv_card_money, "field 'tvCardMoney'");
    view = finder.findRequiredView(source, R.id.tv_card_num, "field 'tvCardNum'");
    target.tvCardNum = finder.castView(view, R.id.tv_card_num, "field 'tvCardNum'");
    view = finder.findRequiredView(source, R.id.tv_card_money_true, "field 'tvCardMoneyTrue'");
    target.tvCardMoneyTrue = finder.castView(view, R.id.tv_card_money_true, "field 'tvCardMoneyTrue'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");
    target.etMoney = finder.castView(view, R.id.et_money, "field 'etMoney'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.et_remark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    // The field is a plain View, so no cast is needed.
    target.viewBg = view;
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so code touching these views after unbind sees null.
    target.ivBack = null;
    target.tvCardNo = null;
    target.tvCardMoney = null;
    target.tvCardNum = null;
    target.tvCardMoneyTrue = null;
    target.etName = null;
    target.etPhone = null;
    target.etMoney = null;
    target.etRemark = null;
    target.btnSend = null;
    target.viewBg = null;
  }
}
