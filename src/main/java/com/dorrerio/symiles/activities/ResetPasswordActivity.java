/*
 * Changes the password of the signed-in user. Each of the three fields has its own watcher: it
 * toggles that field's clear icon and re-checks whether all three fields are filled to enable the
 * button. A click compares the trimmed new and repeated passwords locally before anything is sent.
 * Success shows a toast and goes back; a server error only shows its message.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.InterfaceUtils;
import com.dorrerio.symiles.utils.ParamsUtils;

/**
 * 修改密码 (PersonalActivity's password row): the old password and the new one twice, sent to
 * security/updateUserPassword. The button acts once all three are filled.
 */
public class ResetPasswordActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private EditTextWithDelete edOldPassword;
    private EditTextWithDelete edNewPassword;
    private EditTextWithDelete edRePassword;
    private TextView tvEnsure;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        edOldPassword = getView(R.id.ed_old_password);
        edNewPassword = getView(R.id.ed_new_password);
        edRePassword = getView(R.id.ed_re_password);
        tvEnsure = getView(R.id.tv_ensure);
        tvEnsure.setOnClickListener(this);
        watch(edOldPassword);
        watch(edNewPassword);
        watch(edRePassword);
    }

    /**
     * Each watcher is bound to one field for the clear icon, while the enable check reads all
     * three fields, so an edit in any field updates the button.
     */
    private void watch(final EditTextWithDelete editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.setClearIconVisible(s.length() > 0);
                // Untrimmed lengths are used here, so text made only of spaces counts as filled.
                tvEnsure.setEnabled(edOldPassword.length() > 0 && edNewPassword.length() > 0 && edRePassword.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected String getTitleText() {
        return "修改密码";
    }

    @Override
    public void onClick(View v) {
        String oldPsw = edOldPassword.getText().toString().trim();
        String newPsw = edNewPassword.getText().toString().trim();
        String rePsw = edRePassword.getText().toString().trim();
        // The comparison runs on trimmed text; for example, "abc " and "abc" count as equal.
        if (!newPsw.equals(rePsw)) {
            showToast("两次输入的密码不一致~");
            return;
        }
        // The repeated value goes out as the new password. After the check above it equals the new
        // one.
        NetCloud.INSTANCE.post(InterfaceUtils.UPDATE_PASSWORD, ParamsUtils.getUpdatePsw(oldPsw, rePsw), new MyResponseHandler<FeedBackEntity>(this, "修改密码中...", new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                showToast("修改成功");
                // The screen is closed only on success; on an error it stays open with the fields
                // kept.
                onBackPressed();
            }
        });
    }
}
