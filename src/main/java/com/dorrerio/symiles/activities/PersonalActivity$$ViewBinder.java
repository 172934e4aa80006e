/*
 * Binds PersonalActivity's five profile views by id through ButterKnife's Finder. bind looks up
 * each required view and casts it into the matching target field. The description string passed
 * with each lookup names the field in the error raised when a view is missing. unbind sets the
 * same five fields back to null.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class PersonalActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.PersonalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'tvPhoneNum'");
    target.tvPhoneNum = finder.castView(view, R.id.tv_phone_num, "field 'tvPhoneNum'");
    view = finder.findRequiredView(source, R.id.tv_driver_score, "field 'tvDriverScore'");
    target.tvDriverScore = finder.castView(view, R.id.tv_driver_score, "field 'tvDriverScore'");
    view = finder.findRequiredView(source, R.id.tv_passenger_score, "field 'tvPassengerScore'");
    target.tvPassengerScore = finder.castView(view, R.id.tv_passenger_score, "field 'tvPassengerScore'");
  }

  /**
   * Clears exactly the fields that bind set, so the target keeps no views after unbinding and a
   * later bind starts with fresh lookups.
   */
  @Override
  public void unbind(T target) {
    target.imgAvatar = null;
    target.tvName = null;
    target.tvPhoneNum = null;
    target.tvDriverScore = null;
    target.tvPassengerScore = null;
  }
}
