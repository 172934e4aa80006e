/*
 * Binds the avatar ImageView and the name TextView of a contact row into
 * SelectContactAdapter.ViewHolder. bind requires both ids in the source and casts them, and unbind
 * clears both fields again.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class SelectContactAdapter$ViewHolder$$ViewBinder<T extends SelectContactAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields lets the holder outlive its row views.
    target.userHead = null;
    target.userName = null;
  }
}
