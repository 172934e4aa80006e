/*
 * Connects RideCommentActivity's eight fields to their layout views by id in bind: the four rating
 * options, the comment input, the avatar, the name and the score. Unbind clears every one of them.
 */
package com.dorrerio.symiles.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class RideCommentActivity$$ViewBinder<T extends RideCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: a missing id makes the lookup fail, and the quoted field name
    // identifies which view was missing in that failure.
    view = finder.findRequiredView(source, R.id.tv_very_good, "field 'tvVeryGood'");
    target.tvVeryGood = finder.castView(view, R.id.tv_very_good, "field 'tvVeryGood'");
    view = finder.findRequiredView(source, R.id.tv_good, "field 'tvGood'");
    target.tvGood = finder.castView(view, R.id.tv_good, "field 'tvGood'");
    view = finder.findRequiredView(source, R.id.tv_normal, "field 'tvNormal'");
    target.tvNormal = finder.castView(view, R.id.tv_normal, "field 'tvNormal'");
    view = finder.findRequiredView(source, R.id.tv_bad, "field 'tvBad'");
    target.tvBad = finder.castView(view, R.id.tv_bad, "field 'tvBad'");
    view = finder.findRequiredView(source, R.id.ed_input, "field 'edInput'");
    target.edInput = finder.castView(view, R.id.ed_input, "field 'edInput'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
  }

  /**
   * Setting all eight fields to null drops the activity's references to the views once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.tvVeryGood = null;
    target.tvGood = null;
    target.tvNormal = null;
    target.tvBad = null;
    target.edInput = null;
    target.imgAvatar = null;
    target.tvName = null;
    target.tvScore = null;
  }
}
