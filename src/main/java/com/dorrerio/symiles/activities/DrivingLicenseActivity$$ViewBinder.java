/*
 * Binds DrivingLicenseActivity's date text, license image and checkbox fields for ButterKnife.
 * bind finds each required view by ID in the source, casts it and assigns it to the target. unbind
 * sets all three fields back to null.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class DrivingLicenseActivity$$ViewBinder<T extends DrivingLicenseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_useful_life, "field 'tvUsefulLife'");
    target.tvUsefulLife = finder.castView(view, R.id.tv_useful_life, "field 'tvUsefulLife'");
    view = finder.findRequiredView(source, R.id.img_drive_info, "field 'imgDriveInfo'");
    target.imgDriveInfo = finder.castView(view, R.id.img_drive_info, "field 'imgDriveInfo'");
    view = finder.findRequiredView(source, R.id.cb_delegate, "field 'cbDelegate'");
    target.cbDelegate = finder.castView(view, R.id.cb_delegate, "field 'cbDelegate'");
  }

  @Override
  public void unbind(T target) {
    target.tvUsefulLife = null;
    target.imgDriveInfo = null;
    target.cbDelegate = null;
  }
}
