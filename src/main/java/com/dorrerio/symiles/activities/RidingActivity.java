/*
 * Shows a passenger's ride in progress: the driver's profile and car, the planned route, the
 * driver's live track and a running clock and distance. Startup fires three independent requests:
 * driver info from init, then the planned route and the recorded track 500 ms after the first
 * resume, plus an order-status check on every resume. Order status selects the layout in
 * initOrderLayout, which re-runs whenever the status changes. Socket pushes arrive through
 * onAction and can ask the passenger to agree to start, report the driver's position, cancel or
 * settle the order. A one-second handler tick keeps the elapsed time current.
 */
package com.dorrerio.symiles.activities;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.utils.AFUtils;
import com.dorrerio.androidframe.baselibrary.utils.ScreenUtil;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.listeners.LocationChangeListener;
import com.dorrerio.symiles.model.Order;
import com.dorrerio.symiles.model.beans.CarDetailInfoBean;
import com.dorrerio.symiles.model.beans.DriveLineBean;
import com.dorrerio.symiles.model.beans.EffectivePointBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.LiftRespond;
import com.dorrerio.symiles.model.beans.OrderStatus;
import com.dorrerio.symiles.model.beans.SocketAction;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.socket.DealAcitonInterface;
import com.dorrerio.symiles.socket.MySocketClient;
import com.dorrerio.symiles.socket.RidingMessageType;
import com.dorrerio.symiles.utils.DealAgreeDialog;
import com.dorrerio.symiles.utils.ConstantUtils;
import com.dorrerio.symiles.utils.DrivingRouteOverlay;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.MUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.views.CircleView;
import com.dorrerio.symiles.views.RelationshipDialog;
import com.dorrerio.symiles.views.TipsDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RidingActivity extends BaseMapAcivity implements RouteSearch.OnRouteSearchListener, DealAcitonInterface,
        View.OnClickListener, LocationChangeListener, IWeakHandler {
    @Bind(R.id.layout_driving)
    LinearLayout layoutDriving;
    /**
     * Static handle to the live screen, set in init and cleared in onDestroy, so it is null
     * whenever no instance exists.
     */
    public static RidingActivity INSTANCE;

    private Polyline drivePathPolyline;
    private TipsDialog tipsDialog;

    private Marker driverLocation;

    /**
     * Driver track in arrival order: the recorded history from getDriveLine first, then each
     * pushed position appended by drawDriveLine.
     */
    private List<LatLng> recordLatLng;
    private RelationshipDialog relationshipDialog;


    private Order currentOrder;

    private UserBean currentDriver;
    private CarDetailInfoBean carInfoBean;

    @Bind(R.id.btn_cancel)
    TextView btnCancel;
    @Bind(R.id.driver_icon)
    ImageView driverIcon;
    @Bind(R.id.driver_name)
    TextView driverName;
    @Bind(R.id.driver_desc)
    TextView driverDesc;
    @Bind(R.id.call_driver)
    ImageView callDriver;
    @Bind(R.id.riding_state)
    CircleView ridingState;
    @Bind(R.id.driver_car_info)
    TextView driverCarInfo;
    @Bind(R.id.driver_time)
    TextView driverTime;
    @Bind(R.id.driver_distance)
    TextView driverDistance;
    private DriveRouteResult driveRouteResult;
    private LatLonPoint upMapLocation;
    /**
     * Distance shown in the distance label; it is replaced by the server's figures and also grown
     * by checkRunDistance.
     */
    private float distance = 0;
    private DealAgreeDialog dealAgreeDialog;
    private WeakHandler mHandler;
    /**
     * Epoch milliseconds that the clock measures from; zero makes the RUNNING case start it at the
     * current time.
     */
    private long startTime;
    /**
     * Ensures the route search and track download run on the first resume only.
     */
    private boolean isFirstIn = true;
    private ObjectAnimator rotateAnimator;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_rideing;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Bind before registering socket callbacks, since a pushed action can touch the views
        // straight away.
        INSTANCE = this;
        initMap(savedInstanceState);
        mHandler = new WeakHandler(this);
        ButterKnife.bind(this);
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_CLIENT_LOCATION, this);
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_START_REQUEST, this);
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_CHECK, this);
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_RIDE_CANCEL_ORDER, this);
        // Every later step reads this order, so the screen depends on the caller supplying it
        // under "pass_object".
        currentOrder = getIntent().getParcelableExtra("pass_object");
        // Any failure reading the order's start time, including a null order, falls back to the
        // current time.
        try {

            startTime = currentOrder.getStartTimeLong();
        } catch (Exception e) {
            startTime = System.currentTimeMillis();
        }
        btnCancel.setOnClickListener(this);
        callDriver.setOnClickListener(this);
        driverIcon.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_my_location).setVisibility(View.GONE);
        initDriving();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentOrder != null) {
            if (isFirstIn) {
                // The 500 ms delay gives the map view time to be ready before markers, route and
                // polyline are drawn on it.
                mapView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        search();

                        getDriveLine();
                    }
                }, 500);
                isFirstIn = false;
            }
            // Each resume confirms that the order's demand belongs to the stored user; for any
            // other account the screen closes without checking status.
            if (currentOrder.getLiftDemandModel().getAccountId() != SharePreferencesUtils.getUserBean().getObjectId()) {
                finish();
            } else {
                checkOrderStatus();
            }
        }
    }

    /**
     * Loads the recorded track, replaces the distance with the server's total, draws the line, and
     * puts the driver marker on the last recorded point.
     */
    private void getDriveLine() {
        NetCloud.INSTANCE.get("https://carpool.example/app/rest/order/getOrderLocationPath", ParamsUtils.getParamsOrderId(currentOrder.getObjectId() + ""),
                new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {

                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        try {
                            DriveLineBean driveLineBean = mUtil.getGson().fromJson(bean.getData(), DriveLineBean.class);
                            if (recordLatLng == null) {
                                recordLatLng = new ArrayList<>();
                            }
                            if (driveLineBean != null) {
                                if (driveLineBean.getLines() != null) {
                                    for (EffectivePointBean pointBean : driveLineBean.getLines()) {
                                        recordLatLng.add(new LatLng(pointBean.getLat(), pointBean.getLng()));
                                    }
                                }
                                distance = driveLineBean.getDistance();
                                setDistance();
                                drawDriveLine(null);
                                if (recordLatLng.size() > 0) {
                                    LatLng temp = recordLatLng.get(recordLatLng.size() - 1);
                                    drawDriverLocation(new EffectivePointBean(temp.latitude, temp.longitude));
                                }
                            }
                            // Live driver positions are subscribed only after the history is in
                            // place, so pushed points extend the recorded track rather than
                            // precede it. An exception while parsing lands in the catch before
                            // this line, and the subscription is then not made.
                            MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_DRIVER_LOCATION, RidingActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void checkOrderStatus() {
        NetCloud.INSTANCE.get("https://carpool.example/app/rest/order/getOrderStatus", ParamsUtils.getParamsOrderId(currentOrder.getObjectId() + ""), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                // The server's status replaces the local one before the layout is rebuilt, so a
                // stale status from the intent is corrected on each resume.
                int status = bean.getData().getAsJsonObject().get("status").getAsInt();
                currentOrder.setStatusValue(status);
                initOrderLayout();
            }
        });
    }

    /**
     * Sets up the screen for the order's current status: WATTING shows the waiting layout and
     * possibly the start countdown, RUNNING shows the clock and the turning indicator, and the
     * three ended states close the screen through a dialog.
     */
    private void initOrderLayout() {
        switch (currentOrder.getStatusValue()) {
            case OrderStatus.WATTING:
                AMapLocation location = LocationUtils.getInstance(this).getaMapLocation();
                if (location != null) {
                    LiftRespond liftRespond = currentOrder.getLiftRespondModel();
                    // Straight-line distance in metres between the respond model's coordinates and
                    // the passenger's last known location, formatted by MUtils.getDistance.
                    String distance = MUtils.getDistance(AMapUtils.calculateLineDistance(new LatLng(liftRespond.getLatitude(), liftRespond.getLongitude()),
                            new LatLng(location.getLatitude(), location.getLongitude())));
                    // The dialog is built once, so its text keeps the distance measured on the
                    // first pass; later passes only show it again if it has been dismissed.
                    if (tipsDialog == null) {
                        tipsDialog = new TipsDialog(this, "司机距离您" + distance + "，正向起点过来，请耐心等待");
                    }
                    if (!tipsDialog.isShowing()) {
                        tipsDialog.show();
                    }
                }
                // Waiting layout: the call button and car info are visible, the trip panel and
                // indicator are hidden, and the clock and distance labels are cleared.
                layoutDriving.setVisibility(View.GONE);
                driverCarInfo.setVisibility(View.VISIBLE);
                callDriver.setVisibility(View.VISIBLE);
                ridingState.setVisibility(View.GONE);
                driverTime.setText("");
                driverDistance.setText("");
                if (currentOrder.getRestTime() != 0) {
                    // Seconds since the order's start time. With a start 12 s ago, time = 12 and
                    // the countdown dialog appears with the 18 s left of the 30. With a start 45 s
                    // ago, the status becomes 2 and this method runs again. A value of zero or less
                    // does nothing.
                    long time = (System.currentTimeMillis() - currentOrder.getStartTimeLong()) / 1000;
                    if (time > 0) {
                        if (time < 30) {
                            showAgreeDialog(30 - time);
                        } else {
                            currentOrder.setStatusValue(OrderStatus.RUNNING);
                            initOrderLayout();
                        }

                    }
                }
                break;
            // Entered from the status check, after agreeing to start, or when the 30 s countdown
            // window has already passed.
            case OrderStatus.RUNNING:
                if (recordLatLng == null) {
                    recordLatLng = new ArrayList<>();
                }
                layoutDriving.setVisibility(View.VISIBLE);
                driverCarInfo.setVisibility(View.VISIBLE);
                callDriver.setVisibility(View.GONE);
                ridingState.setVisibility(View.VISIBLE);
                // Cancelling is disabled once the ride is metered, and the button then acts as a
                // status label.
                btnCancel.setEnabled(false);
                btnCancel.setText("计程中");
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                    // The start is saved under "order_time" plus the order id so the same start
                    // can be restored for this order.
                    SharePreferencesUtils.saveKeyValue("order_time" + currentOrder.getObjectId(), startTime + "");
                }
                // Starts the per-second tick through setTime, unless a tick is already pending.
                setChangeData();
                // One full turn every 4 s at constant speed, repeating until onDestroy. Only the
                // first pass through this case starts it; later passes leave it turning.
                if (rotateAnimator == null) {
                    rotateAnimator = ObjectAnimator.ofFloat(ridingState, View.ROTATION, 0F, 360F).setDuration(4000);
                    rotateAnimator.setInterpolator(new LinearInterpolator());
                    rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
                    rotateAnimator.start();
                }
                break;
            case OrderStatus.FINISHED:
            case OrderStatus.DRIVER_CANCELED:
            case OrderStatus.RIDE_CANCELED:
                // Closes the screen once the user dismisses the notice.
                showFinishDialog();
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setChangeData() {
        setTime();
        setDistance();
    }

    /**
     * Formats the distance field with MUtils.getDistance; it is called after every change to that
     * field.
     */
    private void setDistance() {
        driverDistance.setText("距离:" + MUtils.getDistance(distance));
    }

    /**
     * Self-rescheduling clock: each call writes the elapsed time, for example 65,000 ms since
     * start, and queues message 0 one second later. handleMessage calls back here, so the label
     * refreshes once a second. The hasMessages check stops repeated calls from queuing parallel
     * ticks.
     */
    private void setTime() {
        driverTime.setText("时间:" + MUtils.getHMSTime(System.currentTimeMillis() - startTime));
        if (!mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onDestroy() {
        // Stop the tick and the turning so nothing updates the views after destruction.
        mHandler.removeMessages(0);
        if (rotateAnimator != null) rotateAnimator.cancel();
        // Driver-location is unregistered as well, although getDriveLine registers it only after a
        // successful download.
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_CLIENT_LOCATION);
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_START_REQUEST);
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_RIDE_CANCEL_ORDER);
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_CHECK);
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_DRIVER_LOCATION);
        LocationUtils.getInstance(this).setChangeListener(null);
        // Cleared before super.onDestroy so the static handle never points to a destroyed screen.
        INSTANCE = null;
        super.onDestroy();
    }


    /**
     * 开始搜索路径规划方案
     */
    public void search() {
        // With an empty finish address there is nothing to route to, so only a start marker is
        // placed. Otherwise a default driving route from start to finish is requested
        // asynchronously, and the result is delivered to onDriveRouteSearched.
        if (TextUtils.isEmpty(currentOrder.getLiftDemandModel().getFinish())) {
            aMap.addMarker(new MarkerOptions().position(new LatLng(currentOrder.getLiftDemandModel().getStartLatitude(),
                    currentOrder.getLiftDemandModel().getStartLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        } else {
            RouteSearch routeSearch = new RouteSearch(this);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(currentOrder.getLiftDemandModel().getStartLatitude(),
                    currentOrder.getLiftDemandModel().getStartLongitude()), new LatLonPoint(currentOrder.getLiftDemandModel().getFinishLatitude(),
                    currentOrder.getLiftDemandModel().getFinishLongitude()));
            routeSearch.setRouteSearchListener(this);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
            routeSearch.calculateDriveRouteAsyn(query);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    /**
     * Draws only the first returned path, then zooms the map to fit it. Result code 0 with at
     * least one path counts as success. Codes 27 and 32 get their own messages, and any other code
     * gets a generic one.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                // Clears anything this overlay already drew before adding it, then fits the camera
                // to the start and target.
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                showToast("未找到路径");
            }
        } else if (rCode == 27) {
            showToast("网络不可以用");
        } else if (rCode == 32) {
            showToast("key错误");
        } else {
            showToast("其他错误");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }


    /**
     * Asks for confirmation first; only the left button goes on to cancelOrder.
     */
    void cancelRide() {
        String subMsg = getResources().getString(R.string.cancel_str);
        TipsDialog tipsDialog = new TipsDialog(this, "警告", subMsg, "是", "否", new TipsDialog.ILeft() {
            @Override
            public void onLeftClicked() {
                cancelOrder();
            }
        }, null);
        tipsDialog.show();
    }

    /**
     * Sends the passenger's last known position with the cancel request, or "0","0" when none is
     * available. On success the screen closes, and error responses go through dealException.
     */
    private void cancelOrder() {
        AMapLocation location = LocationUtils.getInstance(this).getaMapLocation();
        String lng = "0", lat = "0";
        if (location != null) {
            lng = location.getLongitude() + "";
            lat = location.getLatitude() + "";
        }
        NetCloud.INSTANCE.post("https://carpool.example/app/rest/order/cancel", ParamsUtils.getDealOrder(currentOrder.getObjectId() + "", lng, lat),
                new MyResponseHandler<FeedBackEntity>(this, "正在取消订单", new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                        dealException(code, errorMessage);
                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        showToast("取消成功");
                        finish();
                    }
                });

    }

    /**
     * Sends the passenger's answer to the driver's start request. An agreement switches the screen
     * to RUNNING, with the clock starting now.
     */
    public void responseStart(final boolean isAgree) {
        NetCloud.INSTANCE.post("https://carpool.example/app/rest/order/responseStart", ParamsUtils.getResponseStartOrder(currentOrder.getObjectId() + "", isAgree), new MyResponseHandler<FeedBackEntity>(this, "响应中...", new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                // The agreed path resets the start time and saves it, overriding the time set in
                // init, so metering counts from the moment of agreement.
                if (isAgree) {
                    startTime = System.currentTimeMillis();
                    SharePreferencesUtils.saveKeyValue("order_time" + currentOrder.getObjectId(), startTime + "");
                    currentOrder.setStatusValue(OrderStatus.RUNNING);
                    initOrderLayout();
                    TipsDialog tipsDialog1 = new TipsDialog(RidingActivity.this, "驾驶人是顺路帮助您的朋友，祝您们搭乘愉快", "确定", null);
                    tipsDialog1.show();
                }
                // For both answers, the order the server returns is checked as well; if it is
                // already finished or cancelled, the screen shows that and closes.
                Order finishOrder = new Gson().fromJson(bean.getData(), Order.class);
                switch (finishOrder.getStatusValue()) {
                    case OrderStatus.FINISHED:
                        bean.setMessage("该订单已完成");
                        showToast(bean.getMessage());
                        finish();
                        break;
                    case OrderStatus.DRIVER_CANCELED:
                    case OrderStatus.RIDE_CANCELED:
                        bean.setMessage("该订单已取消");
                        showToast(bean.getMessage());
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Handles each socket push by its type: a start request opens a 30 s countdown, a ride
     * cancellation closes the screen, a check shows the settlement, and a driver location extends
     * the live track.
     */
    @Override
    public void onAction(SocketAction action) {
        if (action.getType() == RidingMessageType.S_C_START_REQUEST) {
            showAgreeDialog(30);
        } else if (action.getType() == RidingMessageType.S_C_RIDE_CANCEL_ORDER) {
            showToast("订单已经被师傅取消");
            finish();
        } else if (action.getType() == RidingMessageType.S_C_CHECK) {
            // Settlement: any running start countdown is stopped so it cannot auto-agree
            // afterwards, and the new balance is stored from the value AFUtils.saveTwoFloat
            // returns.
            Order order = new Gson().fromJson(action.getContent(), Order.class);
            if (order != null) {
                if (dealAgreeDialog != null) {
                    dealAgreeDialog.stop();
                }
                SharePreferencesUtils.saveBalance(AFUtils.saveTwoFloat(order.getMoney()) +"");
                String money=MUtils.getSimpleDistance(order.getDinstance())+"里程。余额剩余"+order.getMoney();
                // A negative balance appends the arrears warning to the settlement message.
                if(order.getMoney()<0){
                    money=money+",您已欠费，请及时充值，否则你的其他搭车预约无法启动，且可能会承担违约处罚。";
                }
                TipsDialog tipsDialog = new TipsDialog(this, "通知", "订单已经完成,扣除" + money, "确认", new TipsDialog.ILeft() {
                    @Override
                    public void onLeftClicked() {
                        finish();
                    }
                });
                // The settlement dialog can only be closed with its button, which also closes the
                // screen.
                tipsDialog.setCanceledOnTouchOutside(false);
                tipsDialog.setCancelable(false);
                tipsDialog.show();
            }
        } else if (action.getType() == RidingMessageType.S_C_DRIVER_LOCATION) {
            EffectivePointBean effectivePointBean = mUtil.getGson().fromJson(action.getContent(), EffectivePointBean.class);
            // Each pushed point carries the server's running distance, which replaces the local
            // figure before the line and marker move.
            distance = effectivePointBean.getDistance();
            setDistance();
            drawDriveLine(effectivePointBean);
            drawDriverLocation(effectivePointBean);
        }
    }

    /**
     * The marker is created on the first call only and moved on later ones. Anchor (0.5, 0.8)
     * places the point at the icon's horizontal centre, 80% of the way down.
     */
    private void drawDriverLocation(EffectivePointBean effectivePointBean) {
        LatLng chMapLatlng = new LatLng(effectivePointBean.getLat(), effectivePointBean.getLng());
        if (driverLocation == null) {
            driverLocation = aMap.addMarker(new MarkerOptions()
                    .position(chMapLatlng)
                    .anchor(0.5f, 0.8f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location)));
        }
        driverLocation.setPosition(chMapLatlng);
    }

    /**
     * A null point only redraws the current track, as getDriveLine does after loading history; a
     * non-null point is appended first. Nothing is drawn until recordLatLng exists.
     */
    private void drawDriveLine(EffectivePointBean effectivePointBean) {
        if (recordLatLng != null) {
            if (effectivePointBean != null) {
                LatLng chMapLatlng = new LatLng(effectivePointBean.getLat(), effectivePointBean.getLng());
                recordLatLng.add(chMapLatlng);
            }
            // The polyline is added once, 8 dp wide, opaque green and geodesic; after that the
            // whole list is pushed again with setPoints.
            if (drivePathPolyline == null) {
                PolylineOptions polylineOptions = new PolylineOptions().addAll(recordLatLng)
                        .width(ScreenUtil.dp2px(8))
                        .setDottedLine(false)
                        .geodesic(true)
                        .color(Color.argb(255, 27, 172, 46));
                drivePathPolyline = aMap.addPolyline(polylineOptions);
            } else {
                drivePathPolyline.setPoints(recordLatLng);
            }
        }
    }

    public void showFinishDialog() {
        TipsDialog finishDialog = new TipsDialog(this, "该订单已结束", "确定", null);
        finishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        finishDialog.show();
    }

    /**
     * Builds the start request dialog with a countdown of restTime seconds. Confirming or refusing
     * sends the answer and stops the countdown, and letting it run out sends an agreement. Because
     * the dialog cannot be dismissed, the user must either answer or let the timer run out.
     */
    private void showAgreeDialog(long restTime) {
        TipsDialog agreeDialog = new TipsDialog(this, "师傅已经请求出发", restTime + "秒后自动同意开始", "确认开始",
                "拒绝开始", new TipsDialog.ILeft() {
            @Override
            public void onLeftClicked() {
                responseStart(true);
                dealAgreeDialog.stop();
            }
        }, new TipsDialog.IRight() {
            @Override
            public void onRightClicked() {
                responseStart(false);
                dealAgreeDialog.stop();
            }
        });
        agreeDialog.setCanceledOnTouchOutside(false);
        agreeDialog.setCancelable(false);
        agreeDialog.show();
        dealAgreeDialog = new DealAgreeDialog(agreeDialog, new DealAgreeDialog.TimeInterface() {
            @Override
            public void onTimeOver() {
                responseStart(true);
            }
        });
        // The remaining seconds are cast to int; for example, 18 s left of the 30 s window runs an
        // 18 s countdown.
        dealAgreeDialog.setDurtion((int) restTime);
        dealAgreeDialog.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.driver_icon:
                showRelationshipDialog();
                break;
            case R.id.call_driver:
                // Calling waits until driver info has loaded; ACTION_CALL dials the number
                // directly instead of opening the dialer.
                if (currentDriver != null) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentDriver.getMobile()));
                    startActivity(callIntent);
                }
                break;
            case R.id.btn_cancel:
                cancelRide();
                break;
        }
    }


    /**
     * Builds the dialog once from copies of the driver's and the stored user's ids and head
     * images, then reuses it on later taps.
     */
    private void showRelationshipDialog() {
        if (relationshipDialog == null) {
            // driver info is loaded asynchronously and may not be available yet
            if (currentDriver == null) {
                return;
            }
            UserBean driver = new UserBean();
            driver.setObjectId(currentDriver.getObjectId());
            driver.setHeadImage(currentDriver.getHeadImage());
            UserBean passenger = new UserBean();
            passenger.setObjectId(SharePreferencesUtils.getUserBean().getObjectId());
            passenger.setHeadImage(SharePreferencesUtils.getUserBean().getHeadImage());

            relationshipDialog = new RelationshipDialog(this, driver, passenger);
        }
        relationshipDialog.show();
    }


    private void initDriving() {

        // Loads the driver's profile and car for the header. Until this succeeds, currentDriver is
        // null, so calling and the relationship dialog do nothing.
        NetCloud.INSTANCE.get("https://carpool.example/app/rest/passenger/getDriverInfo", ParamsUtils.getParamsId(currentOrder.getLiftRespondModel().getDriverId() + "", currentOrder.getLiftRespondModel().getDrivingCarId() + ""),
                new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {

                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        // The response data holds "driverInfo" and "carInfo" objects, parsed
                        // separately into the driver and car beans.
                        currentDriver = new Gson().fromJson(bean.getData().getAsJsonObject().get("driverInfo"), UserBean.class);
                        carInfoBean = new Gson().fromJson(bean.getData().getAsJsonObject().get("carInfo"), CarDetailInfoBean.class);
                        driverName.setText(currentDriver.getNickname());
                        driverDesc.setText(currentDriver.getShowDriverPoints());
                        ImageLoader.getInstance().displayImage(currentDriver.getHeadImage(), driverIcon, GlobalUtils.getCircleOptions());
                        // For an order type of 3 the car line is left untouched; any other type
                        // shows brand, model and number.
                        if (currentOrder.getType() != 3) {
                            driverCarInfo.setText(carInfoBean.getBrand() + carInfoBean.getModels() + "," + carInfoBean.getNumber());
                        }
                    }
                });
    }


    @Override
    public void onChange(AMapLocation aMapLocation) {
        if (currentOrder.getStatusValue() != OrderStatus.FINISHED) {

        }
    }

    /**
     * 检查是否移动了一定距离，并保存
     */
    public boolean checkRunDistance(LatLonPoint latLonPoint) {
        if (upMapLocation == null) {
            upMapLocation = latLonPoint;
            return false;
        } else {
            float tempDistance = AMapUtils.calculateLineDistance(new LatLng(upMapLocation.getLatitude(), upMapLocation.getLongitude()),
                    new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
            if (tempDistance > ConstantUtils.MIN_EFFECTIVE_RANGE) {
                upMapLocation = latLonPoint;
                distance += tempDistance;
                return true;
            } else {
                return false;
            }

        }
    }

    /**
     * Error codes 1007 and 1008 close the screen as well, and the message is shown for every code.
     */
    public void dealException(int code, String errorMessage) {
        if (code == 1007||code==1008) {
            finish();
        }
        showToast(errorMessage);
    }

    /**
     * Message 0 is the clock tick queued by setTime, and handling it queues the next tick; other
     * messages are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                setTime();
                break;
            default:
                break;
        }
    }
}
