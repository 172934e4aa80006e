/*
 * Drives the driver's trip-in-progress panel inside the driving activity. The constructor binds
 * the annotated fields to views that already exist in the activity's layout. Taps are forwarded
 * back to the activity to finish the order or open the relationship dialog. The init and set
 * methods let the activity push the passenger, order, route estimate, distance driven and elapsed
 * time into the panel. show and hide switch the whole panel on and off.
 */
package com.dorrerio.symiles.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.route.DrivePath;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.DrivIngActivity;
import com.dorrerio.symiles.model.Order;
import com.dorrerio.symiles.model.RunOrder;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.MUtils;
import com.dorrerio.symiles.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 司机端行程中View
 */
public class DrivingOver {

    /**
     * Header row whose tap folds or unfolds the order details under it.
     */
    @Bind(R.id.show_hide_state) RelativeLayout showHideState;
    @Bind(R.id.layout_order_info) LinearLayout layoutOrderInfo;
    @Bind(R.id.btn_over_drive) TextView btnOverDrive;
    @Bind(R.id.layout_driving_over) LinearLayout layoutDrivingOver;
    @Bind(R.id.arrow_status) ImageView arrowStatus;
    @Bind(R.id.ride_user_icon) ImageView rideUserIcon;
    @Bind(R.id.ride_user_name) TextView rideUserName;
    @Bind(R.id.ride_user_score) TextView rideUserScore;
    @Bind(R.id.order_start_address) TextView orderStartAddress;
    @Bind(R.id.order_end_address) TextView orderEndAddress;
    @Bind(R.id.expect_spend) TextView expectSpend;
    @Bind(R.id.now_spend_mile) TextView nowSpendMile;
    @Bind(R.id.now_spend_time) TextView nowSpendTime;
    @Bind(R.id.rider_count) TextView riderCount;
    /**
     * Owning activity: it supplies the views to bind, the current order, and the actions the
     * buttons call.
     */
    private DrivIngActivity mDriverActivity;

    /**
     * Binding against the activity means its content view must already hold every bound id, so
     * build this object only after the activity has set its layout.
     */
    public DrivingOver(DrivIngActivity specifiedDriverActivity) {
        mDriverActivity = specifiedDriverActivity;
        ButterKnife.bind(this, mDriverActivity);
    }

    public void hide(){
        layoutDrivingOver.setVisibility(View.GONE);
    }

    public void show(){
        layoutDrivingOver.setVisibility(View.VISIBLE);
    }


    /**
     * Toggles the details panel by its current visibility. A visible panel fades out and the arrow
     * turns to point up. Any other state fades the panel back in and the arrow points down.
     */
    @OnClick(R.id.show_hide_state) void showHideState(){
        if (layoutOrderInfo.getVisibility() == View.VISIBLE){
            ViewUtils.fadeOut(layoutOrderInfo);
            arrowStatus.setImageResource(R.drawable.arrow_u_blue);
        }else {
            ViewUtils.fadeIn(layoutOrderInfo);
            arrowStatus.setImageResource(R.drawable.arrow_d_blue);
        }
    }

    @OnClick(R.id.btn_over_drive) void btnOverDrive(){
        mDriverActivity.finishOrder();
    }

    @OnClick(R.id.ride_user_icon) void showRelationship(){
        mDriverActivity.showRelationshipDialog();
    }

    /**
     * The rider count comes from the activity's current order, not from the user, so currentOrder
     * must be set first. A count of 2 shows as "2人".
     */
    public void initUser(UserBean user){
        rideUserName.setText(user.getNickname());
        rideUserScore.setText(user.getShowPassengerPoints());
        riderCount.setText(mDriverActivity.currentOrder.getLiftDemandModel().getPassengerCount() + "人");
        // Loads the avatar asynchronously with the app's circular display options.
        ImageLoader.getInstance().displayImage(user.getHeadImage(), rideUserIcon, GlobalUtils.getCircleOptions());
    }

    /**
     * Shows the distance driven so far, formatted by MUtils.getDistance.
     */
    public void initDrive(RunOrder runOrder){
        nowSpendMile.setText(MUtils.getDistance(runOrder.getDistance()));
    }

    /**
     * Elapsed time is the current clock minus the order's start time in milliseconds, so the label
     * only advances when this is called again. For example, a start 90 000 ms ago gives a
     * 90-second span to format.
     */
    public void setTime(RunOrder runOrder){
        nowSpendTime.setText(MUtils.getHMSTime(System.currentTimeMillis() - runOrder.getStartDate()));
    }

    public void initOrder(Order order){
        orderStartAddress.setText(order.getLiftDemandModel().getStart());
        orderEndAddress.setText(order.getLiftDemandModel().getFinish());
    }

    /**
     * Planned route distance and duration share one label, separated by five spaces.
     */
    public void initExpect(DrivePath drivePath) {
        expectSpend.setText(MUtils.getDistance(drivePath.getDistance()) + "     " + MUtils.getTime(drivePath.getDuration()));
    }
}
