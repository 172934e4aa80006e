/*
 * Binds three views of CancelAuthActivity: bind looks each one up by id as required and casts it
 * into its field, and unbind nulls the same three fields.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class CancelAuthActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.CancelAuthActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the description ButterKnife puts in its error when the id is
    // missing or the view cannot be cast to the field's type.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_cancel_auth, "field 'tvCancelAuth'");
    target.tvCancelAuth = finder.castView(view, R.id.tv_cancel_auth, "field 'tvCancelAuth'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvCancelAuth = null;
    target.imgAvatar = null;
  }
}
