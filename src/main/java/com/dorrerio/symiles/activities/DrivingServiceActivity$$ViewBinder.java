/*
 * Looks up thirteen views by resource id in a given source and stores each in the matching field
 * of a DrivingServiceActivity, then clears those fields again. bind must run before the activity
 * touches any of these fields, and unbind sets every one of them back to null so the views are no
 * longer held. Each lookup is required, so a layout that lacks one of the ids fails inside bind
 * instead of leaving a null field behind.
 */
package com.dorrerio.symiles.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

/**
 * Generic over T so any subclass of DrivingServiceActivity reuses the same binding. The target
 * fields are written directly, which needs them to be visible from this package.
 */
public class DrivingServiceActivity$$ViewBinder<T extends DrivingServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup. Each found view is cast to the field's
    // declared type before it is assigned, and the quoted text names the field in any failure
    // message.
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.tv_header_right, "field 'tvHeaderRight'");
    target.tvHeaderRight = finder.castView(view, R.id.tv_header_right, "field 'tvHeaderRight'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.line_location, "field 'lineLocation'");
    target.lineLocation = finder.castView(view, R.id.line_location, "field 'lineLocation'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.line_distance, "field 'lineDistance'");
    target.lineDistance = finder.castView(view, R.id.line_distance, "field 'lineDistance'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.line_time, "field 'lineTime'");
    target.lineTime = finder.castView(view, R.id.line_time, "field 'lineTime'");
    view = finder.findRequiredView(source, R.id.layout_near_drive, "field 'layoutNearDrive'");
    target.layoutNearDrive = finder.castView(view, R.id.layout_near_drive, "field 'layoutNearDrive'");
    view = finder.findRequiredView(source, R.id.btn_already_send, "field 'btnAlreadySend'");
    target.btnAlreadySend = finder.castView(view, R.id.btn_already_send, "field 'btnAlreadySend'");
    view = finder.findRequiredView(source, R.id.img_send, "field 'imgSend'");
    target.imgSend = finder.castView(view, R.id.img_send, "field 'imgSend'");
    view = finder.findRequiredView(source, R.id.btn_already_accept, "field 'btnAlreadyAccept'");
    target.btnAlreadyAccept = finder.castView(view, R.id.btn_already_accept, "field 'btnAlreadyAccept'");
    view = finder.findRequiredView(source, R.id.tv_ride_success_count, "field 'tvRideSuccessCount'");
    target.tvRideSuccessCount = finder.castView(view, R.id.tv_ride_success_count, "field 'tvRideSuccessCount'");
  }

  /**
   * Nulls exactly the fields bind set, in the same order. It does not remove the click listeners
   * the activity attached to those views.
   */
  @Override
  public void unbind(T target) {
    target.imgBack = null;
    target.tvHeaderRight = null;
    target.tvLocation = null;
    target.lineLocation = null;
    target.tvDistance = null;
    target.lineDistance = null;
    target.tvTime = null;
    target.lineTime = null;
    target.layoutNearDrive = null;
    target.btnAlreadySend = null;
    target.imgSend = null;
    target.btnAlreadyAccept = null;
    target.tvRideSuccessCount = null;
  }
}
