/*
 * Assigns the street and address text views of a place row, looked up by id and cast to their
 * field types, to a PoiItemAdapter.ViewHolder; unbind sets both back to null.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class PoiItemAdapter$ViewHolder$$ViewBinder<T extends PoiItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A missing id makes findRequiredView throw.
    View view;
    view = finder.findRequiredView(source, R.id.tv_street, "field 'tvStreet'");
    target.tvStreet = finder.castView(view, R.id.tv_street, "field 'tvStreet'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
  }

  @Override
  public void unbind(T target) {
    // Nulling releases the holder's references to the row views.
    target.tvStreet = null;
    target.tvAddress = null;
  }
}
