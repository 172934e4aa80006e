/*
 * Wires the scan-code screen's seven view fields to their layout views and clears them again. bind
 * looks up each id in the source, casts the view to the field's type and stores it on the target.
 * unbind sets the same fields back to null once the views are no longer used.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.views.ChoosePersonLayout;

public class ScanCodeActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.ScanCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // Each lookup is required, so a missing id fails bind with the quoted field name. view is
    // reused for every lookup and cast pair.
    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ed_input, "field 'edInput'");
    target.edInput = finder.castView(view, R.id.ed_input, "field 'edInput'");
    view = finder.findRequiredView(source, R.id.layout_persons, "field 'choosePersonLayout'");
    target.choosePersonLayout = finder.castView(view, R.id.layout_persons, "field 'choosePersonLayout'");
    view = finder.findRequiredView(source, R.id.end_ride_palace, "field 'endRidePalace'");
    target.endRidePalace = finder.castView(view, R.id.end_ride_palace, "field 'endRidePalace'");
    view = finder.findRequiredView(source, R.id.start_ride_palace, "field 'startRidePalace'");
    target.startRidePalace = finder.castView(view, R.id.start_ride_palace, "field 'startRidePalace'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the views.
    target.imgAvatar = null;
    target.tvScore = null;
    target.tvName = null;
    target.edInput = null;
    target.choosePersonLayout = null;
    target.endRidePalace = null;
    target.startRidePalace = null;
  }
}
