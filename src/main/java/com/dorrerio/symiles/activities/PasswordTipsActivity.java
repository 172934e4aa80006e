/*
 * Fetches a password hint for the name and phone number passed in the intent and shows it. If the
 * lookup fails, it shows a mismatch text and closes itself after one second. The network callbacks
 * write only through setPsw, and on failure they post a delayed message to the WeakHandler, whose
 * handleMessage callback finishes the activity. The back-to-login link simply goes back.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.ParamsUtils;

public class PasswordTipsActivity extends BaseSwipeBackActivity implements IWeakHandler{
    @Bind(R.id.tv_psw)
    TextView tvPsw;
    private WeakHandler handler;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_password_tips;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The intent must carry an extras bundle with "name" and "phone_num".
        String name = getIntent().getExtras().getString("name");
        String phoneNum = getIntent().getExtras().getString("phone_num" );
        // Created before the request, because the failure callbacks post to it.
        handler = new WeakHandler(this);
        getTipsPassword(name,phoneNum);
        findViewById(R.id.tv_back_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getTipsPassword(String name,String phoneNum) {
        String url = "https://www.ride-service.example/app/rest/security/getTipsPassword";
        // This handler constructor takes the activity and a progress text meaning "fetching",
        // shown while the request runs.
        NetCloud.INSTANCE.get(url,ParamsUtils.getTipsPassword(name,phoneNum),new MyResponseHandler<FeedBackEntity>(this,"获取中...",new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                mUtil.showToast("手机号或用户名不匹配~");
                setPsw(null);
                handler.sendEmptyMessageDelayed(0,1000);
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                mUtil.showToast(errorMessage);
                setPsw(null);
                handler.sendEmptyMessageDelayed(0,1000);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    // The data must be a string value; anything else throws, and the catch treats
                    // it like a failed lookup using the server's message.
                    String tipsPsw = bean.getData().getAsString();
                    setPsw(tipsPsw);
                }catch (Exception e){
                    e.printStackTrace();
                    mUtil.showToast(bean.getMessage());
                    setPsw(null);
                    handler.sendEmptyMessageDelayed(0,1000);
                }
            }
        });
    }

    private void setPsw(String tipsPsw){
        // Skips the update if the view field is null when the callback arrives.
        if (tvPsw!=null) {
            // A null or empty hint shows the mismatch text. After a successful response this does
            // not schedule the close, so the screen stays open.
            tvPsw.setText(TextUtils.isEmpty(tipsPsw) ? "手机号或用户名不匹配" : tipsPsw);
        }
    }

    @Override
    protected String getTitleText() {
        return "密码提示";
    }

    @Override
    public void handleMessage(Message msg) {
        finish();
    }
}
