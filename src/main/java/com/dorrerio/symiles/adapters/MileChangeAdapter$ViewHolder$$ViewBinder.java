/*
 * Looks up the three text views of a mile-change row by id, casts each to its field's type and
 * assigns it to a MileChangeAdapter.ViewHolder; unbind clears the same three fields.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class MileChangeAdapter$ViewHolder$$ViewBinder<T extends MileChangeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.way, "field 'way'");
    target.way = finder.castView(view, R.id.way, "field 'way'");
    view = finder.findRequiredView(source, R.id.mile_change, "field 'mileChange'");
    target.mileChange = finder.castView(view, R.id.mile_change, "field 'mileChange'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views once it is unbound.
    target.time = null;
    target.way = null;
    target.mileChange = null;
  }
}
