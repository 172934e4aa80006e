/*
 * Wires each of the fourteen views in one driving-service list row to the matching field of
 * DrivingServiceAdapter.ViewHolder, and clears them again. bind looks up every view by its
 * resource ID inside source, the inflated row handed over by ButterKnife.bind, and casts it to the
 * field's declared type. unbind sets all the same fields to null. The description string passed
 * with each ID names the field, so a missing view or a wrong type can be traced to that field in
 * the error.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class DrivingServiceAdapter$ViewHolder$$ViewBinder<T extends DrivingServiceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the row layout must contain all fourteen IDs. The first absent ID
   * stops binding with an error and leaves the later fields unset. The one local view is reused
   * for each lookup before it is cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd'");
    target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_time_type, "field 'tvTimeType'");
    target.tvTimeType = finder.castView(view, R.id.tv_time_type, "field 'tvTimeType'");
    view = finder.findRequiredView(source, R.id.tv_miles, "field 'tvMiles'");
    target.tvMiles = finder.castView(view, R.id.tv_miles, "field 'tvMiles'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_person_count, "field 'tvPersonCount'");
    target.tvPersonCount = finder.castView(view, R.id.tv_person_count, "field 'tvPersonCount'");
    view = finder.findRequiredView(source, R.id.layout_item, "field 'layoutItem'");
    target.layoutItem = finder.castView(view, R.id.layout_item, "field 'layoutItem'");
    view = finder.findRequiredView(source, R.id.tv_miles_notice, "field 'tvMilesNotice'");
    target.tvMilesNotice = finder.castView(view, R.id.tv_miles_notice, "field 'tvMilesNotice'");
    view = finder.findRequiredView(source, R.id.tv_miles_unit, "field 'tvMilesUnit'");
    target.tvMilesUnit = finder.castView(view, R.id.tv_miles_unit, "field 'tvMilesUnit'");
    view = finder.findRequiredView(source, R.id.line_miles_notice, "field 'lineMilesNotice'");
    target.lineMilesNotice = finder.castView(view, R.id.line_miles_notice, "field 'lineMilesNotice'");
    view = finder.findRequiredView(source, R.id.layout_drive_info, "field 'layoutDriveInfo'");
    target.layoutDriveInfo = finder.castView(view, R.id.layout_drive_info, "field 'layoutDriveInfo'");
    view = finder.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure'");
    target.tvEnsure = finder.castView(view, R.id.tv_ensure, "field 'tvEnsure'");
  }

  /**
   * Clears the same fourteen fields that bind fills, so a kept ViewHolder no longer holds the
   * row's views. Keep this list in step with bind whenever a field is added or removed.
   */
  @Override public void unbind(T target) {
    target.imgAvatar = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvTime = null;
    target.tvTimeType = null;
    target.tvMiles = null;
    target.tvDistance = null;
    target.tvPersonCount = null;
    target.layoutItem = null;
    target.tvMilesNotice = null;
    target.tvMilesUnit = null;
    target.lineMilesNotice = null;
    target.layoutDriveInfo = null;
    target.tvEnsure = null;
  }
}
