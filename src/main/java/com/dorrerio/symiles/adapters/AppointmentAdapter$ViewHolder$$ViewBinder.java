/*
 * Looks up the fifteen views of an appointment row by id, stores each in the matching
 * AppointmentAdapter.ViewHolder field, and clears those same fields on unbind. ButterKnife.bind in
 * the holder constructor drives bind with the inflated item_appoint view as source. Every lookup
 * is required, so a layout that lacks any of these ids fails at bind time instead of leaving a
 * null field for setData or setStatus to hit later.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class AppointmentAdapter$ViewHolder$$ViewBinder<T extends AppointmentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is a scratch slot reused by every pair: find one id, then cast it into its field.
    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    // castView casts to the field type; changing a view's class in the layout must match the field
    // declared in the ViewHolder.
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    view = finder.findRequiredView(source, R.id.tv_reverse_type, "field 'tvReverseType'");
    target.tvReverseType = finder.castView(view, R.id.tv_reverse_type, "field 'tvReverseType'");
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
    // layoutItem, lineMilesNotice and layoutDriveInfo are cast to LinearLayout, not TextView;
    // setStatus hides the last two as whole groups.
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
    // tvEnsure is the view whose click listener setEvent replaces on every getView.
    view = finder.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure'");
    target.tvEnsure = finder.castView(view, R.id.tv_ensure, "field 'tvEnsure'");
  }

  @Override public void unbind(T target) {
    // Each field set in bind is cleared here; a field added to one method must be added to the
    // other.
    target.imgAvatar = null;
    target.tvStart = null;
    target.tvReverseType = null;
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
