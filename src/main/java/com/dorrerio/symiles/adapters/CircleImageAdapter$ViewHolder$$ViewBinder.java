/*
 * Connects CircleImageAdapter.ViewHolder's imgAvatar field to the row's img_avatar view, and
 * clears that reference again on unbind.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dorrerio.symiles.R;

public class CircleImageAdapter$ViewHolder$$ViewBinder<T extends CircleImageAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Fails with an error naming 'imgAvatar' when the row layout has no img_avatar view.
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
  }

  @Override
  public void unbind(T target) {
    target.imgAvatar = null;
  }
}
