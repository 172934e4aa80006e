/*
 * Looks up the not-certified and certified layouts by id and stores them in DriverActivity's two
 * view fields; unbind clears both fields so the views are not kept after the screen goes.
 */
package com.dorrerio.symiles.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class DriverActivity$$ViewBinder<T extends DriverActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_no_driver, "field 'vNotDriver'");
    target.vNotDriver = view;
    view = finder.findRequiredView(source, R.id.layout_driver, "field 'vDriver'");
    target.vDriver = view;
  }

  @Override
  public void unbind(T target) {
    target.vNotDriver = null;
    target.vDriver = null;
  }
}
