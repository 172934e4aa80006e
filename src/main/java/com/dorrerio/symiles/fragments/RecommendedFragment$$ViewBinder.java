/*
 * Binds the single expandable list of a RecommendedFragment by id into its exRecommended field,
 * and clears that field again on unbind.
 */
package com.dorrerio.symiles.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class RecommendedFragment$$ViewBinder<T extends com.dorrerio.symiles.fragments.RecommendedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ex_recommended, "field 'exRecommended'");
    target.exRecommended = finder.castView(view, R.id.ex_recommended, "field 'exRecommended'");
  }

  @Override
  public void unbind(T target) {
    // Setting this to null lets the fragment's visibility check see that the views are gone.
    target.exRecommended = null;
  }
}
