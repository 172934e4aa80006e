/*
 * Finds the recommend-state text view by id, casts it and assigns it to
 * RecommendAdapter.ViewHolder's single field; unbind clears that field.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class RecommendAdapter$ViewHolder$$ViewBinder<T extends RecommendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommend_state, "field 'recommendState'");
    target.recommendState = finder.castView(view, R.id.recommend_state, "field 'recommendState'");
  }

  @Override
  public void unbind(T target) {
    // The field is cleared so the row view is not held after unbinding.
    target.recommendState = null;
  }
}
