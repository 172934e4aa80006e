/*
 * Connects ChooseAvatarDialog's four text views to its layout. bind looks up each id in the
 * source, casts it and stores it in the matching field, and unbind clears the same four fields.
 * ChooseAvatarDialog calls ButterKnife.bind(this) after setContentView, once these views exist.
 */
package com.dorrerio.symiles.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class ChooseAvatarDialog$$ViewBinder<T extends com.dorrerio.symiles.views.ChooseAvatarDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required and fails with the quoted field description if the id is absent, so
    // the layout must contain all four views.
    view = finder.findRequiredView(source, R.id.tv_take_photo, "field 'tvTakePhoto'");
    target.tvTakePhoto = finder.castView(view, R.id.tv_take_photo, "field 'tvTakePhoto'");
    view = finder.findRequiredView(source, R.id.tv_gallery, "field 'tvGallery'");
    target.tvGallery = finder.castView(view, R.id.tv_gallery, "field 'tvGallery'");
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk'");
    target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.tvTakePhoto = null;
    target.tvGallery = null;
    target.tvOk = null;
    target.tvTitle = null;
  }

}
