/*
 * Binds the fifteen views of the nearby-driving screen to fields of NearDrivingServiceActivity,
 * and clears them again. bind looks up each view by resource id through the finder and casts it to
 * the field's type. Because every lookup is findRequiredView, binding fails if the layout lacks
 * any of these ids. unbind sets the same fields to null. Each field assigned in bind must also be
 * cleared in unbind, so a view added to one method needs a matching line in the other.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.dorrerio.symiles.R;

public class NearDrivingServiceActivity$$ViewBinder<T extends NearDrivingServiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views; with ButterKnife.bind(this) it is the activity
   * itself. The quoted field name is only used in the error message for a missing view. The local
   * view is reused for each lookup before being cast into its field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.tv_header_right, "field 'tvHeaderRight'");
    target.tvHeaderRight = finder.castView(view, R.id.tv_header_right, "field 'tvHeaderRight'");
    view = finder.findRequiredView(source, R.id.btn_already_send, "field 'btnAlreadySend'");
    target.btnAlreadySend = finder.castView(view, R.id.btn_already_send, "field 'btnAlreadySend'");
    view = finder.findRequiredView(source, R.id.img_send, "field 'imgSend'");
    target.imgSend = finder.castView(view, R.id.img_send, "field 'imgSend'");
    view = finder.findRequiredView(source, R.id.btn_already_accept, "field 'btnAlreadyAccept'");
    target.btnAlreadyAccept = finder.castView(view, R.id.btn_already_accept, "field 'btnAlreadyAccept'");
    view = finder.findRequiredView(source, R.id.tv_ride_success_count, "field 'tvRideSuccessCount'");
    target.tvRideSuccessCount = finder.castView(view, R.id.tv_ride_success_count, "field 'tvRideSuccessCount'");
    view = finder.findRequiredView(source, R.id.layout_choose, "field 'layoutChoose'");
    target.layoutChoose = finder.castView(view, R.id.layout_choose, "field 'layoutChoose'");
    // mapView must be bound before the activity's init forwards onCreate to it; every later
    // lifecycle call on the activity also goes to this field.
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.tv_drive_start, "field 'tvDriveStart'");
    target.tvDriveStart = finder.castView(view, R.id.tv_drive_start, "field 'tvDriveStart'");
    view = finder.findRequiredView(source, R.id.tv_drive_distance, "field 'tvDriveDistance'");
    target.tvDriveDistance = finder.castView(view, R.id.tv_drive_distance, "field 'tvDriveDistance'");
    view = finder.findRequiredView(source, R.id.tv_drive_end, "field 'tvDriveEnd'");
    target.tvDriveEnd = finder.castView(view, R.id.tv_drive_end, "field 'tvDriveEnd'");
    view = finder.findRequiredView(source, R.id.tv_drive_time, "field 'tvDriveTime'");
    target.tvDriveTime = finder.castView(view, R.id.tv_drive_time, "field 'tvDriveTime'");
    view = finder.findRequiredView(source, R.id.previous_user, "field 'previousUser'");
    target.previousUser = finder.castView(view, R.id.previous_user, "field 'previousUser'");
    view = finder.findRequiredView(source, R.id.next_user, "field 'nextUser'");
    target.nextUser = finder.castView(view, R.id.next_user, "field 'nextUser'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
  }

  /**
   * After this runs, any activity code that still touches these fields would hit null, so it
   * belongs only at the end of the view's life.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.tvHeaderRight = null;
    target.btnAlreadySend = null;
    target.imgSend = null;
    target.btnAlreadyAccept = null;
    target.tvRideSuccessCount = null;
    target.layoutChoose = null;
    target.mapView = null;
    target.tvDriveStart = null;
    target.tvDriveDistance = null;
    target.tvDriveEnd = null;
    target.tvDriveTime = null;
    target.previousUser = null;
    target.nextUser = null;
    target.tvTips = null;
  }
}
