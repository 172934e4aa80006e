/*
 * Binds the text view and the check image of a selectable row into TextSelectedAdapter.ViewHolder,
 * looking up each required id in the source and casting it. unbind sets both fields back to null
 * so the holder stops referencing the views.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class TextSelectedAdapter$ViewHolder$$ViewBinder<T extends TextSelectedAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.img_selected, "field 'imgSelected'");
    target.imgSelected = finder.castView(view, R.id.img_selected, "field 'imgSelected'");
  }

  @Override
  public void unbind(T target) {
    target.tvContent = null;
    target.imgSelected = null;
  }
}
