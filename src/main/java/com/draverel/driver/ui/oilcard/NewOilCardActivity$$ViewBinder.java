/*
 * Connects each view in the screen's layout to the matching field of a NewOilCardActivity and
 * sends clicks from 17 of those views to that activity's single onClick method. bind runs once
 * after the layout is set: for each id it finds the view, casts it to the field's type and assigns
 * it, and for clickable ids it then attaches a listener to the same view. unbind sets every bound
 * field back to null so the activity holds no view references after teardown. Both methods act
 * only on the target instance passed in, and bind must be called before any code reads the fields.
 */
package com.draverel.driver.ui.oilcard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;

/**
 * Generic over the activity type, so the same binder also serves subclasses of NewOilCardActivity;
 * the fields it writes must not be private because they are assigned directly.
 */
public class NewOilCardActivity$$ViewBinder<T extends com.draverel.driver.ui.oilcard.NewOilCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up all views in a fixed order; the first required id that is missing or has the wrong
   * type stops binding with an exception, leaving the later fields still null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call applies to the view
    // found just before it.
    View view;
    // The description string is used only in the error message; if the layout lacked tv_title, the
    // failure would name "field 'tvTitle'".
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView checks the found view against the field's declared type (TextView here) and fails
    // with the same description if it does not match.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The description mentions both the field and 'onClick' because this id is used for a field
    // and also for a click handler.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The library's debouncing listener ignores a second click that arrives before the first
    // click's re-enable step has run on the main thread, which blocks double taps from running the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view to the same target.onClick, which then chooses
        // what to do from the view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_card_type_show, "field 'tvCardTypeShow'");
    target.tvCardTypeShow = finder.castView(view, R.id.tv_card_type_show, "field 'tvCardTypeShow'");
    // The top-up and buy checkboxes get click listeners, so the activity reacts after the box has
    // already toggled its own checked state.
    view = finder.findRequiredView(source, R.id.cb_elect_card, "field 'cbElectCard' and method 'onClick'");
    target.cbElectCard = finder.castView(view, R.id.cb_elect_card, "field 'cbElectCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_elect_true, "field 'cbElectTrue' and method 'onClick'");
    target.cbElectTrue = finder.castView(view, R.id.cb_elect_true, "field 'cbElectTrue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recharge_show, "field 'tvRechargeShow'");
    target.tvRechargeShow = finder.castView(view, R.id.tv_recharge_show, "field 'tvRechargeShow'");
    view = finder.findRequiredView(source, R.id.et_recharge_money, "field 'etRechargeMoney'");
    target.etRechargeMoney = finder.castView(view, R.id.et_recharge_money, "field 'etRechargeMoney'");
    view = finder.findRequiredView(source, R.id.cb_read, "field 'cbRead'");
    target.cbRead = finder.castView(view, R.id.cb_read, "field 'cbRead'");
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney'");
    target.tvPayMoney = finder.castView(view, R.id.tv_pay_money, "field 'tvPayMoney'");
    view = finder.findRequiredView(source, R.id.btn_pay_sure, "field 'btnPaySure' and method 'onClick'");
    target.btnPaySure = finder.castView(view, R.id.btn_pay_sure, "field 'btnPaySure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three fuel-brand checkboxes each forward clicks; keeping only one of them checked is
    // done in the activity, not here.
    view = finder.findRequiredView(source, R.id.cb_qiaopai, "field 'cbQiaopai' and method 'onClick'");
    target.cbQiaopai = finder.castView(view, R.id.cb_qiaopai, "field 'cbQiaopai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_zshihua, "field 'cbZshihua' and method 'onClick'");
    target.cbZshihua = finder.castView(view, R.id.cb_zshihua, "field 'cbZshihua'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_zshiyou, "field 'cbZshiyou' and method 'onClick'");
    target.cbZshiyou = finder.castView(view, R.id.cb_zshiyou, "field 'cbZshiyou'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_return_choose, "field 'tvReturnChoose'");
    target.tvReturnChoose = finder.castView(view, R.id.tv_return_choose, "field 'tvReturnChoose'");
    view = finder.findRequiredView(source, R.id.cl_true, "field 'clTrue'");
    target.clTrue = finder.castView(view, R.id.cl_true, "field 'clTrue'");
    // The minus and plus buttons around tvNum both forward to onClick, where the card quantity is
    // changed.
    view = finder.findRequiredView(source, R.id.btn_reduce, "field 'btnReduce' and method 'onClick'");
    target.btnReduce = finder.castView(view, R.id.btn_reduce, "field 'btnReduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.cl_elect, "field 'clElect'");
    target.clElect = finder.castView(view, R.id.cl_elect, "field 'clElect'");
    view = finder.findRequiredView(source, R.id.tv_show_num, "field 'tvShowNum'");
    target.tvShowNum = finder.castView(view, R.id.tv_show_num, "field 'tvShowNum'");
    view = finder.findRequiredView(source, R.id.tv_show_reduce_money, "field 'tvShowReduceMoney'");
    target.tvShowReduceMoney = finder.castView(view, R.id.tv_show_reduce_money, "field 'tvShowReduceMoney'");
    view = finder.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType'");
    target.tvCardType = finder.castView(view, R.id.tv_card_type, "field 'tvCardType'");
    view = finder.findRequiredView(source, R.id.tv_read, "field 'tvRead' and method 'onClick'");
    target.tvRead = finder.castView(view, R.id.tv_read, "field 'tvRead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The six package checkboxes cb1 to cb6 are bound without click listeners; the activity reacts
    // to their state through check-change listeners instead.
    view = finder.findRequiredView(source, R.id.cb_1, "field 'cb1'");
    target.cb1 = finder.castView(view, R.id.cb_1, "field 'cb1'");
    view = finder.findRequiredView(source, R.id.cb_2, "field 'cb2'");
    target.cb2 = finder.castView(view, R.id.cb_2, "field 'cb2'");
    view = finder.findRequiredView(source, R.id.cb_3, "field 'cb3'");
    target.cb3 = finder.castView(view, R.id.cb_3, "field 'cb3'");
    view = finder.findRequiredView(source, R.id.cb_4, "field 'cb4'");
    target.cb4 = finder.castView(view, R.id.cb_4, "field 'cb4'");
    view = finder.findRequiredView(source, R.id.cb_5, "field 'cb5'");
    target.cb5 = finder.castView(view, R.id.cb_5, "field 'cb5'");
    view = finder.findRequiredView(source, R.id.cb_6, "field 'cb6'");
    target.cb6 = finder.castView(view, R.id.cb_6, "field 'cb6'");
    view = finder.findRequiredView(source, R.id.tv_null, "field 'tvNull'");
    target.tvNull = finder.castView(view, R.id.tv_null, "field 'tvNull'");
    // The empty-state overlay is clickable so a tap can ask for the data again.
    view = finder.findRequiredView(source, R.id.rl_null, "field 'rlNull' and method 'onClick'");
    target.rlNull = finder.castView(view, R.id.rl_null, "field 'rlNull'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv_1, "field 'tv1'");
    // Each row layout ll1 to ll6 forwards its click so that tapping anywhere in a row can toggle
    // that row's checkbox.
    view = finder.findRequiredView(source, R.id.ll_1, "field 'll1' and method 'onClick'");
    target.ll1 = finder.castView(view, R.id.ll_1, "field 'll1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv_2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.ll_2, "field 'll2' and method 'onClick'");
    target.ll2 = finder.castView(view, R.id.ll_2, "field 'll2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_3, "field 'tv3'");
    target.tv3 = finder.castView(view, R.id.tv_3, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.ll_3, "field 'll3' and method 'onClick'");
    target.ll3 = finder.castView(view, R.id.ll_3, "field 'll3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_4, "field 'tv4'");
    target.tv4 = finder.castView(view, R.id.tv_4, "field 'tv4'");
    view = finder.findRequiredView(source, R.id.ll_4, "field 'll4' and method 'onClick'");
    target.ll4 = finder.castView(view, R.id.ll_4, "field 'll4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_5, "field 'tv5'");
    target.tv5 = finder.castView(view, R.id.tv_5, "field 'tv5'");
    view = finder.findRequiredView(source, R.id.ll_5, "field 'll5' and method 'onClick'");
    target.ll5 = finder.castView(view, R.id.ll_5, "field 'll5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_6, "field 'tv6'");
    target.tv6 = finder.castView(view, R.id.tv_6, "field 'tv6'");
    view = finder.findRequiredView(source, R.id.ll_6, "field 'll6' and method 'onClick'");
    target.ll6 = finder.castView(view, R.id.ll_6, "field 'll6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the same fields that bind assigned, in the same order; the click listeners set in bind
   * stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.tvCardTypeShow = null;
    target.cbElectCard = null;
    target.cbElectTrue = null;
    target.tvRechargeShow = null;
    target.etRechargeMoney = null;
    target.cbRead = null;
    target.tvPayMoney = null;
    target.btnPaySure = null;
    target.cbQiaopai = null;
    target.cbZshihua = null;
    target.cbZshiyou = null;
    target.tvReturnChoose = null;
    target.clTrue = null;
    target.btnReduce = null;
    target.tvNum = null;
    target.btnAdd = null;
    target.scrollView = null;
    target.clElect = null;
    target.tvShowNum = null;
    target.tvShowReduceMoney = null;
    target.tvCardType = null;
    target.tvRead = null;
    target.cb1 = null;
    target.cb2 = null;
    target.cb3 = null;
    target.cb4 = null;
    target.cb5 = null;
    target.cb6 = null;
    target.tvNull = null;
    target.rlNull = null;
    target.tv1 = null;
    target.ll1 = null;
    target.tv2 = null;
    target.ll2 = null;
    target.tv3 = null;
    target.ll3 = null;
    target.tv4 = null;
    target.ll4 = null;
    target.tv5 = null;
    target.ll5 = null;
    target.tv6 = null;
    target.ll6 = null;
  }
}
