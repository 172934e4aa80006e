/*
 * Connects the driver's in-trip panel object to the views of its host activity and routes taps on
 * three of those views to its handler methods. bind looks up each view by id, casts it to the
 * field's declared type and stores it on the target. The three tappable views get a click listener
 * that calls the matching method on the same target. unbind later clears every stored reference,
 * so bind must run first.
 */
package com.dorrerio.symiles.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrerio.symiles.R;

/**
 * Binder type for DrivingOver and its subclasses, selected through the ButterKnife.ViewBinder
 * interface.
 */
public class DrivingOver$$ViewBinder<T extends DrivingOver> implements ButterKnife.ViewBinder<T> {
  /**
   * The target and the view holder are both passed in, so the same binder can fill any DrivingOver
   * from any source that contains these ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names the field and method waiting for this id, and is used in the error raised
    // when the id is missing from the source or has the wrong type.
    view = finder.findRequiredView(source, R.id.show_hide_state, "field 'showHideState' and method 'showHideState'");
    target.showHideState = finder.castView(view, R.id.show_hide_state, "field 'showHideState'");
    // DebouncingOnClickListener filters rapid repeated taps, so one burst of taps calls
    // showHideState once instead of toggling the panel several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showHideState();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_order_info, "field 'layoutOrderInfo'");
    target.layoutOrderInfo = finder.castView(view, R.id.layout_order_info, "field 'layoutOrderInfo'");
    view = finder.findRequiredView(source, R.id.btn_over_drive, "field 'btnOverDrive' and method 'btnOverDrive'");
    target.btnOverDrive = finder.castView(view, R.id.btn_over_drive, "field 'btnOverDrive'");
    // Ending the trip goes through the same debounce, so a double tap does not ask the activity to
    // finish the order twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnOverDrive();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_driving_over, "field 'layoutDrivingOver'");
    target.layoutDrivingOver = finder.castView(view, R.id.layout_driving_over, "field 'layoutDrivingOver'");
    view = finder.findRequiredView(source, R.id.arrow_status, "field 'arrowStatus'");
    target.arrowStatus = finder.castView(view, R.id.arrow_status, "field 'arrowStatus'");
    // The passenger's avatar is both a stored field and a tap target that opens the relationship
    // view.
    view = finder.findRequiredView(source, R.id.ride_user_icon, "field 'rideUserIcon' and method 'showRelationship'");
    target.rideUserIcon = finder.castView(view, R.id.ride_user_icon, "field 'rideUserIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showRelationship();
      }
    });
    view = finder.findRequiredView(source, R.id.ride_user_name, "field 'rideUserName'");
    target.rideUserName = finder.castView(view, R.id.ride_user_name, "field 'rideUserName'");
    view = finder.findRequiredView(source, R.id.ride_user_score, "field 'rideUserScore'");
    target.rideUserScore = finder.castView(view, R.id.ride_user_score, "field 'rideUserScore'");
    view = finder.findRequiredView(source, R.id.order_start_address, "field 'orderStartAddress'");
    target.orderStartAddress = finder.castView(view, R.id.order_start_address, "field 'orderStartAddress'");
    view = finder.findRequiredView(source, R.id.order_end_address, "field 'orderEndAddress'");
    target.orderEndAddress = finder.castView(view, R.id.order_end_address, "field 'orderEndAddress'");
    view = finder.findRequiredView(source, R.id.expect_spend, "field 'expectSpend'");
    target.expectSpend = finder.castView(view, R.id.expect_spend, "field 'expectSpend'");
    view = finder.findRequiredView(source, R.id.now_spend_mile, "field 'nowSpendMile'");
    target.nowSpendMile = finder.castView(view, R.id.now_spend_mile, "field 'nowSpendMile'");
    view = finder.findRequiredView(source, R.id.now_spend_time, "field 'nowSpendTime'");
    target.nowSpendTime = finder.castView(view, R.id.now_spend_time, "field 'nowSpendTime'");
    view = finder.findRequiredView(source, R.id.rider_count, "field 'riderCount'");
    target.riderCount = finder.castView(view, R.id.rider_count, "field 'riderCount'");
  }

  /**
   * Only the field references are cleared, and the click listeners stay set on the views. After
   * this call any DrivingOver method that reaches one of these fields throws a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.showHideState = null;
    target.layoutOrderInfo = null;
    target.btnOverDrive = null;
    target.layoutDrivingOver = null;
    target.arrowStatus = null;
    target.rideUserIcon = null;
    target.rideUserName = null;
    target.rideUserScore = null;
    target.orderStartAddress = null;
    target.orderEndAddress = null;
    target.expectSpend = null;
    target.nowSpendMile = null;
    target.nowSpendTime = null;
    target.riderCount = null;
  }
}
