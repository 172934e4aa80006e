/*
 * Binds SearchDriverActivity's mobile box to R.id.ed_driver_mobile; bind fails with the quoted
 * field name if that view is missing, and unbind sets the field back to null.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class SearchDriverActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.SearchDriverActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_driver_mobile, "field 'edDriverMobile'");
    target.edDriverMobile = finder.castView(view, R.id.ed_driver_mobile, "field 'edDriverMobile'");
  }

  @Override
  public void unbind(T target) {
    target.edDriverMobile = null;
  }
}
