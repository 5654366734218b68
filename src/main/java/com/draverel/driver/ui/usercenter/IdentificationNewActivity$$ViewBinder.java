/*
 * Connects IdentificationNewActivity's view fields to its layout through ButterKnife. bind looks
 * up each required view by id in the source, casts it to the field's type and stores it on the
 * target. For eight of the fourteen views, bind also installs a click listener that forwards to
 * the activity's onViewClicked. unbind clears the same fourteen fields, so after it runs the
 * target holds no view references until bind runs again.
 */
package com.draverel.driver.ui.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draverel.driver.R;

public class IdentificationNewActivity$$ViewBinder<T extends IdentificationNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the source, so a layout lacking any of these
   * ids fails at binding time instead of leaving a null field. The text argument names the field,
   * and the method where there is one, for that error.
   */
  @Override  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
     View view;
     // The local view is reused for each id in turn, and each click listener is attached to the
     // view found just before it.
     view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener suppresses rapid repeat clicks. Every forwarded click passes the
    // clicked view, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
     view = finder.findRequiredView(source, R.id.jumpOver, "field 'jumpOver' and method 'onViewClicked'");
    target.jumpOver = finder.castView(view, R.id.jumpOver, "field 'jumpOver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.stateTextView, "field 'stateTextView'");
    target.stateTextView = finder.castView(view, R.id.stateTextView, "field 'stateTextView'");
    view = finder.findRequiredView(source, R.id.stateRelativeLyout, "field 'stateRelativeLyout'");
    target.stateRelativeLyout = finder.castView(view, R.id.stateRelativeLyout, "field 'stateRelativeLyout'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.driverId, "field 'driverId'");
    target.driverId = finder.castView(view, R.id.driverId, "field 'driverId'");
    view = finder.findRequiredView(source, R.id.driverVehicle, "field 'driverVehicle' and method 'onViewClicked'");
    target.driverVehicle = finder.castView(view, R.id.driverVehicle, "field 'driverVehicle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.driverIdLayout, "field 'driverIdLayout'");
    target.driverIdLayout = finder.castView(view, R.id.driverIdLayout, "field 'driverIdLayout'");
    view = finder.findRequiredView(source, R.id.driverPicImageView, "field 'driverPicImageView' and method 'onViewClicked'");
    target.driverPicImageView = finder.castView(view, R.id.driverPicImageView, "field 'driverPicImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vehiclePicImageView, "field 'vehiclePicImageView' and method 'onViewClicked'");
    target.vehiclePicImageView = finder.castView(view, R.id.vehiclePicImageView, "field 'vehiclePicImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.YunPicImageView, "field 'YunPicImageView' and method 'onViewClicked'");
    target.YunPicImageView = finder.castView(view, R.id.YunPicImageView, "field 'YunPicImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // NameView is stored as a plain View, so no cast is needed and no listener is attached.
    view = finder.findRequiredView(source, R.id.NameView, "field 'NameView'");
    target.NameView = view;
    view = finder.findRequiredView(source, R.id.IdLicense, "field 'IdLicense' and method 'onViewClicked'");
    target.IdLicense = finder.castView(view, R.id.IdLicense, "field 'IdLicense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind set; the click listeners stay attached to the views
   * themselves.
   */
  @Override  public void unbind(T target) {
    target.ivBack = null;
    target.jumpOver = null;
    target.stateTextView = null;
    target.stateRelativeLyout = null;
    target.name = null;
    target.driverId = null;
    target.driverVehicle = null;
    target.driverIdLayout = null;
    target.driverPicImageView = null;
    target.vehiclePicImageView = null;
    target.YunPicImageView = null;
    target.confirm = null;
    target.NameView = null;
    target.IdLicense = null;
  }
}
