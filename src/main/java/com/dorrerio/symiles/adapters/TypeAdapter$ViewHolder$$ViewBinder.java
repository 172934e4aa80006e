/*
 * Binds the single required tv_type text view into TypeAdapter.ViewHolder, casting it to the
 * field's type, and clears it again in unbind.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class TypeAdapter$ViewHolder$$ViewBinder<T extends TypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
  }

  @Override
  public void unbind(T target) {
    target.tvType = null;
  }
}
