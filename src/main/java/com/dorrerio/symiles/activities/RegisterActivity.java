/*
 * Lets a user enter a phone number for registration and checks it with the server before moving
 * on. The text watcher set up in init keeps the next button enabled only while the input is
 * exactly eleven characters long. Tapping next runs next, which sends a GET built from the trimmed
 * number. If the server says the number is not taken, it opens SecurityCodeActivity with the
 * number under "phone_num" and closes this screen. The login link simply goes back.
 */
package com.dorrerio.symiles.activities;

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
import com.dorrerio.symiles.views.TipsDialog;

/**
 * 手机号码输入界面
 */
public class RegisterActivity extends BaseRegisterActivity implements View.OnClickListener {

    @Bind(R.id.ed_phone_num)
    EditTextWithDelete edPhoneNum;
    @Bind(R.id.tv_next)
    TextView tvNext;
    private TipsDialog mTipsDialog;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // This must run before initEvent, because the bound fields stay null until ButterKnife
        // fills them.
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        findViewById(R.id.tv_login).setOnClickListener(this);
        tvNext.setOnClickListener(this);
        edPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows whenever the field holds any text.
                edPhoneNum.setClearIconVisible(s.length() > 0);
                // This checks the raw length, not the trimmed one: 10 characters leaves next
                // disabled, 11 enables it, and a 12th disables it again.
                if (s.length() == 11)
                    tvNext.setEnabled(true);
                else
                    tvNext.setEnabled(false);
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
            case R.id.tv_login:
                onBackPressed();
                break;
            case R.id.tv_next:
                next();
                break;
        }
    }

    /**
     * 验证手机码
     */
    private void next() {
        // The number is trimmed here, so the value sent to the server and passed to the next
        // screen has no leading or trailing spaces.
        final String mobile = edPhoneNum.getText().toString().trim();
        NetCloud.INSTANCE.get(InterfaceUtils.getCheckMobileExist(mobile),
                new MyResponseHandler<FeedBackEntity>(this, "验证中...", new FeedBackEntity()) {
                    // Transport failures are ignored here; only server-reported errors, in
                    // onErrorResponse, reach the user as a toast.
                    @Override
                    public void onFailure(int code) {
                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        try {
                            // The server data is read as a boolean meaning the number already
                            // exists; false proceeds to the code screen, and true shows a toast
                            // saying it is already registered.
                            boolean isExist = bean.getData().getAsBoolean();
                            if (!isExist) {
                                Bundle bundle = new Bundle();
                                bundle.putString("phone_num", mobile);
                                mUtil.startActivityWithAnim(SecurityCodeActivity.class, bundle);
                                finish();
                            } else
                                mUtil.showToast("该手机号已被注册");
                        } catch (Exception e) {
                            // Any exception while reading the data is only printed, so the user
                            // stays on this screen with no message.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showTipsDialog() {
        // The dialog is created once and reused on later calls.
        if (mTipsDialog == null) {
            mTipsDialog = new TipsDialog(this, "该手机号已被注册", getString(R.string.login),
                    "重新输入", new TipsDialog.ILeft() {
                @Override
                public void onLeftClicked() {
                    onBackPressed();
                }
            }, new TipsDialog.IRight() {
                @Override
                public void onRightClicked() {

                }
            });
        }
        mTipsDialog.show();
    }
}
