/*
 * Shows the current user's driver license: its audit status, expiry date and photo. The data is
 * fetched from the server when the screen opens and again each time it returns to the foreground.
 * init binds views through ButterKnife, wires the clicks and starts the first request. onSuccess
 * parses the payload into licenseInfoBean, which setData renders and onClick later reads. The edit
 * action passes that bean to DrivingLicenseActivity, and tapping the photo opens a viewer dialog.
 */
package com.dorrerio.symiles.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.LicenseInfoBean;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.views.ImageScanDialog;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class DriverInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.fl_bg)
    FrameLayout flBg;
    @Bind(R.id.tv_audited)
    TextView tvAudited;
    @Bind(R.id.tv_useful_life)
    TextView tvUsefulLife;
    @Bind(R.id.img_drive_info)
    ImageView imgDriveInfo;
    /**
     * Null until the first request succeeds. onClick checks it before opening the viewer, but
     * passes it to the editor as it is; there a null bean leaves the form empty.
     */
    private LicenseInfoBean licenseInfoBean;
    private ImageScanDialog scanDialog;
    /**
     * Lets onResume skip the first resume, because init has already sent the same request. Every
     * later resume reloads.
     */
    private boolean isFirstIn = true;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_driver_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initEvent();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reload when coming back, e.g. after editing the license
        if (!isFirstIn)
            initData();
        else
            isFirstIn = false;
    }

    private void initData() {
        NetCloud.INSTANCE.get("https://www.app.example/rest/security/getDriverLicense", new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {


            @Override
            public void onFailure(int statusCode) {

            }

            @Override
            public void onErrorResponse(int statusCode, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(FeedBackEntity object) {
                try{
                    licenseInfoBean = mUtil.getGson().fromJson(object.getData(), LicenseInfoBean.class);
                    setData();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {
        String auditedStr;
        int auditedFlColor;
        Drawable drawable;
        // Three states set the label, background colour and icon. Audited and passed gives
        // af_green with ic_pass. Audited but not passed gives af_yellow with ic_no_pass. Not yet
        // audited gives colorAccent with ic_checking.
        if(licenseInfoBean.isAudited()){
            if(licenseInfoBean.isAuditedPassed()){
                auditedStr = "审核通过";
                auditedFlColor = getResources().getColor(R.color.af_green);
                drawable = getResources().getDrawable(R.drawable.ic_pass);
            } else {
                auditedStr = "未通过";
                auditedFlColor = getResources().getColor(R.color.af_yellow);
                drawable = getResources().getDrawable(R.drawable.ic_no_pass);
            }
        } else {
            auditedStr = "待审核";
            auditedFlColor = getResources().getColor(R.color.colorAccent);
            drawable = getResources().getDrawable(R.drawable.ic_checking);
        }
        flBg.setBackgroundColor(auditedFlColor);
        tvAudited.setText(auditedStr);
        tvAudited.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvUsefulLife.setText(licenseInfoBean.getExpiredDate());
        // The image URL's entries are removed from both the disk cache and the memory cache before
        // display. The loader then fetches the image again instead of showing a copy cached under
        // the same URL from an earlier visit.
        DiskCacheUtils.removeFromCache(licenseInfoBean.getImage(), mUtil.getImageLoader().getDiskCache());
        MemoryCacheUtils.removeFromCache(licenseInfoBean.getImage(), mUtil.getImageLoader().getMemoryCache());
        mUtil.getImageLoader().displayImage(licenseInfoBean.getImage(), imgDriveInfo, GlobalUtils.getLoadingOptions());
    }

    private void initEvent() {
        findViewById(R.id.tv_right).setOnClickListener(this);
        imgDriveInfo.setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return "驾照信息";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right:
                Bundle bundle = new Bundle();
                // The key "value" is what DrivingLicenseActivity.initData reads to prefill its
                // form.
                bundle.putParcelable("value", licenseInfoBean);
                mUtil.startActivityWithAnim(DrivingLicenseActivity.class, bundle);
                break;
            case R.id.img_drive_info:
                if(licenseInfoBean!=null&&licenseInfoBean.getImage()!=null){
                    // The dialog is built once, with the image URL current at that moment, and
                    // reused on later taps.
                    if(scanDialog==null)
                        scanDialog = new ImageScanDialog(this, licenseInfoBean.getImage());
                    scanDialog.show();
                }
                break;
        }
    }
}
