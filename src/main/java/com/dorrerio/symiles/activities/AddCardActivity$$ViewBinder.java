/*
 * Connects AddCardActivity's five annotated view fields to views in its layout through
 * ButterKnife. bind looks each id up in the source, casts the view to the field's type and assigns
 * it, and unbind clears the same fields. bind must run before the activity touches any of these
 * fields.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class AddCardActivity$$ViewBinder<T extends AddCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks one of the ids stops binding with an error
   * that names the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ed_card_bank, "field 'edCardBank'");
    target.edCardBank = finder.castView(view, R.id.ed_card_bank, "field 'edCardBank'");
    view = finder.findRequiredView(source, R.id.ed_card_num, "field 'edCardNum'");
    target.edCardNum = finder.castView(view, R.id.ed_card_num, "field 'edCardNum'");
    view = finder.findRequiredView(source, R.id.ed_card_name, "field 'edCardName'");
    target.edCardName = finder.castView(view, R.id.ed_card_name, "field 'edCardName'");
  }

  /**
   * Clears every field that bind set, so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvAdd = null;
    target.tvName = null;
    target.edCardBank = null;
    target.edCardNum = null;
    target.edCardName = null;
  }
}
