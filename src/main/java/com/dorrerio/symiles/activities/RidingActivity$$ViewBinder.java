/*
 * Connects the view fields of RidingActivity to views from its layout, and clears them again. bind
 * looks up each of ten resource ids in the given source and casts the result into the matching
 * field, and unbind nulls those same ten fields.
 */
package com.dorrerio.symiles.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class RidingActivity$$ViewBinder<T extends RidingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails with the quoted field description when the
   * id is absent from the source, and castView converts the view to the field's declared type.
   * Keeping one id per field pair means a renamed layout id must be changed in both calls.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.driver_icon, "field 'driverIcon'");
    target.driverIcon = finder.castView(view, R.id.driver_icon, "field 'driverIcon'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driver_desc, "field 'driverDesc'");
    target.driverDesc = finder.castView(view, R.id.driver_desc, "field 'driverDesc'");
    view = finder.findRequiredView(source, R.id.call_driver, "field 'callDriver'");
    target.callDriver = finder.castView(view, R.id.call_driver, "field 'callDriver'");
    view = finder.findRequiredView(source, R.id.riding_state, "field 'ridingState'");
    target.ridingState = finder.castView(view, R.id.riding_state, "field 'ridingState'");
    view = finder.findRequiredView(source, R.id.driver_car_info, "field 'driverCarInfo'");
    target.driverCarInfo = finder.castView(view, R.id.driver_car_info, "field 'driverCarInfo'");
    view = finder.findRequiredView(source, R.id.driver_time, "field 'driverTime'");
    target.driverTime = finder.castView(view, R.id.driver_time, "field 'driverTime'");
    view = finder.findRequiredView(source, R.id.driver_distance, "field 'driverDistance'");
    target.driverDistance = finder.castView(view, R.id.driver_distance, "field 'driverDistance'");
    view = finder.findRequiredView(source, R.id.layout_driving, "field 'layoutDriving'");
    target.layoutDriving = finder.castView(view, R.id.layout_driving, "field 'layoutDriving'");
  }

  /**
   * Drops every reference that bind set, so the target stops holding its views once it is torn
   * down.
   */
  @Override public void unbind(T target) {
    target.btnCancel = null;
    target.driverIcon = null;
    target.driverName = null;
    target.driverDesc = null;
    target.callDriver = null;
    target.ridingState = null;
    target.driverCarInfo = null;
    target.driverTime = null;
    target.driverDistance = null;
    target.layoutDriving = null;
  }
}
