/*
 * Collects a name, an ID number, an avatar and agreement consent for a new account, then registers
 * it through a multipart upload. Phone number, check code, referrer id and password arrive as
 * extras on the launching Intent. Text watchers and the checkbox keep three flags up to date, and
 * canRegister enables the OK button only when all three flags are set and an avatar path exists.
 * OK runs validate, which checks the name locally and then asks the server about the ID number
 * before calling register. The upload result comes back to uploadReceiver, and on code 200
 * getBaseInfo stores the session and moves on to the next screen.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.amap.api.location.AMapLocation;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.utils.FileUtil;
import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.DealBitmapUtil;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.InterfaceUtils;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.utils.UploadCloud;
import com.dorrerio.symiles.views.ChooseAvatarDialog;
import com.dorrerio.symiles.views.TipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.brivoza.imagescan.entitys.ImageBean;
import net.brivoza.imagescan.uis.CropFragment;
import net.brivoza.imagescan.utils.ChooseAvatarUtil;
import net.brivoza.imagescan.utils.TakePhotoUtils;

/**
 * 建立基本信息
 */
public class BaseInfoActivity extends BaseRegisterActivity implements View.OnClickListener, TakePhotoUtils.SelectImageSuccessListener {

    /**
     * These fields are package-visible because the generated ViewBinder assigns them directly
     * during ButterKnife.bind.
     */
    @Bind(R.id.ed_name)
    EditTextWithDelete edName;
    @Bind(R.id.ed_num)
    EditTextWithDelete edNum;
    @Bind(R.id.img_avatar)
    ImageView imgAvatar;
    @Bind(R.id.tv_ok)
    TextView tvOk;
    @Bind(R.id.cb_delegate)
    CheckBox cbDelegate;

