/*
 * Finds the check icon, name, number and select-button views of a contact row by id and assigns
 * each, cast to the field's type, to a MultiChooseContactAdapter.ViewHolder; unbind sets the four
 * fields back to null.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class MultiChooseContactAdapter$ViewHolder$$ViewBinder<T extends MultiChooseContactAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description string when the layout lacks the id, so the row
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.cb_selected, "field 'cbSelected'");
    target.cbSelected = finder.castView(view, R.id.cb_selected, "field 'cbSelected'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.select_user, "field 'selectUser'");
    target.selectUser = finder.castView(view, R.id.select_user, "field 'selectUser'");
  }

  @Override
  public void unbind(T target) {
    target.cbSelected = null;
    target.tvName = null;
    target.tvNum = null;
    target.selectUser = null;
  }
}
