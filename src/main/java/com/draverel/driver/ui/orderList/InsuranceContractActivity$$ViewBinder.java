/*
 * Connects InsuranceContractActivity's fourteen TextView fields and its back-button handler to the
 * views in the given source, and later releases those field references. bind looks up each view by
 * resource id, casts it to the field's declared type and stores it on the target; unbind sets the
 * same fields back to null. The activity calls bind and unbind through ButterKnife, so bind has to
 * run after the layout has been set.
 */
package com.draverel.driver.ui.orderList;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;

public class InsuranceContractActivity$$ViewBinder<T extends InsuranceContractActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws an exception carrying the field description when the id is absent
   * from the source. A layout missing any of these ids stops binding at that view, and fields
   * assigned earlier in the sequence keep their values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.driverPhone, "field 'driverPhone'");
    // castView uses the field's generic type, here TextView, so a view of another class under this
    // id fails the cast with the same descriptive message.
    target.driverPhone = finder.castView(view, R.id.driverPhone, "field 'driverPhone'");
    view = finder.findRequiredView(source, R.id.driverName, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driverName, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driverID, "field 'driverID'");
    target.driverID = finder.castView(view, R.id.driverID, "field 'driverID'");
    view = finder.findRequiredView(source, R.id.vehicleNumber, "field 'vehicleNumber'");
    target.vehicleNumber = finder.castView(view, R.id.vehicleNumber, "field 'vehicleNumber'");
    view = finder.findRequiredView(source, R.id.payType, "field 'payType'");
    target.payType = finder.castView(view, R.id.payType, "field 'payType'");
    view = finder.findRequiredView(source, R.id.FromPhone, "field 'FromPhone'");
    target.FromPhone = finder.castView(view, R.id.FromPhone, "field 'FromPhone'");
    view = finder.findRequiredView(source, R.id.goodsName, "field 'goodsName'");
    target.goodsName = finder.castView(view, R.id.goodsName, "field 'goodsName'");
    view = finder.findRequiredView(source, R.id.pick, "field 'pick'");
    target.pick = finder.castView(view, R.id.pick, "field 'pick'");
    view = finder.findRequiredView(source, R.id.unLoadAddress, "field 'unLoadAddress'");
    target.unLoadAddress = finder.castView(view, R.id.unLoadAddress, "field 'unLoadAddress'");
    view = finder.findRequiredView(source, R.id.loadAddress, "field 'loadAddress'");
    target.loadAddress = finder.castView(view, R.id.loadAddress, "field 'loadAddress'");
    view = finder.findRequiredView(source, R.id.targetAddress, "field 'targetAddress'");
    target.targetAddress = finder.castView(view, R.id.targetAddress, "field 'targetAddress'");
    view = finder.findRequiredView(source, R.id.targetPhone, "field 'targetPhone'");
    target.targetPhone = finder.castView(view, R.id.targetPhone, "field 'targetPhone'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.AgreedLocationText, "field 'AgreedLocationText'");
    target.AgreedLocationText = finder.castView(view, R.id.AgreedLocationText, "field 'AgreedLocationText'");
    // The back button is looked up but not stored in a field; it only gets a click listener
    // attached.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled on the main thread, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Clears only the fourteen fields; the listener set on iv_back stays attached to that view.
   */
  @Override public void unbind(T target) {
    target.driverPhone = null;
    target.driverName = null;
    target.driverID = null;
    target.vehicleNumber = null;
    target.payType = null;
    target.FromPhone = null;
    target.goodsName = null;
    target.pick = null;
    target.unLoadAddress = null;
    target.loadAddress = null;
    target.targetAddress = null;
    target.targetPhone = null;
    target.remark = null;
    target.AgreedLocationText = null;
  }
}
