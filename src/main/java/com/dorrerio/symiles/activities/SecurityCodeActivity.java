/*
 * Second step of registration. It shows the phone number passed in the intent, lets the user
 * request a verification code for it and type the code, then forwards the number and code to
 * PasswordActivity and closes. The isGetting flag keeps only one code request in flight. The next
 * button is enabled only while the code field has text.
 */
package com.dorrerio.symiles.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.InterfaceUtils;
import com.dorrerio.symiles.utils.MUtils;

public class SecurityCodeActivity extends BaseRegisterActivity implements View.OnClickListener {

    @Bind(R.id.tv_send_num)
    TextView tvSendNum;
    @Bind(R.id.ed_code)
    EditTextWithDelete edCode;
    @Bind(R.id.tv_security_code)
    TextView tvSecurityCode;
    private String phoneNum;
    /**
     * True while a code request is pending. Every callback path resets it, so a failed request
     * does not block later taps.
     */
    private boolean isGetting;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_security_code;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The launching activity must put a "phone_num" extra; without any extras, getExtras()
        // returns null and this line throws.
        phoneNum = getIntent().getExtras().getString("phone_num");
        tvSendNum.setText("发送到手机号" + MUtils.getPhoneNum(phoneNum));
        initEvent();
    }

    private void initEvent() {
        tvSecurityCode.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        edCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text disables next, so a blank code cannot be submitted from the button.
                // The code is only trimmed later, so spaces alone still enable it.
                if (s.length() > 0) {
                    findViewById(R.id.tv_next).setEnabled(true);
                } else {
                    findViewById(R.id.tv_next).setEnabled(false);
                }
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
        switch (v.getId()) {
            case R.id.tv_security_code:
                getCode();
                break;
            case R.id.tv_next:
                // The server checks the typed code with the registration (验证码错误)
                final Bundle bundle = new Bundle();
                bundle.putString("phone_num", phoneNum);
                // Trimmed but otherwise passed on as typed, together with the number, for
                // PasswordActivity to use.
                bundle.putString("check_code", edCode.getText().toString().trim());
                mUtil.startActivityWithAnim(PasswordActivity.class, bundle);
                // finish() removes this screen from the back stack, so pressing back from
                // PasswordActivity does not return here.
                finish();
                break;
        }
    }


    private void getCode() {
        // Taps while a request is pending are ignored, not queued.
        if (!isGetting) {
            isGetting = true;
            NetCloud.INSTANCE.get(InterfaceUtils.getRegisterCode(phoneNum), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {

                @Override
                public void onFailure(int code) {
                    isGetting = false;
                }

                @Override
                public void onErrorResponse(int code, String errorMessage) {
                    isGetting = false;
                    showToast(errorMessage);
                }

                @Override
                public void onSuccess(FeedBackEntity bean) {
                    try {
                        isGetting = false;
                        showToast(bean.getMessage());
                        // This runs only after the toast. If anything here throws, the catch just
                        // logs it, and isGetting has already been reset.
                        MUtils.getCode(tvSecurityCode, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
