/*
 * Connects the four widgets of ChooseRecommendActivity to views in its layout and clears them
 * again. bind looks up each view by id through the Finder and casts it into the matching field.
 * unbind sets those same fields back to null.
 */
package com.dorrerio.symiles.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class ChooseRecommendActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.ChooseRecommendActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids fails here instead of leaving a
   * null field. The quoted text names the field in that failure.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_all_check, "field 'allCheck'");
    target.allCheck = finder.castView(view, R.id.cb_all_check, "field 'allCheck'");
    view = finder.findRequiredView(source, R.id.tv_checked_num, "field 'tvCheckedNum'");
    target.tvCheckedNum = finder.castView(view, R.id.tv_checked_num, "field 'tvCheckedNum'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.tv_back_login, "field 'tvBackLogin'");
    target.tvBackLogin = finder.castView(view, R.id.tv_back_login, "field 'tvBackLogin'");
  }

  @Override
  public void unbind(T target) {
    target.allCheck = null;
    target.tvCheckedNum = null;
    target.tvTips = null;
    target.tvBackLogin = null;
  }
}
