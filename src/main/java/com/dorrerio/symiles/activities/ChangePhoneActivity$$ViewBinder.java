/*
 * Binds the four views of ChangePhoneActivity: bind finds each one by id as required and casts it
 * into its field, the phone and code inputs as EditTextWithDelete and the two buttons as TextView,
 * and unbind nulls all four fields.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;

public class ChangePhoneActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout, and castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.ed_phone_num, "field 'edPhoneNum'");
    target.edPhoneNum = finder.castView(view, R.id.ed_phone_num, "field 'edPhoneNum'");
    view = finder.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure'");
    target.tvEnsure = finder.castView(view, R.id.tv_ensure, "field 'tvEnsure'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
    target.edCode = finder.castView(view, R.id.ed_code, "field 'edCode'");
    view = finder.findRequiredView(source, R.id.tv_security_code, "field 'tvSecurityCode'");
    target.tvSecurityCode = finder.castView(view, R.id.tv_security_code, "field 'tvSecurityCode'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields means the target keeps no references to its views after unbinding.
    target.edPhoneNum = null;
    target.tvEnsure = null;
    target.edCode = null;
    target.tvSecurityCode = null;
  }
}
