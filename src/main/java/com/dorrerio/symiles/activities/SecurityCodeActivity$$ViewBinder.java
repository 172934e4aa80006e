/*
 * Attaches SecurityCodeActivity's three views (the send-to label, the code input and the get-code
 * trigger) to its fields by resource id. It uses ButterKnife's required lookup, so a missing id or
 * a mismatched widget type fails at bind time.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;

public class SecurityCodeActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.SecurityCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_send_num, "field 'tvSendNum'");
        target.tvSendNum = finder.<TextView>castView(view, R.id.tv_send_num, "field 'tvSendNum'");
        view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
        target.edCode = finder.<EditTextWithDelete>castView(view, R.id.ed_code, "field 'edCode'");
        view = finder.findRequiredView(source, R.id.tv_security_code, "field 'tvSecurityCode'");
        target.tvSecurityCode = finder.<TextView>castView(view, R.id.tv_security_code, "field 'tvSecurityCode'");
    }

    /**
     * Nulls the fields so the activity no longer holds the views after unbinding.
     */
    @Override public void unbind(T target) {
        target.tvSendNum = null;
        target.edCode = null;
        target.tvSecurityCode = null;
    }
}
