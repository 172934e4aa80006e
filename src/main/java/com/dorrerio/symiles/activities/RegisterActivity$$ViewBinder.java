/*
 * Connects RegisterActivity's phone-number input and next-button fields to their layout views:
 * bind looks each one up by id, and unbind clears both references.
 */
package com.dorrerio.symiles.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_phone_num, "field 'edPhoneNum'");
    target.edPhoneNum = finder.castView(view, R.id.ed_phone_num, "field 'edPhoneNum'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
  }

  /**
   * Nulls both fields so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.edPhoneNum = null;
    target.tvNext = null;
  }
}
