/*
 * Wires the login screen's views into a LoginActivity: bind finds the three EditTextWithDelete
 * inputs and the login TextView by id and stores each in its field, with the quoted field name
 * used in the error if a required view is missing. unbind nulls the same four fields.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
        // castView hands back the view typed as the target field's declared type, so no explicit
        // cast appears here.
        target.edName = finder.castView(view, R.id.ed_name, "field 'edName'");
        view = finder.findRequiredView(source, R.id.ed_phone_num, "field 'edPhoneNum'");
        target.edPhoneNum = finder.castView(view, R.id.ed_phone_num, "field 'edPhoneNum'");
        view = finder.findRequiredView(source, R.id.ed_password, "field 'edPassword'");
        target.edPassword = finder.castView(view, R.id.ed_password, "field 'edPassword'");
        view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
        target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the bound views once it no longer
        // needs them.
        target.edName = null;
        target.edPhoneNum = null;
        target.edPassword = null;
        target.tvLogin = null;
    }
}
