/*
 * Wires the eight views of a ride record row into RideRecodeAdapter.ViewHolder and releases them
 * again. bind looks up each id in the source through the Finder and casts it to the field's type.
 * unbind clears the same eight fields, so it pairs with an earlier bind.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class RideRecodeAdapter$ViewHolder$$ViewBinder<T extends RideRecodeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from the source, so
    // every id here must exist in the item_ride_recode layout the adapter inflates. castView then
    // checks the found view against the field type.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_value, "field 'tvValue'");
    target.tvValue = finder.castView(view, R.id.tv_value, "field 'tvValue'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.layout_value, "field 'layoutValue'");
    target.layoutValue = finder.castView(view, R.id.layout_value, "field 'layoutValue'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd'");
    target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the references lets the holder be kept without pinning the row's views; the holder
    // needs a new bind before its fields are used again.
    target.tvTime = null;
    target.tvType = null;
    target.tvValue = null;
    target.tvUnit = null;
    target.tvComment = null;
    target.layoutValue = null;
    target.tvStart = null;
    target.tvEnd = null;
  }
}
