/*
 * Binds the picture ImageView and its delete button of an image row into
 * ShowImageAdapter.ViewHolder. Both ids must be present in the source, and unbind clears the two
 * fields so the holder no longer references the views.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class ShowImageAdapter$ViewHolder$$ViewBinder<T extends ShowImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_content, "field 'imgContent'");
    target.imgContent = finder.castView(view, R.id.img_content, "field 'imgContent'");
    view = finder.findRequiredView(source, R.id.img_delete, "field 'imgDelete'");
    target.imgDelete = finder.castView(view, R.id.img_delete, "field 'imgDelete'");
  }

  @Override
  public void unbind(T target) {
    target.imgContent = null;
    target.imgDelete = null;
  }
}
