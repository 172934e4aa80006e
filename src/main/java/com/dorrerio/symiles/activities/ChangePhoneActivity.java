/*
 * A screen for changing the phone number in which two text fields gate two buttons. Text watchers
 * record whether each field has text: confirm is enabled only when both do, and the code button
 * only when the number is exactly 11 characters and isOver is true. Tapping the code button clears
 * isOver and hands the button and mHandler to MUtils.getCode, and handleMessage sets it back on
 * OVER_CODE. Confirm shows a success toast and goes back, and nothing is sent.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.utils.MUtils;

public class ChangePhoneActivity extends BaseSwipeBackActivity implements View.OnClickListener, IWeakHandler {
    @Bind(R.id.ed_phone_num)
    EditTextWithDelete edPhoneNum;
    @Bind(R.id.tv_ensure)
    TextView tvEnsure;
    @Bind(R.id.ed_code)
    EditTextWithDelete edCode;
    @Bind(R.id.tv_security_code)
    TextView tvSecurityCode;
    private boolean havePhoneNum;
    private boolean haveCode;
    private WeakHandler mHandler;
    /**
     * This is false from the code request until message OVER_CODE arrives, and while it is false,
     * edits cannot enable the code button.
     */
    private boolean isOver=true;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The activity is passed as the IWeakHandler, so messages from MUtils.getCode come back to
        // handleMessage.
        mHandler = new WeakHandler(this);
        tvSecurityCode.setOnClickListener(this);
        tvEnsure.setOnClickListener(this);

        textWatcher();
    }

    private void textWatcher() {
        edPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each watcher shows the clear icon only while its field has text, stores that
                // state and rechecks the confirm button.
                boolean hasText = charSequence.length() > 0;
                edPhoneNum.setClearIconVisible(hasText);
                havePhoneNum = hasText;
                canSave();
                // For example, 11 characters with isOver true enable the code button, while 10 or
                // 12 characters, or a pending code request, disable it.
                if (charSequence.length() == 11&&isOver)
                    tvSecurityCode.setEnabled(true);
                else
                    tvSecurityCode.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                boolean hasText = charSequence.length() > 0;
                edCode.setClearIconVisible(hasText);
                haveCode = hasText;
                canSave();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Confirm depends only on both fields being non-empty and does not check the number's length
     * or the code's content.
     */
    private void canSave() {
        if (havePhoneNum && haveCode)
            tvEnsure.setEnabled(true);
        else
            tvEnsure.setEnabled(false);
    }

    @Override
    protected String getTitleText() {
        return "修改手机号";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_security_code:
                // isOver is cleared before the request, so phone edits made while it is pending
                // cannot turn the code button back on.
                isOver = false;
                MUtils.getCode(tvSecurityCode, mHandler);
                break;
            case R.id.tv_ensure:
                // Success is reported without any request or check of the entered values.
                mUtil.showToast("修改成功");
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // OVER_CODE resets only the flag; the button is re-evaluated on the next change to the
            // phone field.
            case MUtils.OVER_CODE:
                isOver = true;
                break;
            default:
                break;
        }

    }


}
