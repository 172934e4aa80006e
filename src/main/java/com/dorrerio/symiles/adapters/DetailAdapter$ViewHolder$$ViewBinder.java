/*
 * Looks up the five views of an item_detail row (avatar, name, time, type and count) and casts
 * each into the matching DetailAdapter.ViewHolder field. Unbind drops all five references.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dorrerio.symiles.R;

public class DetailAdapter$ViewHolder$$ViewBinder<T extends DetailAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent, and castView fails if
    // the view found is not of the field's type, so the layout must match all five fields.
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
  }

  @Override
  public void unbind(T target) {
    target.imgAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvType = null;
    target.tvCount = null;
  }
}
