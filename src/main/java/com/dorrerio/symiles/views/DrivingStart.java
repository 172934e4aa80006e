/*
 * Drives the driver's panel shown before the passenger is picked up. The constructor binds the
 * annotated fields to views in the activity's layout. Taps to call, start, cancel or view the
 * relationship are sent back to the activity, and cancelling first asks for confirmation. initUser
 * fills in the passenger's name, passenger count, score and avatar.
 */
package com.dorrerio.symiles.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.DrivIngActivity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 司机端接到乘客前的View
 */
public class DrivingStart {

    @Bind(R.id.btn_call_user) ImageView btnCallUser;
    @Bind(R.id.start_count) TextView startCount;
    @Bind(R.id.btn_cancel_drive) TextView btnCancelDrive;
    @Bind(R.id.layout_driver_start) LinearLayout layoutDriverStart;
    @Bind(R.id.start_ride_user_icon) ImageView startRideUserIcon;
    @Bind(R.id.start_ride_user_name) TextView startRideUserName;
    @Bind(R.id.start_ride_user_score) TextView startRideUserScore;
    @Bind(R.id.rider_count) TextView riderCount;

    private DrivIngActivity mDriverActivity;

    /**
     * The activity's layout must already contain all bound ids when this runs.
     */
    public DrivingStart(DrivIngActivity specifiedDriverActivity) {
        mDriverActivity = specifiedDriverActivity;
        ButterKnife.bind(this, mDriverActivity);
    }

    public void hide(){
        layoutDriverStart.setVisibility(View.GONE);
    }

    public void show(){
        layoutDriverStart.setVisibility(View.VISIBLE);
    }

    /**
     * Cancelling needs confirmation: a warning dialog whose left button ("是") calls cancelOrder.
     * The right button ("否") has no listener.
     */
    @OnClick(R.id.btn_cancel_drive) void cancelDrive(){
        String cancelText = mDriverActivity.getResources().getString(R.string.cancel_str);
        // The dialog is built and shown fresh on every tap and is not kept in a field.
        TipsDialog tipsDialog = new TipsDialog(mDriverActivity, "警告", cancelText, "是", "否",
                new TipsDialog.ILeft() {
                    @Override
                    public void onLeftClicked() {
                        mDriverActivity.cancelOrder();
                    }
                }, null);
        tipsDialog.show();
    }

    @OnClick(R.id.start_count) void startCount(){
        mDriverActivity.startOrder();
    }

    @OnClick(R.id.start_ride_user_icon) void showRelationShip(){
        mDriverActivity.showRelationshipDialog();
    }

    @OnClick(R.id.btn_call_user) void callUser(){
        mDriverActivity.callRide();
    }

    public void initUser(UserBean user){
        // Name and passenger count share one label, so a nickname "nick" with 3 passengers reads
        // "nick(3人)". The count is read from the activity's current order, which must be set
        // first.
        startRideUserName.setText(user.getNickname() + "("+mDriverActivity.currentOrder.getLiftDemandModel().getPassengerCount()+"人)");
        startRideUserScore.setText(user.getShowPassengerPoints());
        ImageLoader.getInstance().displayImage(user.getHeadImage(), startRideUserIcon, GlobalUtils.getCircleOptions());
    }
}
