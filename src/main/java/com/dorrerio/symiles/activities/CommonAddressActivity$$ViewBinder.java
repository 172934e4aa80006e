/*
 * Connects the swipe-menu list of CommonAddressActivity to the mSwipeMenuList view of its layout
 * on bind, and sets the field back to null on unbind. The view is required, so a missing id fails
 * at bind.
 */
package com.dorrerio.symiles.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class CommonAddressActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.CommonAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mSwipeMenuList, "field 'mSwipeMenuList'");
    target.mSwipeMenuList = finder.castView(view, R.id.mSwipeMenuList, "field 'mSwipeMenuList'");
  }

  @Override
  public void unbind(T target) {
    target.mSwipeMenuList = null;
  }
}
