/*
 * Connects InputDialog's text field and confirm button to the views with those ids, casting each
 * to its field type, and clears both references in unbind.
 */
package com.dorrerio.symiles.views;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class InputDialog$$ViewBinder<T extends InputDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_input, "field 'edInput'");
    target.edInput = finder.castView(view, R.id.ed_input, "field 'edInput'");
    view = finder.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure'");
    target.tvEnsure = finder.castView(view, R.id.tv_ensure, "field 'tvEnsure'");
  }

  /**
   * The views themselves are left untouched, and only the dialog's references are cleared.
   */
  @Override public void unbind(T target) {
    target.edInput = null;
    target.tvEnsure = null;
  }
}
