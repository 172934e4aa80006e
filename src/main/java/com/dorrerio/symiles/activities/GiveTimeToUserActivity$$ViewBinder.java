/*
 * Fills six views of a GiveTimeToUserActivity in bind by finding each one in the source by its
 * resource id and casting it to the field's type. unbind sets those same six fields back to null,
 * so the activity stops holding the views.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class GiveTimeToUserActivity$$ViewBinder<T extends GiveTimeToUserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView locates the view, then castView converts it. The
   * quoted field name labels that lookup in any error the finder reports, for example when a
   * required view is absent from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.ed_count, "field 'edCount'");
    target.edCount = finder.castView(view, R.id.ed_count, "field 'edCount'");
    view = finder.findRequiredView(source, R.id.borrow_mile, "field 'borrowMile'");
    target.borrowMile = finder.castView(view, R.id.borrow_mile, "field 'borrowMile'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_hint, "field 'tvHint'");
  }

  @Override public void unbind(T target) {
    target.imgAvatar = null;
    target.tvName = null;
    target.tvMobile = null;
    target.edCount = null;
    target.borrowMile = null;
    target.tvHint = null;
  }
}
