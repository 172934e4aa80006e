/*
 * Fills the four views of an invite row (avatar, name, refuse button and accept button) into
 * InviteMeAdapter.ViewHolder by required ID lookup and cast. unbind nulls the same four fields.
 */
package com.dorrerio.symiles.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class InviteMeAdapter$ViewHolder$$ViewBinder<T extends InviteMeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    // A layout without any one of these IDs makes bind fail at that lookup, which leaves the
    // remaining fields unset.
    view = finder.findRequiredView(source, R.id.tv_refuse, "field 'tvRefuse'");
    target.tvRefuse = finder.castView(view, R.id.tv_refuse, "field 'tvRefuse'");
    view = finder.findRequiredView(source, R.id.tv_accept, "field 'tvAccept'");
    target.tvAccept = finder.castView(view, R.id.tv_accept, "field 'tvAccept'");
  }

  @Override public void unbind(T target) {
    target.userHead = null;
    target.userName = null;
    target.tvRefuse = null;
    target.tvAccept = null;
  }
}
