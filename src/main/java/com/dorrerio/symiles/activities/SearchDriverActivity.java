/*
 * Looks up a driver by mobile number and hands the found user back to the screen that started this
 * one. The confirm button is enabled only while the box holds exactly 11 characters. A tap runs
 * search, which rejects the user's own number, fetches the user and returns it as the "value"
 * extra with RESULT_OK.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.InterfaceUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;

public class SearchDriverActivity extends BaseSwipeBackActivity {

    @Bind(R.id.ed_driver_mobile)
    EditText edDriverMobile;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_search_driver;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        edDriverMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length counts raw characters before trimming: ten digits plus a space enable
                // the button, and search then sends ten digits.
                findViewById(R.id.tv_ensure).setEnabled(s.length() == 11);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        String driverMobile = edDriverMobile.getText().toString().trim();
        // The user's own number is refused with a toast before any request is made.
        if (driverMobile.equals(SharePreferencesUtils.getPhoneNum())) {
            showToast("不能选择自己~");
            return;
        }
        // Failure and error replies do nothing, so the screen stays open with no message.
        NetCloud.INSTANCE.get(InterfaceUtils.getUserByMobile(driverMobile), new MyResponseHandler<FeedBackEntity>(this, "搜索中...", new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    UserBean userBean = mUtil.getGson().fromJson(bean.getData(), UserBean.class);
                    // setResult comes before onBackPressed so the caller receives the UserBean
                    // when this screen closes; a parse error is only printed, and the screen stays
                    // open.
                    Intent intent = new Intent();
                    intent.putExtra("value", userBean);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "匹配司机";
    }
}