    /**
     * haveDelegate starts true, so consent counts as given until the checkbox reports unchecked.
     */
    private boolean haveDelegate = true, haveNum, haveName;
    private TakePhotoUtils takePhotoUtils;
    private ChooseAvatarDialog avatarDialog;
    /**
     * name is set in register and read again when the upload completes; token is set when the
     * upload succeeds and is saved in getBaseInfo.
     */
    private String phoneNum, code, avatarPath, referrerId, name, password, token;
    /**
     * Sent with the registration parameters. It becomes true after the ID check returns true or
     * the server answers 8001, and nothing shown here sets it back to false.
     */
    private boolean continueRegister = false;
    private TipsDialog tipsDialog;
    private UserBean referrer;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_base_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must happen before initEvent, which attaches listeners to cbDelegate, edName and
        // edNum.
        ButterKnife.bind(this);
        // Registering the receiver here, and unregistering it in onDestroy, lets upload results
        // reach this instance.
        uploadReceiver.register(this);
        takePhotoUtils = new TakePhotoUtils(this, this);
        initData();
        initEvent();
    }

    private void initData() {
        // The launching Intent must carry extras, because getExtras() returns null when there are
        // none and this line would then throw.
        phoneNum = getIntent().getExtras().getString("phone_num");
        code = getIntent().getExtras().getString("check_code");
        referrerId = getIntent().getExtras().getString("recommend_id");
        password = getIntent().getExtras().getString("password");
    }

    @Override
    protected void onDestroy() {
        // Deletes the temporary picture folders and the crop output, then unregisters the upload
        // receiver before the superclass teardown.
        FileUtil.deleteFolderFile(DealBitmapUtil.getImageImageDir());
        FileUtil.deleteFolderFile(CropFragment.getPicPath());
        DealBitmapUtil.deleteCutPic();
        uploadReceiver.unregister(BaseInfoActivity.this);
        super.onDestroy();
    }

    private void initEvent() {
        // tv_ok is the same view that is bound to tvOk.
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.layout_avatar).setOnClickListener(this);
        findViewById(R.id.tv_delegate).setOnClickListener(this);
        cbDelegate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BaseInfoActivity.this.haveDelegate = isChecked;
                canRegister();
            }
        });
        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character counts, spaces included, so a name of only spaces still enables
                // OK; validate then rejects it.
                haveName = s.length() > 0;
                edName.setClearIconVisible(haveName);
                canRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                haveNum = s.length() > 0;
                edNum.setClearIconVisible(haveNum);
                canRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void canRegister() {
        // Every condition is required. For example, with a name, an ID number and the box checked
        // but no avatar chosen, OK stays disabled until showAvatar sets avatarPath.
        if (haveName && haveNum && haveDelegate && !TextUtils.isEmpty(avatarPath)) {
            tvOk.setEnabled(true);
        } else {
            tvOk.setEnabled(false);
        }
    }

    @Override
    protected String getTitleText() {
        return "建立基本资料";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delegate:
                Bundle data = new Bundle();
                data.putString("title", "服务协议");
                data.putString("url", "http://www.service-host.example/Symiles/serviceAgreement.html");
                mUtil.startActivityWithAnim(HtmlActivity.class, data);
                break;
            case R.id.layout_avatar:
                showAvatarDialog();
                break;
            case R.id.tv_ok:
                validate();
                break;
        }
    }

    private void validate() {
        // The name is trimmed and all spaces are removed, and the result must be either 1–7
        // characters from U+4E00–U+9FA5 or 1–10 Latin letters, never a mix. "Li Lei" becomes
        // "LiLei" and passes, while "Li张" fails. register sends the trimmed text with its inner
        // spaces kept.
        if (!edName.getText().toString().trim().replaceAll(" ", "").matches("([\\u4E00-\\u9FA5]{1,7})|([a-zA-Z]{1,10})")) {
            showToast("姓名只能是中英文~");
            return;
        }
        // The ID number gets no local format check, so the server response alone decides the next
        // step.
        String idn = edNum.getText().toString().trim();
        showProgress("验证身份证中...");
        NetCloud.INSTANCE.get(InterfaceUtils.getValidateIDN(idn), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {

            @Override
            public void onFailure(int code) {
                showToast("注册失败");
                hideProgress();
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                // A true data flag shows the server message, sets continueRegister and asks the
                // user to confirm; register runs only when the right button is pressed. A false
                // flag calls register directly, leaving the progress dialog up because register
                // shows its own progress.
                if (bean.getData().getAsBoolean()) {
                    showToast(bean.getMessage());
                    continueRegister = true;
                    // The dialog is built once and reused, and its right-button callback always
                    // calls register.
                    if (tipsDialog == null) {
                        tipsDialog = new TipsDialog(BaseInfoActivity.this, "提示", "请确保您输入的信息是您的真实信息，若因非真实信息造成的损失由您自己承担。", "修改", "确认", null, new TipsDialog.IRight() {
                            @Override
                            public void onRightClicked() {
                                register();
                            }
                        });
                    }
                    tipsDialog.show();
                    hideProgress();
                } else {
                    register();
                }
            }
        });

    }

    private void register() {
        name = edName.getText().toString().trim();
        String num = edNum.getText().toString().trim();
        Map<String, File> files = new HashMap<>();
        // This guard keeps the upload from starting without the headImage part, which is the only
        // file sent.
        if (avatarPath == null) {
            showToast("头像不能为空~");
            return;
        } else {
            files.put("headImage", new File(avatarPath));
        }
        showProgress("注册中...");
        // Empty strings are sent when LocationUtils has no cached location.
        String latitude = "", longitude = "";
        AMapLocation location = LocationUtils.getInstance(this).getaMapLocation();
        if (location != null) {
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude() + "";
        }
        // The upload reports back asynchronously through uploadReceiver. getTips supplies the
        // texts for the start, process, success and failure stages.
        UploadCloud.upload(this, "https://www.service-host.example/Symiles/rest/security/registry", "register", ParamsUtils.getHeader1_1(), ParamsUtils.getRegister(phoneNum, name, password, num, referrerId, code, continueRegister, longitude, latitude), files, getTips());
    }

    private Map<String, String> getTips() {
        Map<String, String> tips = new HashMap<>();
        tips.put("start", "开始注册");
        tips.put("process", "注册中");
        tips.put("success", "注册成功");
        tips.put("failure", "注册失败");
        return tips;
    }

    private void showAvatarDialog() {
        // Built on first use; after that the same dialog is shown again.
        if (avatarDialog == null) {
            avatarDialog = new ChooseAvatarDialog(this, new ChooseAvatarDialog.IChooseWay() {
                @Override
                public void takePhoto() {
                    takePhotoUtils.choosePhotoFromCamera();
                }

                @Override
                public void chooseGallery() {
                    ChooseAvatarUtil.startMultImageActivity(BaseInfoActivity.this, 1, true, false, false, null);
                }
            });
        }
        avatarDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the current avatar stays unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TakePhotoUtils.REQUEST_TAKE_PHOTO:
                    // The camera result goes back to TakePhotoUtils, with this activity passed as
                    // its listener for onSelectImageSuccess.
                    takePhotoUtils.onActivityResult(requestCode, resultCode, data, this);
                    break;
                case 2001:
                    // Only the first picked image is used, so the result must carry a non-empty
                    // list under "response_key".
                    ArrayList<ImageBean> shareResultList = data.getParcelableArrayListExtra("response_key");
                    showAvatar(shareResultList.get(0).getImagePath());
                    break;
            }
        }
    }

    @Override
    public void onSelectImageSuccess(String path) {
        showAvatar(path);
    }

    private void showAvatar(String path) {
        // avatarPath holds the path returned by dealPicFiles, not the original path, and that
        // returned file is the one uploaded.
        avatarPath = DealBitmapUtil.dealPicFiles(path);
        mUtil.getImageLoader().displayImage("file://" + avatarPath, imgAvatar, GlobalUtils.getCircleOptions());
        // Re-evaluating here is what can enable OK after the text fields were already filled.
        canRegister();
    }

    /**
     * Runs only after a successful upload, once the token header has been added, so the profile
     * request is made as the new user.
     */
    private void getBaseInfo() {
        NetCloud.INSTANCE.get("https://www.service-host.example/Symiles/rest/security/getMyProfile", new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                showToast("注册失败");
                hideProgress();
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                hideProgress();
                // The profile JSON in data becomes a UserBean and is stored re-serialized. The
                // push id is registered from its objectId, and then the recommendation screen
                // opens.
                UserBean user = mUtil.getGson().fromJson(bean.getData(), UserBean.class);
                SharePreferencesUtils.saveToken(token);
                SharePreferencesUtils.saveUser(mUtil.getGson().toJson(user));
                UserBean.registerJPushId(user.getObjectId() + "");
                mUtil.startActivityWithAnim(ChooseRecommendActivity.class);
                finish();
                finishApp();
            }
        });
    }

    /**
     * Created with the activity, so it already exists when init registers it.
     */
    private final AbstractUploadServiceReceiver uploadReceiver =
            new AbstractUploadServiceReceiver() {

                @Override
                public void onProgress(String uploadId, int progress) {
                }

                @Override
                public void onError(String uploadId, Exception exception) {
                    showToast("注册失败");
                    hideProgress();
                }

                @Override
                public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
                    Log.i("tag", serverResponseMessage);
                    // Any exception from parsing or from the steps below is caught and only
                    // printed, so in that case no toast is shown and hideProgress is not called.
                    try {
                        FeedBackEntity back = mUtil.getGson().fromJson(serverResponseMessage, FeedBackEntity.class);
                        if (back.getCode() == 200) {
                            SharePreferencesUtils.saveUserName(name);
                            SharePreferencesUtils.savePhoneNum(phoneNum);
                            // On code 200, data holds the token string. Adding it as a header
                            // makes later NetCloud requests, getBaseInfo included, carry it.
                            token = back.getData().getAsString();
                            NetCloud.INSTANCE.addHeader("token", token);
                            getBaseInfo();
                        } else {
                            hideProgress();
                            // Code 8001 makes the next register call send continueRegister as
                            // true, after the server message has been shown.
                            if (back.getCode() == 8001) {
                                continueRegister = true;
                            }
                            showToast(back.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
}
