/*
 * Binds the title_menu RadioGroup from the layout into the activity's titleMenu field, and clears
 * that field again on unbind.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class RecommendActivity$$ViewBinder<T extends RecommendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error when the view is absent, and the quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.title_menu, "field 'titleMenu'");
    target.titleMenu = finder.castView(view, R.id.title_menu, "field 'titleMenu'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the field drops the activity's reference to the view.
    target.titleMenu = null;
  }
}
