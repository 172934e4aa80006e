/*
 * Shows the user passed in the intent, by nickname and circular avatar, and, after a confirm
 * dialog, posts a revoke request for that user on the car whose id also came in the intent. init
 * binds the views, wires the cancel text, reads both extras and fills the view. The dialog's
 * confirm calls cancelAuth. On success the activity sets RESULT_OK and goes back, while failure
 * callbacks do nothing.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.views.TipsDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 取消授权
 */

public class CancelAuthActivity extends BaseSwipeBackActivity {

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_cancel_auth)
    TextView tvCancelAuth;
    @Bind(R.id.img_avatar)
    ImageView imgAvatar;
    private String carObjectId;
    private UserBean userBean;
    private TipsDialog tipsDialog;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_cancel_auth;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        // This is the same view ButterKnife has just bound to tvCancelAuth.
        findViewById(R.id.tv_cancel_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipsDialog(userBean);
            }
        });

        // initUser and onCreate use userBean without a null check, so the "pass_object" extra must
        // be present.
        userBean = getIntent().getParcelableExtra("pass_object");
        carObjectId = getIntent().getStringExtra("pass_value");
        initUser();

    }

    private void initUser() {
        tvName.setText(userBean.getNickname());
        ImageLoader.getInstance().displayImage(userBean.getHeadImage(), imgAvatar, GlobalUtils.getCircleOptions());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userBean is read right after super.onCreate, so it must already be set by that point.
        tvHeaderTitle.setText(userBean.getNickname());
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * 显示提示框
     */

    private void showTipsDialog(final UserBean userBean) {
        // The dialog is built once, so its text keeps the nickname from the first tap and later
        // taps reuse it.
        if (tipsDialog==null) {
            // Only the left button, "确定", has a listener, and it starts the revoke; the right one
            // is given null.
            tipsDialog =new TipsDialog(CancelAuthActivity.this, "确定对" + userBean.getNickname() + "取消授权？", "确定", "取消", new TipsDialog.ILeft() {
                @Override
                public void onLeftClicked() {
                    cancelAuth();
                }
            },null);
        }
        tipsDialog.show();

    }

    /**
     * 取消授权
     */

    private void cancelAuth(){
        // The user's objectId is sent as a string by appending "", together with the car id from
        // "pass_value".
        NetCloud.INSTANCE.post("https://www.carshare.example/app/rest/car/revokeDriver", ParamsUtils.getRevokeDriver(carObjectId, userBean.getObjectId() + ""), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int status) {

            }

            @Override
            public void onErrorResponse(int failureStatus, String message) {

            }

            @Override
            public void onSuccess(FeedBackEntity response) {
                // The result is set before going back so it reaches the caller when this activity
                // ends.
                setResult(RESULT_OK);
                onBackPressed();
            }
        });
    }
}
