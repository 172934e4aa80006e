/*
 * Connects the activity's four header and filter TextViews to their layout ids: bind looks each id
 * up in the source through the Finder, casts it and stores it in the matching target field, and
 * unbind clears those same fields.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class NearAppointmentActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.NearAppointmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id here is looked up as required, and the quoted field name is the description
    // ButterKnife uses when reporting a view it cannot bind.
    view = finder.findRequiredView(source, R.id.tv_header_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_header_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  @Override
  public void unbind(T target) {
    target.tvRight = null;
    target.tvLocation = null;
    target.tvDistance = null;
    target.tvTime = null;
  }
}
