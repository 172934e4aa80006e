/*
 * Binds SearchAddressActivity's search box to R.id.ed_search; bind fails with the quoted field
 * name if that view is missing, and unbind sets the field back to null.
 */
package com.dorrerio.symiles.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;

public class SearchAddressActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.SearchAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'");
    target.edSearch = finder.castView(view, R.id.ed_search, "field 'edSearch'");
  }

  @Override
  public void unbind(T target) {
    target.edSearch = null;
  }
}
