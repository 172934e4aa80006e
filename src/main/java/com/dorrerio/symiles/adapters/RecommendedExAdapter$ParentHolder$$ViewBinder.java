/*
 * Binds a group header's title, arrow image and count views, found by id and cast to the field
 * types, to RecommendedExAdapter.ParentHolder; unbind nulls all three.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class RecommendedExAdapter$ParentHolder$$ViewBinder<T extends RecommendedExAdapter.ParentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.img_arrow, "field 'imgArrow'");
    target.imgArrow = finder.castView(view, R.id.img_arrow, "field 'imgArrow'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the header views be released once the holder is unbound.
    target.tvTitle = null;
    target.imgArrow = null;
    target.tvCount = null;
  }
}
