/*
 * Binds the delete icon, bank name and card number views of a card row by id onto a
 * PaySettingAdapter.ViewHolder, casting each to its field's type; unbind nulls the three fields.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class PaySettingAdapter$ViewHolder$$ViewBinder<T extends PaySettingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_delete, "field 'imgDelete'");
    target.imgDelete = finder.castView(view, R.id.img_delete, "field 'imgDelete'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the row views be released along with the holder.
    target.imgDelete = null;
    target.tvName = null;
    target.tvNum = null;
  }
}
