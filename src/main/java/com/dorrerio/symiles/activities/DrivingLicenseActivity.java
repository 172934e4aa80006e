/*
 * A form for submitting or editing the user's driver license. It takes an expiry date from a date
 * picker, a license photo from the camera or the gallery, and a checkbox. Three flags, haveDate,
 * haveImg and haveDelegate, gate the commit button through canUpload, which each input handler
 * calls after updating its flag. commit sends the date, plus the photo when it is a local file,
 * through UploadCloud. uploadReceiver handles the reply: on success it updates the stored user and
 * shows a tips dialog, which closes itself after one second and then leaves the screen.
 */
package com.dorrerio.symiles.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.utils.FileUtil;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.LicenseInfoBean;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.DealBitmapUtil;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.utils.UploadCloud;
import com.dorrerio.symiles.views.ChooseAvatarDialog;
import com.dorrerio.symiles.views.TipsDialog;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.brivoza.imagescan.entitys.ImageBean;
import net.brivoza.imagescan.utils.ChooseAvatarUtil;
import net.brivoza.imagescan.utils.TakePhotoUtils;

public class DrivingLicenseActivity extends BaseSwipeBackActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TakePhotoUtils.SelectImageSuccessListener, IWeakHandler {

    @Bind(R.id.tv_useful_life)
    TextView tvUsefulLife;
    @Bind(R.id.img_drive_info)
    ImageView imgDriveInfo;
    @Bind(R.id.cb_delegate)
    CheckBox cbDelegate;
    private DatePickerDialog mDatePickerDialog;
    private Calendar calendar;
    /**
     * haveDelegate starts true while the other two start false. A new form therefore needs a date
     * and a photo before commit is enabled, and unticking the box disables it again.
     */
    private boolean haveDate, haveImg, haveDelegate = true;
    /**
     * Holds either the server URL of an existing license image, set in initData, or the local path
     * of a processed new photo, set in showAvatar. commit tells the two apart by the scheme
     * prefix.
     */
    private String avatarPath;
    private ChooseAvatarDialog avatarDialog;
    private TakePhotoUtils takePhotoUtils;
    private TipsDialog tipsDialog;
    private WeakHandler mHandler;
    private LicenseInfoBean licenseInfoBean;
    /**
     * Registered in init and unregistered in onDestroy, so upload callbacks reach this activity
     * only during that span.
     */
    private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {
        @Override
        public void onProgress(String uploadId, int progress) {
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            showToast("提交失败");
            hideProgress();
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
            Log.i("tag", serverResponseMessage);
            hideProgress();
            try {
                FeedBackEntity back = mUtil.getGson().fromJson(serverResponseMessage, FeedBackEntity.class);
                // Only code 200 counts as success. Any other code shows the server's message. A
                // reply that fails to parse is printed and ignored. Progress has already been
                // hidden in every case.
                if (back.getCode() == 200) {
                    // On success the temporary folder of processed photos is cleared. The user is
                    // then marked as a driver with a license, both in preferences and in the
                    // in-memory CacheUser, so later reads from either source agree.
                    FileUtil.deleteFolderFile(DealBitmapUtil.getImageImageDir());
                    UserBean userBean = SharePreferencesUtils.getUserBean();
                    userBean.setDriver(true);
                    userBean.setHasDriverLicense(true);
                    SharePreferencesUtils.saveUserBean(userBean);
                    CacheUser.setCurrentUserBean(userBean);
                    showTipsDialog();
                } else
                    showToast(back.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected int getContentViewID() {
        return R.layout.activity_driving_license;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initEvent();
        initDatePicker();
        initData();
        // The WeakHandler delivers its messages back to handleMessage below. Here it is used only
        // to close the tips dialog.
        mHandler = new WeakHandler(this);
        takePhotoUtils = new TakePhotoUtils(this, this);
        uploadReceiver.register(this);
    }

    private void initData() {
        // Extras with a bean under "value" come from DriverInfoActivity's edit action. A prefilled
        // form hides the upload prompt and marks the date and photo as present. Commit is
        // therefore enabled at once while haveDelegate stays true.
        if(getIntent().getExtras()!=null){
            licenseInfoBean = getIntent().getExtras().getParcelable("value");
            if(licenseInfoBean!=null){
                tvUsefulLife.setText(licenseInfoBean.getExpiredDate());
                avatarPath = licenseInfoBean.getImage();
                mUtil.getImageLoader().displayImage(licenseInfoBean.getImage(), imgDriveInfo, GlobalUtils.getLoadingOptions());
                findViewById(R.id.line_upload_info).setVisibility(View.GONE);
                haveDate = true;
                haveImg = true;
                canUpload();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The temporary photo folder is cleared on every exit, not only after a successful upload.
        // The receiver is unregistered before the base class tears down.
        FileUtil.deleteFolderFile(DealBitmapUtil.getImageImageDir());
        uploadReceiver.unregister(this);
        super.onDestroy();
    }

    private void initEvent() {
        findViewById(R.id.line_upload_info).setOnClickListener(this);
        findViewById(R.id.layout_useful_life).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        imgDriveInfo.setOnClickListener(this);
        cbDelegate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                haveDelegate = isChecked;
                canUpload();
            }
        });
    }

    private void initDatePicker() {
        calendar = Calendar.getInstance();
        // The picker opens on today's date. calendar is captured once here, and onDateSet compares
        // against that captured moment.
        mDatePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
        // The selectable years run from the current year to 50 years later, capped at 2037.
        mDatePickerDialog.setYearRange(calendar.get(Calendar.YEAR), Math.min(calendar.get(Calendar.YEAR) + 50, 2037));
    }

    @Override
    protected String getTitleText() {
        return "驾照信息";
    }

    /**
     * The commit button is enabled only when all three flags are true.
     */
    private void canUpload() {
        if (haveDate && haveImg && haveDelegate)
            findViewById(R.id.tv_commit).setEnabled(true);
        else
            findViewById(R.id.tv_commit).setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                commit();
                break;
            case R.id.line_upload_info:
            // The prompt row and the image both open the same chooser, so a photo already shown
            // can be replaced by tapping it.
            case R.id.img_drive_info:
                showAvatarDialog();
                break;
            case R.id.layout_useful_life:
                mDatePickerDialog.show(getSupportFragmentManager(), "datePicker");
                break;
        }
    }

    private void commit() {
        String date = tvUsefulLife.getText().toString();
        // With a remote avatarPath, as when editing without a new photo, the map stays empty and
        // only the header and date parameters are sent.
        Map<String, File> files = new HashMap<>();
        // a remote path means the image is already on the server
        if (avatarPath != null && !avatarPath.startsWith("http://") && !avatarPath.startsWith("https://"))
            files.put("image", new File(avatarPath));
        showProgress("提交中...");
        // The four messages from getTips, keyed start, process, success and failure, are passed to
        // UploadCloud along with the URL, header and date parameters.
        UploadCloud.upload(this, "https://www.app.example/rest/security/saveDriverLicense", "upload", ParamsUtils.getHeader(), ParamsUtils.getLicenseDate(date), files, getTips());
    }

    private Map<String, String> getTips() {
        Map<String, String> tips = new HashMap<>();
        tips.put("start", "开始提交");
        tips.put("process", "提交中");
        tips.put("success", "提交成功");
        tips.put("failure", "提交失败");
        return tips;
    }

    private void showTipsDialog() {
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(this, "提交成功");
        // The listener is set before show. Dismissing the dialog for any reason, including the
        // delayed message, calls onBackPressed and leaves the screen.
        tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onBackPressed();
            }
        });
        tipsDialog.show();
        // Message 0 arrives after 1000 ms, and handleMessage then dismisses the dialog.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void showAvatarDialog() {
        // The chooser dialog is built on first use and reused after that.
        if (avatarDialog == null) {
            avatarDialog = new ChooseAvatarDialog(this, new ChooseAvatarDialog.IChooseWay() {
                @Override
                public void takePhoto() {
                    takePhotoUtils.choosePhotoFromCamera();
                }

                @Override
                public void chooseGallery() {
                    ChooseAvatarUtil.startMultImageActivity(DrivingLicenseActivity.this, 1, false, false , false, null);
                }
            });
        }
        avatarDialog.show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The chosen date must be strictly after the date captured at init. An earlier year, an
        // earlier month in the same year, or the same or an earlier day in the same month is
        // refused with a toast. For example, if today is month index 4, day 10, then picking month
        // 4, day 10 is rejected, while day 11 is accepted and shown as year-5-11.
        if (year < calendar.get(Calendar.YEAR))
            showToast("选择日期不能小于当前日期");
        else {
            if (year == calendar.get(Calendar.YEAR)) {
                if (month < calendar.get(Calendar.MONTH)) {
                    showToast("选择日期不能小于当前日期");
                    return;
                } else if (month == calendar.get(Calendar.MONTH) && day <= calendar.get(Calendar.DAY_OF_MONTH)) {
                    showToast("选择日期不能小于当前日期");
                    return;
                }
            }
            // month arrives zero-based, so 1 is added. Month and day are not zero-padded.
            tvUsefulLife.setText(year + "-" + (month + 1) + "-" + day);
            haveDate = true;
            canUpload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled camera or gallery, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TakePhotoUtils.REQUEST_TAKE_PHOTO:
                    takePhotoUtils.onActivityResult(requestCode, resultCode, data, this);
                    break;
                case 2001:
                    // Only the first entry of the returned image list is used.
                    showAvatar(data.<ImageBean>getParcelableArrayListExtra("response_key").get(0).getImagePath());
                    break;
            }
        }
    }

    @Override
    public void onSelectImageSuccess(String imgPath) {
        showAvatar(imgPath);
    }

    private void showAvatar(String avatar) {
        findViewById(R.id.line_upload_info).setVisibility(View.GONE);
        avatarPath = DealBitmapUtil.dealPicFiles(avatar);
        mUtil.getImageLoader().displayImage("file://" + avatarPath, imgDriveInfo);
        haveImg = true;
        canUpload();
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 0 is handled; showTipsDialog sends it.
        switch (msg.what) {
            case 0:
                tipsDialog.dismiss();
                break;
        }
    }
}
