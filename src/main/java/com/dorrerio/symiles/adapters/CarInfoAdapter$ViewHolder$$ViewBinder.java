package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

/**
 * Fills and clears the four row fields from the layout by view id.
 */
public class CarInfoAdapter$ViewHolder$$ViewBinder<T extends CarInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required and fails at bind time if the layout lacks the id or the view is of
    // another type.
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_plate_num, "field 'tvPlateNum'");
    target.tvPlateNum = finder.castView(view, R.id.tv_plate_num, "field 'tvPlateNum'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
  }

  /**
   * Clears the fields so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.tvNum = null;
    target.tvName = null;
    target.tvPlateNum = null;
    target.tvDelete = null;
  }
}
