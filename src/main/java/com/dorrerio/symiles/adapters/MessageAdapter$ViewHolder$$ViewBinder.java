/*
 * Attaches the type, title, time and content text views of a message row to
 * MessageAdapter.ViewHolder by required ID lookup and cast. unbind nulls those four fields. A
 * missing ID stops binding with an error naming the field.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class MessageAdapter$ViewHolder$$ViewBinder<T extends MessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  /**
   * Clears exactly the fields bind set, so the holder drops its references to the views.
   */
  @Override public void unbind(T target) {
    target.tvType = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvContent = null;
  }
}
