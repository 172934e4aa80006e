/*
 * Binds the selection icon and the name and plate text views of a car row into
 * SetCarInfoAdapter.ViewHolder, failing with the quoted field name when an id is missing. unbind
 * clears the three fields.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class SetCarInfoAdapter$ViewHolder$$ViewBinder<T extends SetCarInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_plate_num, "field 'tvPlateNum'");
    target.tvPlateNum = finder.castView(view, R.id.tv_plate_num, "field 'tvPlateNum'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the holder references no views and needs another bind before use.
    target.tvNum = null;
    target.tvName = null;
    target.tvPlateNum = null;
  }
}
