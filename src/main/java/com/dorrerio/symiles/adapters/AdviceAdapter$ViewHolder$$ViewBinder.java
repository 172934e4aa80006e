/*
 * Copies the three row views of an AdviceAdapter.ViewHolder into its fields by id and nulls them
 * again on unbind; ButterKnife.bind in the holder's constructor runs bind with the inflated row as
 * source.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class AdviceAdapter$ViewHolder$$ViewBinder<T extends AdviceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id instead of returning null, so item_advice must
    // contain all three ids; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    // After unbind the holder's views are null until bound again.
    target.imgAvatar = null;
    target.tvName = null;
    target.tvContent = null;
  }
}
