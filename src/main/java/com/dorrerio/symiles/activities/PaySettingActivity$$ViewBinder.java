/*
 * Binds PaySettingActivity's two header text views by id through ButterKnife's Finder. bind looks
 * up each required view and casts it into its target field. unbind sets both fields back to null
 * so the target no longer holds them.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class PaySettingActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.PaySettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
  }

  @Override
  public void unbind(T target) {
    target.tvRight = null;
    target.tvAdd = null;
  }
}
