/*
 * Looks up the avatar image and name text of a recommended-contact child row by id and assigns
 * them, cast to their field types, to RecommendedExAdapter.ChildHolder; unbind clears both.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class RecommendedExAdapter$ChildHolder$$ViewBinder<T extends RecommendedExAdapter.ChildHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id stops binding with the given field description.
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  @Override
  public void unbind(T target) {
    target.imgAvatar = null;
    target.tvName = null;
  }
}
