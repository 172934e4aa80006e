/*
 * Collects the password during registration. The next button is enabled only while the field has
 * text. A click copies three extras from the incoming intent and the trimmed password into a new
 * bundle, opens the next screen and closes this one.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;

/**
 * 设置密码: the registration step after the SMS code. Hands the phone number, the code, the
 * password and the recommender (if one came with the intent) on to BaseInfoActivity.
 */
public class PasswordActivity extends BaseRegisterActivity implements View.OnClickListener {

    private EditTextWithDelete edPassword;
    private TextView tvNext;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        edPassword = getView(R.id.ed_password);
        tvNext = getView(R.id.tv_next);
        tvNext.setOnClickListener(this);
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edPassword.setClearIconVisible(s.length() > 0);
                // The button follows the raw text length, so any character enables it.
                tvNext.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.register);
    }

    @Override
    public void onClick(View v) {
        // The intent must carry extras; the phone number and code are read from them.
        Bundle extras = getIntent().getExtras();
        Bundle bundle = new Bundle();
        bundle.putString("phone_num", extras.getString("phone_num"));
        bundle.putString("check_code", extras.getString("check_code"));
        // A missing recommender is stored as null, so the next screen sees the same absence.
        bundle.putString("recommend_id", extras.getString("recommend_id"));
        bundle.putString("password", edPassword.getText().toString().trim());
        mUtil.startActivityWithAnim(BaseInfoActivity.class, bundle);
        // Closing this step means back from the next screen does not return here.
        finish();
    }
}
