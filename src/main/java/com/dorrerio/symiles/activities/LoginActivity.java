/*
 * Runs the login screen: on creation it wipes the stored session and the token header, logs the
 * socket client out, then prefills name and phone from preferences. Text watchers keep three flags
 * that enable the login button only when there is a name, an 11-character phone number and a
 * password. Logging in chains two requests: login posts the credentials and keeps the returned
 * token, then getBaseInfo fetches the profile with that token, and only after that are the token
 * and user saved and the home screen shown. A second back press within two seconds quits the app.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseHeaderActivity;
import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.socket.MySocketClient;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;

public class LoginActivity extends BaseHeaderActivity implements View.OnClickListener{

    @Bind(R.id.ed_name)
    EditTextWithDelete edName;
    @Bind(R.id.ed_phone_num)
    EditTextWithDelete edPhoneNum;
    @Bind(R.id.ed_password)
    EditTextWithDelete edPassword;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    private boolean isReFresh=true;
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long lastClickTime;
    /**
     * haveName, havePhone and havePsw are the three conditions that canLogin combines; the text
     * watchers update them on every edit.
     */
    private boolean haveName;
    private boolean havePhone;
    private boolean havePsw;


    /**
     * Token from the login response, held here until the profile request succeeds and it is saved.
     */
    private String token;

    @Override
    protected String getTitleText() {
        return getString(R.string.login);
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must run first, because the binder assigns edName and the other view fields that the
        // next calls use.
        ButterKnife.bind(this);
        // Stored session data is cleared every time this screen is created, before any login
        // attempt.
        clearData();
        initData();
        initEvent();
        registerQuitBroadcast();
        MySocketClient.getInstance().logOut();
    }

    private void clearData() {
        SharePreferencesUtils.saveBalance("");
        SharePreferencesUtils.saveToken("");
        SharePreferencesUtils.saveUser("");
        SharePreferencesUtils.saveCurrentTypePosition(0);
        CacheUser.setCurrentUserBean(null);
        // The shared NetCloud header is blanked as well, so later requests carry an empty token
        // until login sets a new one.
        NetCloud.INSTANCE.addHeader("token","");
    }

    private void initData() {
        // The watchers are not attached yet, so these setText calls fire no callback and the flags
        // are set by hand below. Here a non-empty phone is enough, unlike the watcher's
        // 11-character rule, and canLogin does not run until a field changes.
        edName.setText(SharePreferencesUtils.getUserName());
        edPhoneNum.setText(SharePreferencesUtils.getPhoneNum());
        if(edName.getText().toString().length()>0){
            haveName=true;
        }
        if(edPhoneNum.getText().toString().length()>0){
            havePhone=true;
        }
    }

    @Override
    protected boolean isShowLeftView() {
        return false;
    }

    @Override
    protected void onPause() {
        // Sets the shared static flag each time this screen leaves the foreground, including when
        // it finishes after a successful login.
        MyResponseHandler.needLogin=true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterQuitBroadcast();
        super.onDestroy();
    }

    private void initEvent() {
        findViewById(R.id.tv_psw_tips).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        textWatcher();
    }

    private void canLogin() {
        // Example: a name, an 11-digit phone and an empty password leave the button disabled;
        // typing one password character enables it.
        if(haveName&&havePhone&&havePsw){
            tvLogin.setEnabled(true);
        }else{
            tvLogin.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_register:
                mUtil.startActivityWithAnim(RegisterActivity.class);
                break;
            case R.id.tv_psw_tips:
                // The trimmed values are passed under the keys "name" and "phone_num"; havePhone
                // holds only for an 11-character number once the phone field has been edited.
                if(haveName&&havePhone){
                    Bundle bundle=new Bundle();
                    String name=edName.getText().toString().trim();
                    String phoneNum=edPhoneNum.getText().toString().trim();
                    bundle.putString("name",name);
                    bundle.putString("phone_num",phoneNum);
                    mUtil.startActivityWithAnim(PasswordTipsActivity.class,bundle);
                }else{
                    showToast("输入用户名和手机号后才能查看提示密码~");
                }
                break;
            case R.id.tv_login:
                    login();
                break;
        }
    }

    private void login() {
        final String realName=edName.getText().toString().trim();
        final String phoneNum=edPhoneNum.getText().toString().trim();
        String psw=edPassword.getText().toString().trim();
        // The progress indicator stays up across both requests. This handler hides it only on
        // failure; otherwise getBaseInfo's handlers hide it.
        showProgress("登录中...");
        NetCloud.INSTANCE.post("https://www.carpool.example/app/rest/security/login", ParamsUtils.getLogin(realName,phoneNum,psw),new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {

            @Override
            public void onFailure(int code) {
                hideProgress();
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    // Expects data to be a JSON primitive. If getAsString throws, the exception is
                    // only printed and getBaseInfo is not called.
                    token = bean.getData().getAsString();
                    SharePreferencesUtils.saveUserName(realName);
                    SharePreferencesUtils.savePhoneNum(phoneNum);
                    // The header must hold the new token before getBaseInfo runs, so the profile
                    // request below is made with it.
                    NetCloud.INSTANCE.addHeader("token",token);
                    getBaseInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void getBaseInfo(){
        NetCloud.INSTANCE.get("https://www.carpool.example/app/rest/security/getMyProfile", new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                // If the profile fetch fails, the stored token stays empty, so nothing is
                // persisted for a half-finished login.
                SharePreferencesUtils.saveToken("");
                hideProgress();
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
                SharePreferencesUtils.saveToken("");
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                hideProgress();
                UserBean user=mUtil.getGson().fromJson(bean.getData(),UserBean.class);
                // The token and user are saved only here, after both requests succeed; the user is
                // re-serialized from the parsed UserBean.
                SharePreferencesUtils.saveToken(token);
                SharePreferencesUtils.saveUser(mUtil.getGson().toJson(user));
                // If a HomeActivity is already live, this screen just finishes back to it;
                // otherwise a new one is started first.
                if(HomeActivity.homeActivity==null)
                startActivity(new Intent(LoginActivity.this,HomeActivity.class));
                finish();
            }
        });
    }

    private void textWatcher() {
        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edName.setClearIconVisible(s.length() > 0);
                haveName=s.length()>0;
                canLogin();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edPhoneNum.setClearIconVisible(s.length() > 0);
                // The phone counts only at exactly 11 characters, so 10 or 12 keep the button
                // disabled.
                havePhone=s.length()==11;
                canLogin();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edPassword.setClearIconVisible(s.length() > 0);
                havePsw=s.length()>0;
                canLogin();
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Only ASCII letters and digits are allowed in the password
                try {
                    String text = edt.toString();
                    // Only the final character is checked on each change: typing '#' (code 35)
                    // after "ab1" removes it. An empty field makes substring throw, and the catch
                    // absorbs that. The delete re-enters this callback, which then checks the new
                    // last character.
                    String lastChar = text.substring(text.length() - 1, text.length());
                    int charCode = lastChar.toCharArray()[0];
                    if (!((charCode > 47 && charCode < 58)||(charCode > 64 && charCode < 91)||(charCode > 96 && charCode < 123))) {
                        edt.delete(text.length() - 1, text.length());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Example: a press at t shows the toast and records t. Another press at t+1500 ms calls
        // finishApp, but one at t+2500 ms only shows the toast again.
        if (System.currentTimeMillis() - lastClickTime >= 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastClickTime = System.currentTimeMillis();
        } else {
            finishApp("finish_all");
        }
    }




}
