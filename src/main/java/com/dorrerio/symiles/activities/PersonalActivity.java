/*
 * Shows and edits the signed-in user's profile: nickname, avatar, phone number and ratings. init
 * first shows the UserBean cached in preferences, then fetches getMyInfo, saves the result back
 * and redraws through setData. Tapping a row opens the name dialog, the avatar chooser, or the
 * password or address screen, and tv_quit logs out. A new avatar passes from onActivityResult
 * through avatarPath into uploadAvatar, and its result arrives in uploadReceiver. That receiver is
 * registered in init and unregistered in onDestroy, and the static instance points at this screen
 * between those calls.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.utils.FileUtil;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.socket.MySocketClient;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.DealBitmapUtil;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.utils.UploadCloud;
import com.dorrerio.symiles.views.InputDialog;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.brivoza.imagescan.entitys.ImageBean;
import net.brivoza.imagescan.uis.CropFragment;
import net.brivoza.imagescan.utils.ChooseAvatarUtil;

public class PersonalActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    @Bind(R.id.img_avatar)
    ImageView imgAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @Bind(R.id.tv_driver_score)
    TextView tvDriverScore;
    @Bind(R.id.tv_passenger_score)
    TextView tvPassengerScore;

    /**
     * Working copy of the stored user. Network callbacks update it and write it back to
     * preferences.
     */
    private UserBean data;
    public static PersonalActivity instance;
    private InputDialog inputDialog;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_personal;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views must be bound before initEvent and setData touch them, and the receiver must be
        // registered before any upload can report back.
        ButterKnife.bind(this);
        initEvent();
        instance = this;
        uploadReceiver.register(this);
        data = SharePreferencesUtils.getUserBean();
        setData();
        initData();
    }

    private void initData(){
        NetCloud.INSTANCE.get("https://www.app-server.example/app/rest/security/getMyInfo", new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    // Copies only the five displayed fields onto the cached bean, so its other
                    // stored fields survive, then saves it and redraws. Failures and error
                    // responses change nothing, leaving the cached values on screen.
                    UserBean temp = mUtil.getGson().fromJson(bean.getData(), UserBean.class);
                    data.setNickname(temp.getNickname());
                    data.setMobile(temp.getMobile());
                    data.setHeadImage(temp.getHeadImage());
                    data.setDriverPoints(temp.getDriverPoints());
                    data.setPassengerPoints(temp.getPassengerPoints());
                    SharePreferencesUtils.saveUserBean(data);
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {
        // Nothing is drawn while no user bean is stored.
        if (data != null) {
            tvName.setText(data.getNickname());
            mUtil.getImageLoader().displayImage(data.getHeadImage(), imgAvatar, GlobalUtils.getCircleOptions());
            tvPhoneNum.setText(data.getMobile());
            // The driver rating row depends on the driver flag of the bean read again from
            // preferences. A non-driver sees only the passenger rating.
            if (SharePreferencesUtils.getUserBean().isDriver()) {
                tvDriverScore.setVisibility(View.VISIBLE);
                tvDriverScore.setText("司机评分:" + data.getDriverPoints() + "分");
            } else {
                tvDriverScore.setVisibility(View.GONE);
            }
            tvPassengerScore.setText("乘客评分:" + data.getPassengerPoints() + "分");
        }
    }

    private void initEvent() {
        findViewById(R.id.layout_name).setOnClickListener(this);
        findViewById(R.id.layout_password).setOnClickListener(this);
        findViewById(R.id.layout_address).setOnClickListener(this);
        findViewById(R.id.tv_quit).setOnClickListener(this);
        findViewById(R.id.img_avatar).setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return "个人信息";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_avatar://头像
                // Opens the image chooser; onActivityResult handles the chosen image.
                ChooseAvatarUtil.startMultImageActivity(this, 1, true, true, false, null);
                break;
            case R.id.layout_name://修改姓名
                showNameDialog();
                break;
            case R.id.layout_password://设置密码
                mUtil.startActivityWithAnim(ResetPasswordActivity.class);
                break;
            case R.id.layout_address:// 常用地址
                mUtil.startActivityWithAnim(CommonAddressActivity.class);
                break;
            case R.id.tv_quit:
                quit();
                break;
            default:
                break;
        }
    }

    private void showNameDialog() {
        // The dialog is built once and reused, and only its text is reset each time it opens.
        if (inputDialog == null) {
            inputDialog = new InputDialog(this, new InputDialog.IEnsure() {
                @Override
                public void ensure(String input) {
                    // All spaces are stripped first, so "Li Ming" becomes "LiMing". The name must
                    // then be 1 to 7 characters in U+4E00–U+9FA5 or 1 to 10 ASCII letters, never a
                    // mix. "LiMing" passes, while "Tom1" and an all-space input fail.
                    String name = input.replaceAll(" ", "");
                    if (!name.matches("([\\u4E00-\\u9FA5]{1,7})|([a-zA-Z]{1,10})")) {
                        showToast("姓名只能是中英文~");
                    } else {
                        changeName(name);
                    }
                }
            });
            inputDialog.setHint("请输入姓名");
            inputDialog.setEnsure("修改");
        }
        inputDialog.setInput(tvName.getText().toString().trim());
        inputDialog.show();
    }

    /**
     * 修改名字
     */
    private void changeName(final String input) {
        // A network failure is silent, while a server error shows its message.
        NetCloud.INSTANCE.post("https://www.app-server.example/app/rest/security/updateUserNickname", ParamsUtils.getName(input), new MyResponseHandler<FeedBackEntity>(this, "修改名字中...", new FeedBackEntity()) {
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
                // On success the label, the working bean, the stored user name and the stored bean
                // are all updated.
                tvName.setText(input);
                data.setNickname(input);
                SharePreferencesUtils.saveUserName(input);
                SharePreferencesUtils.saveUserBean(data);
            }
        });
    }

    public void quit() {
        // Clears the push id, the saved token and user, and the in-memory user before opening
        // login. It then logs the socket client out and closes HomeActivity and this screen, so
        // neither stays behind the login screen.
        UserBean.unregisterJPushId();
        SharePreferencesUtils.saveToken("");
        SharePreferencesUtils.saveUser("");
        CacheUser.setCurrentUserBean(null);
        startActivity(new Intent(this, LoginActivity.class));
        MySocketClient.getInstance().logOut();
        HomeActivity.homeActivity.finish();
        finish();
    }

    /**
     * Path of the processed avatar image, set in onActivityResult and read by uploadAvatar.
     */
    private String avatarPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2001:
                    // Here data is the result Intent, not the user field. Takes the first image in
                    // the "response_key" list, lets DealBitmapUtil produce the file to use, and
                    // shows it at once from local storage before the upload finishes.
                    avatarPath = DealBitmapUtil.dealPicFiles(data.<ImageBean>getParcelableArrayListExtra("response_key").get(0).getImagePath());
                    mUtil.getImageLoader().displayImage("file://" + avatarPath, imgAvatar, GlobalUtils.getCircleOptions());
                    uploadAvatar();
                    break;
                default:
                    break;
            }
        }
    }

    private void uploadAvatar() {
        Map<String, File> files = new HashMap<>();
        // The file is sent under the "headImage" form field. With no path the map stays empty.
        if (avatarPath != null) files.put("headImage", new File(avatarPath));
        // This progress is hidden by uploadReceiver's onError or onCompleted.
        showProgress("修改头像...");
        UploadCloud.upload(this, "https://www.app-server.example/app/rest/security/updateUserHeadImage", "updateAvatar", ParamsUtils.getHeader(), new HashMap<String, String>(), files, null);
    }

    private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {
        @Override
        public void onProgress(String uploadId, int progress) {
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            showToast("修改失败");
            hideProgress();
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
            Log.i("tag", serverResponseMessage);
            try {
                hideProgress();
                FeedBackEntity back = mUtil.getGson().fromJson(serverResponseMessage, FeedBackEntity.class);
                // Code 200 means success. The old avatar URL is first removed from the image
                // loader's disk and memory caches so that URL's copy is not shown again. The new
                // URL from the response data is then stored in preferences and in CacheUser.
                if (back.getCode() == 200) {
                    UserBean userBean = SharePreferencesUtils.getUserBean();
                    DiskCacheUtils.removeFromCache(userBean.getHeadImage(), mUtil.getImageLoader().getDiskCache());
                    MemoryCacheUtils.removeFromCache(userBean.getHeadImage(), mUtil.getImageLoader().getMemoryCache());
                    userBean.setHeadImage(back.getData().getAsString());
                    SharePreferencesUtils.saveUserBean(userBean);
                    CacheUser.setCurrentUserBean(userBean);
                    showToast(back.getMessage());
                } else showToast(back.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in init. Deletes the crop and processed-image
        // folders and the cut picture, then clears the static instance.
        uploadReceiver.unregister(this);
        FileUtil.deleteFolderFile(CropFragment.getPicPath());
        FileUtil.deleteFolderFile(DealBitmapUtil.getImageImageDir());
        DealBitmapUtil.deleteCutPic();
        instance = null;
        super.onDestroy();
    }
}
