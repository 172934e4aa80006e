/*
 * Wires the three views of a common-address row, tv_name, tv_detail and ic_arrow, into
 * CommonAddressAdapter.ViewHolder's fields and sets them back to null on unbind.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dorrerio.symiles.R;

public class CommonAddressAdapter$ViewHolder$$ViewBinder<T extends CommonAddressAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id stops binding with an error naming the field, so all
    // three ids must exist in the row layout.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.ic_arrow, "field 'icArrow'");
    target.icArrow = finder.castView(view, R.id.ic_arrow, "field 'icArrow'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvDetail = null;
    target.icArrow = null;
  }
}
