/*
 * Binds the single required tv_psw TextView of the password-hint screen into
 * PasswordTipsActivity's tvPsw field, and nulls it on unbind.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class PasswordTipsActivity$$ViewBinder<T extends PasswordTipsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_psw, "field 'tvPsw'");
    target.tvPsw = finder.castView(view, R.id.tv_psw, "field 'tvPsw'");
  }

  @Override public void unbind(T target) {
    target.tvPsw = null;
  }
}
