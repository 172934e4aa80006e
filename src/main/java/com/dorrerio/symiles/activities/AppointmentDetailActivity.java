/*
 * Shows one appointment passed in through the intent and draws the driving route between its start
 * and end on an AMap map. It also lets the user cancel, accept or activate the appointment, or
 * phone the other party. init binds the views, fills them from the intent extras in initData,
 * wires the clicks, and then prepares the map, which schedules a route search whose result arrives
 * in onDriveRouteSearched. The integer extras type and who, together with the appointment's own
 * type, decide which views are visible and what the operation button does. Each network action
 * that succeeds sets operated and leaves through onBackPressed, so the caller receives RESULT_OK.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud1_1;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.Order;
import com.dorrerio.symiles.model.beans.AppointmentBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.TimeTypeBean;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.DrivingRouteOverlay;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.MUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.views.RelationshipDialog;
import com.dorrerio.symiles.views.TipsDialog;

/**
 * Registers itself as the click listener for four views and as the route-search listener; of the
 * route callbacks, only the driving one does any work.
 */
public class AppointmentDetailActivity extends BaseSwipeBackActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_start)
    TextView tvStart;
    @Bind(R.id.tv_end)
    TextView tvEnd;
    @Bind(R.id.tv_time_type)
    TextView tvTimeType;
    @Bind(R.id.tv_reverse_type)
    TextView tvReverseType;
    @Bind(R.id.tv_target_info_hint)
    TextView tvTargetInfoHint;
    @Bind(R.id.img_target_avatar)
    ImageView imgTargetAvatar;
    @Bind(R.id.img_call)
    ImageView imgCall;
    @Bind(R.id.tv_target_name)
    TextView tvTargetName;
    @Bind(R.id.tv_target_score)
    TextView tvTargetScore;
    @Bind(R.id.tv_car_num)
    TextView tvCarNum;
    @Bind(R.id.tv_car_brand)
    TextView tvCarBrand;
    @Bind(R.id.tv_target_info)
    FrameLayout tvTargetInfo;
    @Bind(R.id.tv_guess_miles)
    TextView tvGuessMiles;
    @Bind(R.id.tv_miles_unit)
    TextView tvMileUnit;
    @Bind(R.id.tv_to_me)
    TextView tvTome;
    @Bind(R.id.tv_operation)
    TextView tvOperation;
    @Bind(R.id.tv_act)
    TextView tvAct;
    /**
     * Set to the running instance in init and cleared first in onDestroy, so it is null before
     * setup and after teardown.
     */
    public static  AppointmentDetailActivity INSTANCE=null;
    /**
     * 高德地图地图显示的对象
     */
    private AMap aMap;
    private UiSettings mUiSettings;

    /**
     * The appointment read from the "value" extra. When the extra is missing, this is null,
     * initData only shows a toast, and no route search is scheduled.
     */
    private AppointmentBean mData;
    /**
     * 车辆id
     */
    private int carId;
    /**
     * 车辆的载客数量
     */
    private  int carSeat;
    /**
     * Mode read from the "extra" key, defaulting to 0. Mode 0 cancels without asking, mode 1 shows
     * the other party and asks before cancelling, and any other value turns the operation button
     * into accept.
     */
    private int type;
    private TipsDialog tipsDialog;
    /**
     * 是否进行了操作
     */
    private boolean operated = false;


    /**
     * The map view has its own lifecycle, so resume, pause, state saving and destroy are each
     * forwarded to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        INSTANCE=null;
        mapView.onDestroy();
        super.onDestroy();

    }


    @Override
    protected int getContentViewID() {
        return R.layout.activity_appointment_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Order matters here. Views must be bound before initData writes to them, initData must
        // set mData before setUpMap reads it, and mapView.onCreate must run before init calls
        // getMap.
        ButterKnife.bind(this);
        INSTANCE=this;
        initData();
        initEvent();
        mapView.onCreate(savedInstanceState);
        init();

    }

    /**
     * 初始化地图
     */
    private void init() {
        //判断地图显示的对象是否存在
        if (aMap == null) {
            // Runs once: aMap stays non-null afterwards, so a second call neither fetches the map
            // again nor schedules another route search.
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
    }

    private void setUpMap() {
        // Both the location button and the my-location layer are turned off, so the map does not
        // show the user's position.
        mUiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);
        if (mData != null){
            // The search is posted to the map view with a 500 ms delay and uses the appointment's
            // start and finish coordinates; it is never scheduled when mData is null.
            mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    routeSearch(new LatLonPoint(mData.getStartLatitude(),mData.getStartLongitude()),
                            new LatLonPoint(mData.getFinishLatitude(),mData.getFinishLongitude()));
                }
            },500);
        }
    }
    /**
     * 开始搜索路径规划方案
     */
    private void routeSearch(LatLonPoint start,LatLonPoint end) {
        // A null end is ignored without any toast.
        if (null == start || null == end) {
            return;
        }
        RouteSearch routeSearch = new RouteSearch(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);

        routeSearch.setRouteSearchListener(this);
        // A fresh RouteSearch is created for each call and reports back to this activity. The
        // query uses the default driving strategy with no waypoints or avoid areas, and the result
        // arrives asynchronously in onDriveRouteSearched.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
                null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    private void initData() {
        // Defaults apply when a key is missing: id and object become -1, extra becomes 0, and who
        // becomes 2. getExtras() itself must be non-null.
        carId = getIntent().getExtras().getInt("id",-1);
        carSeat = getIntent().getExtras().getInt("object",-1);
        type = getIntent().getExtras().getInt("extra",0);
        mData = getIntent().getExtras().getParcelable("value");
        who = getIntent().getExtras().getInt("who",2);
        if (mData == null){
            showToast("获取详情失败");
        }else {
            tvTime.setText("时间："+ MUtils.getSimpleDate(mData.getBookingTime()));
            tvTimeType.setText("("+ TimeTypeBean.typeCode2Type(mData.getAddInfo())+")");
            tvStart.setText(mData.getStartPosition());
            tvEnd.setText(mData.getEndPosition());
            AMapLocation location = LocationUtils.getInstance(mUtil.mContext).getaMapLocation();
            // The distance to me is shown only when the mode is non-zero and a cached location
            // exists. It is the straight-line distance from the appointment's start to the current
            // fix, which getDistanceCutUnit splits into a value at index 0 and a unit at index 1.
            if (type == 0 || location == null){
                tvTome.setVisibility(View.GONE);
            }else {
                tvTome.setVisibility(View.VISIBLE);
                String[] distance = MUtils.getDistanceCutUnit(AMapUtils.calculateLineDistance(new LatLng(mData.getStartLatitude(),mData.getStartLongitude()),
                        new LatLng(location.getLatitude(),location.getLongitude())));
                tvTome.setText("距我" + distance[0] + distance[1]);
                // In mode 1 the distance is hidden again for two pairs: appointment type 1 with
                // who 2, and type 2 with who 1. These are the same pairs that later show the car
                // number and brand.
                if (type == 1){
                    if ((mData.getType() == 1 && who == 2)||(mData.getType() == 2 && who == 1)){
                        tvTome.setVisibility(View.GONE);
                    }
                }
            }
            String[] predictedMileage = MUtils.getDistanceCutUnit(mData.getPredictMileage());
            tvGuessMiles.setText(predictedMileage[0]);
            tvMileUnit.setText(predictedMileage[1]);
            // Mode 0 shows the seat count for only two pairs. Who 2 with type 1 shows the seat
            // count followed by the people suffix, for example seat 3 gives "3人". Who 1 with type
            // 2 shows it as an empty-seat count. Any other pair hides it.
            if (type == 0){
                tvTargetInfo.setVisibility(View.GONE);
                if (who == 2 && mData.getType() == 1){
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText(mData.getSeat() + "人");
                }else if (who == 1 && mData.getType() == 2){
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("空位数：" + mData.getSeat());
                }else {
                    tvCount.setVisibility(View.GONE);
                }
            }else if (type == 1){
                // These defaults remain when the appointment type or who is outside 1 and 2: an
                // empty name and avatar, a score of 100, and mobile left unassigned.
                String name = "" ,avatar = "";
                int score = 100;
                // Car number and brand start hidden and are shown only when who is 2; tvAct is
                // shown only when who is 1.
                tvCarNum.setVisibility(View.GONE);
                tvCarBrand.setVisibility(View.GONE);
                // Which party is shown depends on both values. Type 1 with who 2 and type 2 with
                // who 1 show the driver fields; type 1 with who 1 and type 2 with who 2 show the
                // passenger fields.
                if (mData.getType() == 1){
                    if (who == 2){
                        name = mData.getDriverName();
                        avatar = mData.getDriverHeadImage();
                        score = mData.getDriverPoints();
                        mobile = mData.getDriverMobile();
                        tvCarNum.setVisibility(View.VISIBLE);
                        tvCarBrand.setVisibility(View.VISIBLE);
                        tvCarBrand.setText(mData.getBrand());
                        tvCarNum.setText(mData.getNumber());
                    }else if (who == 1){
                        name = mData.getPassengerName();
                        avatar = mData.getPassengerHeadImage();
                        score = mData.getPassengerPoints();
                        mobile = mData.getPassengerMobile();
                        tvAct.setVisibility(View.VISIBLE);
                    }
                }else if (mData.getType() == 2){
                    if (who == 2){
                        name = mData.getPassengerName();
                        avatar = mData.getPassengerHeadImage();
                        score = mData.getPassengerPoints();
                        mobile = mData.getPassengerMobile();
                        tvCarNum.setVisibility(View.VISIBLE);
                        tvCarBrand.setVisibility(View.VISIBLE);
                        tvCarBrand.setText(mData.getBrand());
                        tvCarNum.setText(mData.getNumber());
                    }else if (who == 1){
                        name = mData.getDriverName();
                        avatar = mData.getDriverHeadImage();
                        score = mData.getDriverPoints();
                        mobile = mData.getDriverMobile();
                        tvAct.setVisibility(View.VISIBLE);
                    }
                }
                tvCount.setText(mData.getSeat()+"人");
                tvTargetInfo.setVisibility(View.VISIBLE);
                // The avatar URL goes to the shared image loader with common display options, and
                // the score is shown through getPoint instead of as a raw number.
                mUtil.getImageLoader().displayImage(avatar,imgTargetAvatar, GlobalUtils.getCircleOptions());
                tvTargetName.setText(name);
                tvTargetScore.setText("评分："+getPoint(score));
            }else {
                // Any other mode hides the count and the target info and labels the button by who:
                // one confirm label for 2 and another for 1. For any other who value, the layout's
                // own label stays.
                tvCount.setVisibility(View.GONE);
                if (who == 2){
                    tvOperation.setText("确认同行");
                }else if (who == 1){
                    tvOperation.setText("确认接载");
                }
                tvTargetInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reduces a score to three labels: 100 gives "100", 120 gives "100+", and 80 gives "100-".
     */
    private String getPoint(int points) {
        if (points >= 100 ){
            return  points == 100 ?  "100" : "100+";
        }else {
            return "100-";
        }
    }

    private void initEvent() {
        // Four views report to onClick; a click on the avatar has an effect only in mode 1.
        imgCall.setOnClickListener(this);
        tvOperation.setOnClickListener(this);
        tvAct.setOnClickListener(this);
        imgTargetAvatar.setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return "预约详情";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_operation:
                // Accept and the immediate cancel disable the button before their request, and
                // each of their callbacks enables it again. In mode 1 the button stays enabled
                // until the dialog's confirm button is pressed.
                if (type != 0 && type != 1){
                    tvOperation.setEnabled(false);
                    acceptDemands();
                }else if (type == 1){
                    showCancelTips();
                }else {
                    tvOperation.setEnabled(false);
                    cancelAppointment();
                }
                break;
            case R.id.tv_act:
                act();
                break;
            case R.id.img_target_avatar:
                if (type == 1){
                    // The relationship dialog is built once, from the driver and passenger as they
                    // are at the first click, and is then reused.
                    if (relationshipDialog == null){
                        relationshipDialog = new RelationshipDialog(this,getDriver(),getPassenger());
                    }
                    relationshipDialog.show();
                }
                break;
            case R.id.img_call:
                // ACTION_CALL dials directly without the dialer step; mobile is assigned only in
                // initData's mode 1 branch.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobile));
                startActivity(intent);
                break;
        }
    }


    /**
     * For appointment type 1 the passenger comes from the passenger fields; for type 2 the driver
     * fields fill this role, mirrored in getDriver. Any other type returns an empty UserBean.
     */
    private UserBean getPassenger() {
        UserBean userBean = new UserBean();
        if (mData.getType() == 1){
            userBean.setObjectId(mData.getPassengerId());
            userBean.setHeadImage(mData.getPassengerHeadImage());
        }else if (mData.getType() == 2){
            userBean.setObjectId(mData.getDriverId());
            userBean.setHeadImage(mData.getDriverHeadImage());
        }
        return userBean;
    }

    private RelationshipDialog relationshipDialog;

    private  UserBean getDriver() {
        UserBean userBean = new UserBean();
        if (mData.getType() == 1){
            userBean.setObjectId(mData.getDriverId());
            userBean.setHeadImage(mData.getDriverHeadImage());
        }else if (mData.getType() == 2){
            userBean.setObjectId(mData.getPassengerId());
            userBean.setHeadImage(mData.getPassengerHeadImage());
        }
        return userBean;
    }

    /**
     * 显示确认取消的对话框
     */
    private void showCancelTips() {
        // The dialog is built once and reused. Its left button disables the operation button and
        // runs the cancel, and no right-button handler is given.
        if (tipsDialog == null){
            String subMsg = getResources().getString(R.string.cancel_str);
            tipsDialog = new TipsDialog(this, "警告",
                    subMsg,
                    "是", "否", new TipsDialog.ILeft() {
                @Override
                public void onLeftClicked() {
                    tvOperation.setEnabled(false);
                    cancelAppointment();
                }
            }, null);
        }
        tipsDialog.show();
    }

    /**
     * 取消预约
     */
    private void cancelAppointment() {
        // The appointment's object ID is sent as a string. onFailure only re-enables the button,
        // onErrorResponse also shows the server's message, and success marks operated and leaves
        // the screen.
        NetCloud1_1.INSTANCE.post(getCancelUrl(),
                ParamsUtils.getParamsId("" + mData.getObjectId()),
                new MyResponseHandler<FeedBackEntity>(this, "取消中...", new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {
                        tvOperation.setEnabled(true);
                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                        showToast(errorMessage);
                        tvOperation.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        operated = true;
                        tvOperation.setEnabled(true);
                        showToast(bean.getMessage());
                        onBackPressed();
                    }
                });
    }

    /**
     * The same endpoint is used for every mode and every value of who.
     */
    private String getCancelUrl() {
        return "https://api.carpool.example/rest/passenger/cancelBook";
    }

    /**
     * 响应搭载需求
     */
    private void acceptDemands() {
        String msg = "确认接载中...";
        // The progress text depends on the appointment type: type 2 uses the travel-together
        // wording, and any other type uses the pickup wording.
        if (mData.getType() == 2){
            msg = "确认同行中...";
        }
        AMapLocation location = LocationUtils.getInstance(this).getaMapLocation();
        // Accepting needs a cached location fix. Without one, only a toast is shown and the button
        // is enabled again for a retry.
        if (location == null){
            showToast("抱歉，无法获取到您的位置。");
            tvOperation.setEnabled(true);
            return;
        }
        // Sends the object ID, carId, carSeat and the location fix, with longitude before
        // latitude; the failure and error callbacks both re-enable the button.
        NetCloud1_1.INSTANCE.post("https://api.carpool.example/rest/driver/respondLiftDemand",
                ParamsUtils.getRespondLiftDemand(""+mData.getObjectId(), carId, carSeat,location.getLongitude(),location.getLatitude()),
                new MyResponseHandler<FeedBackEntity>(this, msg, new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {
                        tvOperation.setEnabled(true);
                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                        showToast(errorMessage);
                        tvOperation.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        operated = true;
                        tvOperation.setEnabled(true);
                        showToast(bean.getMessage());
                        onBackPressed();
                    }
                });
    }

    /**
     * Activation needs a cached location; without one it shows a toast and returns. No button is
     * disabled here, and onFailure does nothing.
     */
    private void act(){
        AMapLocation aMapLocation = LocationUtils.getInstance(this).getaMapLocation();
        if (aMapLocation == null){
            showToast("定位失败，暂时无法激活");
            return;
        }
        // getActivateDemands takes latitude before longitude, which is the reverse of
        // getRespondLiftDemand's order.
        NetCloud1_1.INSTANCE.post("https://api.carpool.example/rest/driver/activateLiftDemand",
                ParamsUtils.getActivateDemands(carId,mData.getObjectId(),aMapLocation.getLatitude(),aMapLocation.getLongitude()),
                new MyResponseHandler<FeedBackEntity>(this, "激活中...", new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {
                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        operated = true;
                        // On success the data field holds an order. Gson parses it, and it is
                        // passed to DrivIngActivity under "pass_object" before this screen closes.
                        Order order = new Gson().fromJson(bean.getData(),Order.class);
                        Intent intent = new Intent(AppointmentDetailActivity.this,DrivIngActivity.class);
                        intent.putExtra("pass_object", order);
                        startActivity(intent);
                        onBackPressed();
                    }
                });
    }
    @Override
    public void onBackPressed() {
        // Every success path calls this, so RESULT_OK is set before the activity finishes; a plain
        // back press with no completed operation leaves the result unset.
        if (operated){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        // Only a zero code with at least one path draws anything, and only the first path is used.
        // Codes 27 and 32 get their own messages, and any other code gets a generic one.
        if (rCode == 0) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                // Any previous overlay is removed so that repeated results do not stack routes;
                // the new overlay is then added and the camera is fitted to it.
                if (drivingRouteOverlay != null){
                    drivingRouteOverlay.removeFromMap();
                }
                drivingRouteOverlay = new DrivingRouteOverlay(
                        this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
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

    /**
     * 绘制线路的Overlay
     */
    private DrivingRouteOverlay drivingRouteOverlay;
    /**
     * 当前用户身份，1是司机，2是乘客
     */
    private int who;
    /**
     * 要打给的人的电话号码
     */
    private String mobile;

    /**
     * Walking and bus results are ignored because routeSearch issues only driving queries.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }
}
