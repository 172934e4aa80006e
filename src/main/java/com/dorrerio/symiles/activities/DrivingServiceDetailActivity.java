/*
 * Shows one ride booking passed in through the intent, lets the user act on it and draws its
 * driving route on an AMap map. init binds the views, fills the labels from the booking, wires the
 * clicks, then creates the map and, after a delay, requests a route whose result arrives in
 * onDriveRouteSearched. The int in type decides which details show and what the operation button
 * does. A successful server call sets operated, so going back returns RESULT_OK. The map view's
 * lifecycle calls are forwarded from the activity's own.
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

public class DrivingServiceDetailActivity extends BaseSwipeBackActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    /**
     * Static handle to the live instance, set in init and cleared in onDestroy. It is null before
     * the first init and after destruction, so any reader must check for null.
     */
    public static DrivingServiceDetailActivity INSTANCE = null;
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
    /**
     * Bound as a FrameLayout, not a TextView. initData only toggles its visibility.
     */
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
    @Bind(R.id.map)
    MapView mapView;
    private TipsDialog tipsDialog;
    private RelationshipDialog relationshipDialog;
    private AppointmentBean mData;
    /**
     * Mode read from the "extra" key, with a default of 1. Mode 0 hides the distance label and
     * makes the button cancel at once. Mode 2 makes the button confirm. Mode 1 fills in the driver
     * details. Any other value fills in the passenger and car details and shows the act button.
     */
    private int type;
    /**
     * Number dialed by img_call. It is set only in modes other than 0 and 2.
     */
    private String targetMobile;
    private UiSettings mUiSettings;
    private AMap aMap;
    /**
     * Read from the "id" and "object" extras, both -1 when missing. Confirming sends both values;
     * activating sends carId only.
     */
    private int carId, carSeat;
    /**
     * Route currently drawn on the map. It is kept so that a later result can remove it before a
     * new one is added.
     */
    private DrivingRouteOverlay drivingRouteOverlay;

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
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        INSTANCE = null;
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_appointment_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Order matters here. Views must be bound before initData writes to them and initEvent
        // sets listeners. initData must set mData before init() decides whether to search for a
        // route. mapView.onCreate must run before getMap is called in init().
        ButterKnife.bind(this);
        INSTANCE = this;
        initData();
        initEvent();
        mapView.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Guard so the map and its settings are fetched and configured only once, even if init()
        // runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
    }

    private void setUpMap() {
        mUiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);

        // Without booking data there are no coordinates, so no route is requested.
        if (mData != null) {
            // The search is posted through the view to run 500 ms later on the UI thread. Its
            // result comes back asynchronously to onDriveRouteSearched.
            mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    routeSearch(new LatLonPoint(mData.getStartLatitude(), mData.getStartLongitude()),
                            new LatLonPoint(mData.getFinishLatitude(), mData.getFinishLongitude()));
                }
            }, 500);
        }
    }

    private void routeSearch(LatLonPoint startLoc, LatLonPoint endLoc) {
        // A null point ends the call with no request and no message.
        if (startLoc == null || endLoc == null) return;
        RouteSearch routeSearch = new RouteSearch(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLoc, endLoc);
        // Results arrive in onDriveRouteSearched. The bus and walk callbacks are empty because
        // only drive queries are made.
        routeSearch.setRouteSearchListener(this);
        // 0: default driving strategy
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    private void initData() {
        // getExtras() is dereferenced without a check, so starting this activity with no extras
        // throws here. Missing keys fall back to the defaults given.
        carId = getIntent().getExtras().getInt("id", -1);
        carSeat = getIntent().getExtras().getInt("object", -1);
        type = getIntent().getExtras().getInt("extra", 1);
        mData = getIntent().getExtras().getParcelable("value");
        // When the booking is missing, only a toast is shown and all labels keep their layout
        // text.
        if (mData == null) {
            showToast("获取详情失败");
        } else {
            tvTime.setText("时间：" + MUtils.getSimpleDate(mData.getBookingTime()));
            tvTimeType.setText("(" + TimeTypeBean.typeCode2Type(mData.getAddInfo()) + ")");
            tvStart.setText(mData.getStartPosition());
            tvEnd.setText(mData.getEndPosition());
            AMapLocation aMapLocation = LocationUtils.getInstance(mUtil.mContext).getaMapLocation();
            // The distance label appears only outside mode 0 and only when a last location fix
            // exists. The straight-line distance in metres from the fix to the booking's start
            // point is split by getDistanceCutUnit into a number at index 0 and a unit at index 1,
            // which are joined after the prefix.
            if (type != 0 && aMapLocation != null) {
                tvTome.setVisibility(View.VISIBLE);
                String[] distanceCut = MUtils.getDistanceCutUnit(AMapUtils.calculateLineDistance(new LatLng(mData.getStartLatitude(), mData.getStartLongitude()), new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                tvTome.setText("距我" + distanceCut[0] + distanceCut[1]);
            } else {
                tvTome.setVisibility(View.GONE);
            }
            // The predicted mileage goes through the same split, with the number and the unit
            // placed in separate views.
            String[] predictedMileage = MUtils.getDistanceCutUnit(mData.getPredictMileage());
            tvGuessMiles.setText(predictedMileage[0]);
            tvMileUnit.setText(predictedMileage[1]);

            // Defaults for every mode: the details and seat count are hidden and the cancel label
            // is set. The branches below only override these.
            tvTargetInfo.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);
            tvOperation.setText("取消代驾");
            if (type != 0) {
                if (type == 2) {
                    tvOperation.setText("确认代驾");
                } else {
                    String name;
                    String headImage;
                    int points;
                    // Mode 1 shows the driver and hides the car fields. The else branch, reached
                    // for any mode other than 0, 1 and 2, shows the passenger, the car brand and
                    // number, and the act button.
                    if (type == 1) {
                        name = mData.getDriverName();
                        headImage = mData.getDriverHeadImage();
                        points = mData.getDriverPoints();
                        tvCarNum.setVisibility(View.GONE);
                        tvCarBrand.setVisibility(View.GONE);
                        targetMobile = mData.getDriverMobile();
                    } else {
                        name = mData.getPassengerName();
                        headImage = mData.getPassengerHeadImage();
                        points = mData.getPassengerPoints();
                        targetMobile = mData.getPassengerMobile();
                        tvCarNum.setVisibility(View.VISIBLE);
                        tvCarBrand.setVisibility(View.VISIBLE);
                        tvCarBrand.setText(mData.getBrand());
                        tvCarNum.setText(mData.getNumber());
                        tvAct.setVisibility(View.VISIBLE);
                    }
                    // The seat count is shown only in modes 1 and above 2.
                    String count = mData.getSeat() + "人";
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText(count);
                    tvTargetInfo.setVisibility(View.VISIBLE);

                    mUtil.getImageLoader().displayImage(headImage, imgTargetAvatar, GlobalUtils.getCircleOptions());
                    tvTargetName.setText(name);
                    tvTargetScore.setText("评分：" + getPoint(points));
                }
            }
        }
    }

    /**
     * Maps a score to one of three labels relative to 100. Exactly 100 gives "100", anything above
     * gives "100+", and anything lower, such as 85 or a negative value, gives "100-". The label
     * never shows the actual number.
     */
    private String getPoint(int points) {
        if (points >= 100) {
            if (points == 100) {
                return "100";
            } else {
                return "100+";
            }
        } else {
            return "100-";
        }
    }

    private void initEvent() {
        // Listeners are set in every mode, including for views that initData leaves hidden.
        imgCall.setOnClickListener(this);
        tvOperation.setOnClickListener(this);
        tvAct.setOnClickListener(this);
        imgTargetAvatar.setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return "代驾详情";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operation:
                // Modes 2 and 0 disable the button before sending, so a second tap cannot repeat
                // the request until a handler re-enables the button. Other modes ask for
                // confirmation first.
                if (type == 2) {
                    tvOperation.setEnabled(false);
                    acceptDemands();
                } else if (type == 0) {
                    tvOperation.setEnabled(false);
                    cancelAppointment();
                } else {
                    showCancelTips();
                }
                break;
            case R.id.tv_act:
                act();
                break;
            case R.id.img_target_avatar:
                // The relationship dialog is built once from mData on the first tap and reused
                // afterwards.
                if (type == 1 || type == 3) {
                    if (relationshipDialog == null)
                        relationshipDialog = new RelationshipDialog(this, getDriver(), getPassenger());
                    relationshipDialog.show();
                }
                break;
            case R.id.img_call:
                // ACTION_CALL starts the call to targetMobile directly instead of opening the
                // dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + targetMobile));
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a UserBean with only the ID and head image for the relationship dialog. getDriver
     * does the same for the driver.
     */
    private UserBean getPassenger() {
        UserBean userBean = new UserBean();
        userBean.setObjectId(mData.getPassengerId());
        userBean.setHeadImage(mData.getPassengerHeadImage());
        return userBean;
    }

    private UserBean getDriver() {
        UserBean userBean = new UserBean();
        userBean.setObjectId(mData.getDriverId());
        userBean.setHeadImage(mData.getDriverHeadImage());
        return userBean;
    }

    private void showCancelTips() {
        // The dialog is created once. Its left button disables the operation button and sends the
        // cancel request; the right button has no handler.
        if (tipsDialog == null) {
            String subMsg = getResources().getString(R.string.cancel_str);
            tipsDialog = new TipsDialog(this, "警告", subMsg, "是", "否", new TipsDialog.ILeft() {
                @Override
                public void onLeftClicked() {
                    tvOperation.setEnabled(false);
                    cancelAppointment();
                }
            }, null);
        }
        tipsDialog.show();
    }

    private void cancelAppointment() {
        // Posts the booking's object ID as the only parameter. Failure and error both re-enable
        // the button, and an error also shows the server's message. Success marks operated and
        // leaves through onBackPressed, so the caller gets RESULT_OK.
        NetCloud1_1.INSTANCE.post(getCancelUrl(), ParamsUtils.getParamsId("" + mData.getObjectId()), new MyResponseHandler<FeedBackEntity>(DrivingServiceDetailActivity.this, "取消中...", new FeedBackEntity()) {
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
            public void onSuccess(FeedBackEntity result) {
                operated = true;
                tvOperation.setEnabled(true);
                showToast(result.getMessage());
                onBackPressed();
            }
        });
    }

    private String getCancelUrl() {
        return "https://www.rideshare.example/app/rest/passenger/cancelBook";
    }

    private void acceptDemands() {
        // Accepting needs a current location fix. Without one a toast is shown, no request is
        // made and the button is enabled again for a retry.
        AMapLocation aMapLocation = LocationUtils.getInstance(this).getaMapLocation();
        if (aMapLocation == null) {
            showToast("抱歉，无法获取到您的位置。");
            tvOperation.setEnabled(true);
            return;
        }
        // Sends the booking ID, carId, carSeat and the fix's longitude, then its latitude. act
        // passes latitude before longitude to its own parameter builder. The handlers behave as in
        // cancelAppointment.
        NetCloud1_1.INSTANCE.post("https://www.rideshare.example/app/rest/driver/respondLiftDemand", ParamsUtils.getRespondLiftDemand("" + mData.getObjectId(), carId, carSeat, aMapLocation.getLongitude(), aMapLocation.getLatitude()), new MyResponseHandler<FeedBackEntity>(DrivingServiceDetailActivity.this, "确认代驾...", new FeedBackEntity()) {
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
            public void onSuccess(FeedBackEntity result) {
                operated = true;
                tvOperation.setEnabled(true);
                showToast(result.getMessage());
                onBackPressed();
            }
        });
    }

    /**
     * The act button is not disabled here, so no handler re-enables it. onFailure does nothing,
     * and an error only shows the message.
     */
    private void act() {
        AMapLocation aMapLocation = LocationUtils.getInstance(this).getaMapLocation();
        if (aMapLocation == null) {
            showToast("定位失败，暂时无法激活");
            return;
        }
        NetCloud1_1.INSTANCE.post("https://www.rideshare.example/app/rest/driver/activateLiftDemand", ParamsUtils.getActivateDemands(carId, mData.getObjectId(), aMapLocation.getLatitude(), aMapLocation.getLongitude()), new MyResponseHandler<FeedBackEntity>(DrivingServiceDetailActivity.this, "激活中...", new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity result) {
                operated = true;
                // The response's data field is parsed as an Order and passed under "pass_object"
                // to DrivIngActivity before this screen closes.
                Order order = new Gson().fromJson(result.getData(), Order.class);
                Intent intent = new Intent(DrivingServiceDetailActivity.this, DrivIngActivity.class);
                intent.putExtra("pass_object", order);
                startActivity(intent);
                onBackPressed();
            }
        });
    }

    /**
     * Set by each successful server action and read only in onBackPressed.
     */
    private boolean operated = false;

    @Override
    public void onBackPressed() {
        // Without a successful action the result is left unset, which the caller receives as
        // RESULT_CANCELED.
        if (operated)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        // Only result code 0 is treated as a result. Codes 27 and 32 get their own toasts, and
        // every other code gets a generic one.
        if (rCode == 0) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                // Only the first returned path is drawn. Any previous overlay is removed first so
                // that two routes are never shown together.
                final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                if (drivingRouteOverlay != null)
                    drivingRouteOverlay.removeFromMap();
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

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }
}
