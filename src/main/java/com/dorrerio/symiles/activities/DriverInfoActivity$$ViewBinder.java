/*
 * Binds DriverInfoActivity's four view fields for ButterKnife. bind looks up each view in the
 * source by its ID, casts it to the field's type and stores it on the target. unbind clears the
 * same fields. The quoted field names label the error ButterKnife raises when a required view is
 * missing or has the wrong type.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class DriverInfoActivity$$ViewBinder<T extends DriverInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_bg, "field 'flBg'");
    target.flBg = finder.castView(view, R.id.fl_bg, "field 'flBg'");
    view = finder.findRequiredView(source, R.id.tv_audited, "field 'tvAudited'");
    target.tvAudited = finder.castView(view, R.id.tv_audited, "field 'tvAudited'");
    view = finder.findRequiredView(source, R.id.tv_useful_life, "field 'tvUsefulLife'");
    target.tvUsefulLife = finder.castView(view, R.id.tv_useful_life, "field 'tvUsefulLife'");
    view = finder.findRequiredView(source, R.id.img_drive_info, "field 'imgDriveInfo'");
    target.imgDriveInfo = finder.castView(view, R.id.img_drive_info, "field 'imgDriveInfo'");
  }

  @Override
  public void unbind(T target) {
    target.flBg = null;
    target.tvAudited = null;
    target.tvUsefulLife = null;
    target.imgDriveInfo = null;
  }
}
