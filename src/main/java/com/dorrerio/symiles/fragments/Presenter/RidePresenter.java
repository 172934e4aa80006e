/*
 * Runs the ride-booking panel on HomeFragment's map. It keeps a start point, an end point, a
 * departure time and a passenger count, draws the driving route between the points, and publishes
 * or cancels ride demands over HTTP. Presenter lifecycle calls (onActivityCreated, show, hide,
 * onResume, onDestroy) bind views, start a one-minute handler tick that keeps the shown time
 * current, and register socket callbacks. Address and time pickers answer through onResult, where
 * request codes 200, 100 and 1001 are routed to start point, end point and time. A socket
 * S_C_NEW_LIFT_RESPOND message ends the wait and opens RidingActivity with the matched order.
 */
package com.dorrerio.symiles.fragments.Presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud1_1;
import com.dorrerio.androidframe.baselibrary.utils.AFUtils;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.AppointmentDetailActivity;
import com.dorrerio.symiles.activities.DrivingServiceDetailActivity;
import com.dorrerio.symiles.activities.MineAppointmentActivity;
import com.dorrerio.symiles.activities.NearAppointmentActivity;
import com.dorrerio.symiles.activities.PublishDemandActivity;
import com.dorrerio.symiles.activities.RidingActivity;
import com.dorrerio.symiles.activities.SendSelfDrivingActivity;
import com.dorrerio.symiles.fragments.HomeFragment;
import com.dorrerio.symiles.listeners.LocationChangeListener;
import com.dorrerio.symiles.model.Order;
import com.dorrerio.symiles.model.beans.CarDetailInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.SocketAction;
import com.dorrerio.symiles.model.beans.TimeTypeBean;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.socket.DealAcitonInterface;
import com.dorrerio.symiles.socket.MySocketClient;
import com.dorrerio.symiles.socket.RidingMessageType;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.DrivingRouteOverlay;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.MUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.utils.ViewUtils;
import com.dorrerio.symiles.views.ChoosePersonsDialog;
import com.dorrerio.symiles.views.RideWattingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * The presenter is itself the listener for view clicks, handler messages, both dialogs, socket
 * actions and route searches, so every callback lands on the same shared fields.
 */
public class RidePresenter extends Presenter<HomeFragment> implements View.OnClickListener, IWeakHandler, RideWattingDialog.RideWattingCallBack, DealAcitonInterface, ChoosePersonsDialog.ChoocePersonsCallBack, RouteSearch.OnRouteSearchListener {

    @Bind(R.id.start_ride_palace)
    TextView startRidePalace;
    @Bind(R.id.end_ride_palace)
    TextView endRidePalace;
    @Bind(R.id.btn_ride_location)
    ImageView btnRideLocation;
    @Bind(R.id.my_location)
    ImageView myLocation;
    @Bind(R.id.btn_ride_persons)
    ImageView btnRidePersons;
    @Bind(R.id.start_ride)
    ImageView startRide;
    @Bind(R.id.layout_ride)
    RelativeLayout layoutRide;
    @Bind(R.id.cars_number)
    TextView carsNumber;
    @Bind(R.id.start_ride_info)
    TextView startRideInfo;
    @Bind(R.id.tv_ride_success_count)
    TextView tvSuccessCount;
    @Bind(R.id.driver_name)
    TextView driverName;
    @Bind(R.id.driver_desc)
    TextView driverDesc;
    @Bind(R.id.driver_car_info)
    TextView driverCarInfo;
    @Bind(R.id.driver_icon)
    ImageView driverIcon;
    @Bind(R.id.layout_driver_info)
    View driverInfo;

    public View getDriverInfo() {
        return driverInfo;
    }

    private ChoosePersonsDialog choosePersonsDialog;
    /**
     * Delivers to handleMessage: what 0 is the one-minute time refresh, 1 closes the waiting
     * dialog after ten minutes, and 10 hides the nearby-car count after 1.5 s.
     */
    private WeakHandler mHandler;
    /**
     * Departure time shown in startRideInfo and sent with a demand; startRide parses its toString
     * with the pattern "yyyy-MM-dd HH:mm".
     */
    private TimeTypeBean rideTime;
    private Calendar calendar;
    private ProgressDialog progressDialog;
    /**
     * Start and end of the trip; routeSearch does nothing while endPoi is null, and startRide
     * reads both without checks.
     */
    private LatLonPoint startPoi;
    private LatLonPoint endPoi;
    private DrivingRouteOverlay drivingRouteOverlay;
    private int estimateDistance;// 预约预估的距离
    private RideWattingDialog rideWattingDialog;
    /**
     * Demand id returned by the last publish that opened the waiting dialog; onCancel sends it to
     * cancel that demand.
     */
    private String dimandId;
    /**
     * 60,000 ms, the period of the what-0 time refresh.
     */
    private final int delayMillis = 1000 * 60;
    /**
     * Set true when a ride response opens RidingActivity, so the next onResume resets the form;
     * picking an address sets it false so returning from the picker keeps the choice.
     */
    private boolean notInit = false;
    /**
     * True once the user has picked a time in onResult; the what-0 tick then stops overwriting
     * rideTime until initRideTime sets it false again.
     */
    private boolean isChangeTime = false;
    /**
     * Order whose driver card is shown; null means the card has no order behind it, and tapping
     * the card then only shows a toast.
     */
    private Order currentOrder;
    private UserBean currentDriver;

    /**
     * Order matters here: views are bound before initEvent and setStartRideTime use them, and
     * mHandler is created before the first tick is queued. The first time refresh fires one minute
     * after creation.
     */
    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // Fills the @Bind fields through the generated ViewBinder, which fails if any of those IDs
        // is missing from the root view.
        ButterKnife.bind(this, getView().getRootView());
        initEvent();
        initRideTime();
        setStartRideTime(rideTime);
        mHandler = new WeakHandler(this);
        mHandler.sendEmptyMessageDelayed(0, delayMillis);
        choosePersonsDialog = new ChoosePersonsDialog(getView().getActivity());
        choosePersonsDialog.setChoocePersonsCallBack(this);
        progressDialog = new ProgressDialog(getView().getActivity());
        rideWattingDialog = new RideWattingDialog(getView().getActivity());
        rideWattingDialog.setRideWattingCallBack(this);
        // Both message types are routed to onAction, which reacts only to S_C_NEW_LIFT_RESPOND.
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_NEW_LIFT_RESPOND, this);
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_NEW_LIFT_DEMAND, this);
        getMySuccessDemands();
    }

    /**
     * Fetches the number of successful bookings. A count above 0 is shown as a badge; 0 or less
     * hides it. Failures are ignored, so the badge keeps its previous state. This runs on
     * creation, on each show and on each resume.
     */
    private void getMySuccessDemands() {
        NetCloud1_1.INSTANCE.get("https://www.rideapp.example/server/rest/passenger/getSeccessBookCount", ParamsUtils.getParamsType(1), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                final int count = bean.getData().getAsInt();
                // The response can arrive after onDestroy has unbound the views, so a null field
                // means the screen is gone.
                if (tvSuccessCount != null) {
                    if (count > 0) {
                        tvSuccessCount.setVisibility(View.VISIBLE);
                        tvSuccessCount.setText(count + "");
                    } else {
                        tvSuccessCount.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initEvent() {
        endRidePalace.setOnClickListener(this);
        btnRideLocation.setOnClickListener(this);
        startRide.setOnClickListener(this);
        btnRidePersons.setOnClickListener(this);
        startRidePalace.setOnClickListener(this);
        startRideInfo.setOnClickListener(this);
        getView().getRootView().findViewById(R.id.btn_ride_reverse).setOnClickListener(this);
        getView().getRootView().findViewById(R.id.btn_find_driver).setOnClickListener(this);
        getView().getRootView().findViewById(R.id.img_delete).setOnClickListener(this);
        driverInfo.setOnClickListener(this);
    }

    /**
     * Takes a fresh snapshot of "now" as the departure time. Calendar.MONTH is zero-based (January
     * is 0), and the value is passed on unchanged.
     */
    private void initRideTime() {
        calendar = Calendar.getInstance();
        isChangeTime = false;
        rideTime = new TimeTypeBean(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    /**
     * Unregisters both socket types so the socket client stops calling this presenter, unbinds the
     * views, and drops pending what-0 and what-1 messages. A pending what 10 can still arrive,
     * which is why handleMessage checks carsNumber for null.
     */
    @Override
    public void onDestroy() {
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_NEW_LIFT_RESPOND);
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_NEW_LIFT_DEMAND);
        ButterKnife.unbind(this);
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * Stops the time refresh, hides the car count, fades the panel out and clears the whole map,
     * including any route overlay.
     */
    @Override
    public void hide() {
        super.hide();
        mHandler.removeMessages(0);
        carsNumber.setVisibility(View.GONE);
        ViewUtils.fadeOut(layoutRide);
        getView().getaMap().clear();
    }

    /**
     * Each time the panel appears, it fades in and the form is reset through initRideData.
     */
    @Override
    public void show() {
        super.show();
        ViewUtils.fadeIn(layoutRide);
        initRideData();
    }

    /**
     * Resets the form, keeping the start point but clearing the end point, its text and the drawn
     * route. It also restores the current time, refreshes the badge and connects the socket.
     */
    private void initRideData() {
        notInit = false;
        resetRideTime();
        getMySuccessDemands();
        MySocketClient.getInstance().connect();
        myLocation.setVisibility(View.VISIBLE);
        endPoi = null;
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        endRidePalace.setText("");
        // A one-shot listener: on the first location fix it recentres the map, then removes itself
        // so later fixes do not move the camera.
        LocationUtils.getInstance(getView().getActivity()).setChangeListener(new LocationChangeListener() {
            @Override
            public void onChange(AMapLocation mapLocation) {
                getView().moveMyLocation();
                LocationUtils.getInstance(getView().getActivity()).setChangeListener(null);
            }
        });
    }

    /**
     * Refreshes rideTime to now and queues the next tick. mHandler is null-checked because it only
     * exists after onActivityCreated.
     */
    private void resetRideTime() {
        initRideTime();
        setStartRideTime(rideTime);
        if (!isChangeTime && mHandler != null) {
            mHandler.sendEmptyMessageDelayed(0, delayMillis);
        }
    }

    /**
     * notInit is only true after a ride response opened RidingActivity, so returning from that
     * ride resets the form.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMySuccessDemands();
        if (notInit) {
            initRideData();
        }
    }

    /**
     * Label format: the time's string, two spaces, then its type label.
     */
    public void setStartRideTime(TimeTypeBean time) {
        startRideInfo.setText(time.toString() + "  " + time.getType());
    }

    /**
     * Fills the start field from a reverse-geocoded point and then asks for nearby drivers. The
     * base class handles the result first. The null check covers results arriving after unbind.
     * rCode 0 is the success case; for any other code nothing changes.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        super.onRegeocodeSearched(regeocodeResult, rCode);
        // the views are unbound once the screen is destroyed
        if (startRidePalace == null) {
            return;
        }
        if (rCode == 0) {
            RegeocodeAddress regeocodeAddress = regeocodeResult
                    .getRegeocodeAddress();
            if (regeocodeAddress.getStreetNumber() != null) {
                if (regeocodeResult.getRegeocodeQuery().getPoint() != null) {
                    // The address is street plus number, falling back to the township when that is
                    // empty.
                    String address = regeocodeAddress.getStreetNumber().getStreet()
                            + regeocodeAddress.getStreetNumber().getNumber();
                    if (TextUtils.isEmpty(address)) {
                        address = regeocodeAddress.getTownship();
                    }
                    // An empty address clears startPoi and returns early, so neither the driver
                    // query nor routeSearch runs.
                    if (TextUtils.isEmpty(address)) {
                        startRidePalace.setText(address);
                        startPoi = null;
                        return;
                    } else {
                        startRidePalace.setText(address);
                        startPoi = regeocodeResult.getRegeocodeQuery().getPoint();
                    }
                    NetCloud.INSTANCE.get("https://www.rideapp.example/server/rest/passenger/findNearDrivers", ParamsUtils.getNearDriver(startPoi.getLongitude(), startPoi.getLatitude(), "3"), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                        @Override
                        public void onFailure(int code) {

                        }

                        @Override
                        public void onErrorResponse(int code, String errorMessage) {
                        }

                        @Override
                        public void onSuccess(FeedBackEntity bean) {
                            // the views are unbound once the screen is destroyed
                            if (carsNumber == null) {
                                return;
                            }
                            // The car count is the size of the "data" array inside the response
                            // data; for example, 4 drivers shows the label with (4).
                            final int all = bean.getData().getAsJsonObject().get("data").getAsJsonArray().size();
                            carsNumber.setVisibility(View.VISIBLE);
                            carsNumber.setText("附近在线车辆(" + all + ")");
                            // Any pending hide is removed first, so each new count stays visible
                            // for a full 1500 ms before what 10 hides it.
                            mHandler.removeMessages(10);
                            mHandler.sendEmptyMessageDelayed(10, 1500);
                        }
                    });
                }
            }
            // Runs for every successful result that did not return early, redrawing the route from
            // the new start point when an end point is set.
            routeSearch();
        }
    }

    /**
     * Stores the order, then requests driver and car details by the order's driver id and car id.
     * On success it shows the driver card with nickname, points and a circular avatar. The car
     * line is filled only when the order type is not 3. Failures are ignored, so the card stays as
     * it was.
     */
    public void showOnLineOrderInfo(Order order) {
        currentOrder = order;
        NetCloud.INSTANCE.get("https://www.rideapp.example/server/rest/passenger/getDriverInfo", ParamsUtils.getParamsId(order.getLiftRespondModel().getDriverId() + "", order.getLiftRespondModel().getDrivingCarId() + ""), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                driverInfo.setVisibility(View.VISIBLE);
                currentDriver = new Gson().fromJson(bean.getData().getAsJsonObject().get("driverInfo"), UserBean.class);
                CarDetailInfoBean carInfoBean = new Gson().fromJson(bean.getData().getAsJsonObject().get("carInfo"), CarDetailInfoBean.class);
                driverName.setText(currentDriver.getNickname());
                driverDesc.setText(currentDriver.getShowDriverPoints());
                ImageLoader.getInstance().displayImage(currentDriver.getHeadImage(), driverIcon, GlobalUtils.getCircleOptions());
                if (currentOrder.getType() != 3) {
                    driverCarInfo.setText(carInfoBean.getBrand() + carInfoBean.getModels() + "," + carInfoBean.getNumber());
                }
            }
        });
    }

    /**
     * The request codes used here (200 start, 100 end, 1001 time) are the ones onResult switches
     * on. Choosing either address clears notInit so the onResume that follows the picker does not
     * reset the form.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_delete:
                currentOrder = null;
                driverInfo.setVisibility(View.GONE);
                break;
            case R.id.start_ride_palace:
                notInit = false;
                getView().selectAddress(200);
                break;
            case R.id.end_ride_palace:
                notInit = false;
                getView().selectAddress(100);
                break;
            case R.id.start_ride_info:
                Intent intent = new Intent(getView().getActivity(), PublishDemandActivity.class);
                Bundle data = new Bundle();
                // Passes the current rideTime under "value"; the picker's answer comes back under
                // the same key in onResult case 1001.
                data.putParcelable("value", rideTime);
                intent.putExtras(data);
                getView().startActivityForResult(intent, 1001);
                getView().getActivity().overridePendingTransition(R.anim.af_right_in, 0);
                break;
            case R.id.btn_ride_location:
                getView().moveMyLocation();
                break;
            case R.id.btn_ride_persons:
                choosePersonsDialog.show();
                break;
            // Unlike btn_ride_persons, this goes through the account checks first; the dialog's
            // onChooce then opens NearAppointmentActivity.
            case R.id.btn_find_driver:
                if (isGoOn()) return;
                choosePersonsDialog.show();
                break;
            case R.id.start_ride:
                if (!isGoOn()) {
                    AFUtils.startActivityWithAnim(getView().getActivity(), null, PublishDemandActivity.class);
                }
                break;
            case R.id.btn_ride_reverse:
                if (CacheUser.isEnable()) {
                    AFUtils.startActivityWithAnim(getView().getActivity(), null, MineAppointmentActivity.class);
                } else {
                    showToast("抱歉，您的账号已被冻结！");
                }
                break;
            // The card is hidden in both branches; with an order it opens RidingActivity carrying
            // that order as "pass_object".
            case R.id.layout_driver_info:
                if (currentOrder == null) {
                    driverInfo.setVisibility(View.GONE);
                    showToast("暂时没有在线订单");
                } else {
                    driverInfo.setVisibility(View.GONE);
                    Intent toIntent = new Intent(getView().getActivity(), RidingActivity.class);
                    toIntent.putExtra("pass_object", currentOrder);
                    getView().startActivity(toIntent);
                }
                break;
        }
    }

    /**
     * Returns true to block an action. Checks run in order: locked, then not enabled, then
     * negative balance, and the first one that fails chooses the toast. Returns false only when
     * all three pass. The balance string goes through Float.valueOf, which throws
     * NumberFormatException if it is not a number.
     */
    private boolean isGoOn() {
        if (CacheUser.isLocked()) {
            showToast("抱歉，您的账号已被冻结！");
        } else if (!CacheUser.isEnable()) {
            showToast("抱歉，您还未被推荐暂时无法乘车！");
        } else if (Float.valueOf(SharePreferencesUtils.getBalance()) < 0) {
            showToast("您已欠费，请及时充值，否则会影响你的其他搭车预约，且可能会造成违约处罚。");
        } else {
            return false;
        }
        return true;
    }

    public void showToast(String message) {
        Toast.makeText(getView().getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The target constructor takes latitude first, so the point's two coordinates are reordered
     * accordingly.
     */
    private LatLng latLngPoint2LatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Publishes a demand built from both place texts and points, the person count,
     * estimateDistance, the time string and its type code; startPoi and endPoi must be non-null
     * here. The button stays disabled and a progress dialog shows until some response arrives,
     * which prevents double submits.
     */
    private void startRide() {
        final Map<String, String> params = ParamsUtils.getPubushLiftDemand(startRidePalace.getText().toString(), startPoi.getLatitude(), startPoi.getLongitude(),
                endRidePalace.getText().toString(), endPoi.getLatitude(), endPoi.getLongitude(), choosePersonsDialog.getPersonNumber() + "", estimateDistance + "", ""
                , rideTime.toString(), rideTime.getTypeCode() + "", 0, -1);
        progressDialog.show();
        startRide.setEnabled(false);
        NetCloud1_1.INSTANCE.get("https://www.rideapp.example/server/rest/passenger/publishLiftDemand", params, new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                progressDialog.dismiss();
                startRide.setEnabled(true);
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                progressDialog.dismiss();
                startRide.setEnabled(true);
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                progressDialog.dismiss();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date date = format.parse(rideTime.toString());
                    // A departure less than 1,800,000 ms (30 minutes) away opens the waiting
                    // dialog and keeps the screen on; for example, now 10:00 and ride 10:20 gives
                    // 1,200,000. A past time gives a negative difference and also waits. A later
                    // time only shows a toast.
                    if ((date.getTime() - Calendar.getInstance().getTimeInMillis()) < 1000 * 60 * 30) {
                        showDemand(bean.getData().getAsString());
                        getView().alwaysLight();
                    } else {
                        showToast("发布预约成功");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the button is re-enabled even when the time
                // string fails to parse.
                startRide.setEnabled(true);
            }
        });
    }

    /**
     * Keeps the id for onCancel and schedules what 1, which closes the waiting dialog after
     * 600,000 ms (ten minutes) if no driver responds.
     */
    public void showDemand(String demandId) {
        dimandId = demandId;
        rideWattingDialog.show();
        mHandler.sendEmptyMessageDelayed(1, 1000 * 60 * 10);
    }


    /**
     * Only RESULT_OK answers are used; cancelled pickers leave the form unchanged.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        super.onResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                    // A temporary camera listener replaces the fragment's own until the
                    // programmatic move finishes, and then the fragment is restored as listener.
                    getView().getaMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition cameraPosition) {

                        }

                        @Override
                        public void onCameraChangeFinish(CameraPosition cameraPosition) {
                            getView().getaMap().setOnCameraChangeListener(getView());
                        }
                    });
                    startPoi = data.getParcelableExtra("location");
                    startRidePalace.setText(data.getStringExtra("address"));
                    // Centres on the chosen start at zoom 16, then redraws the route if an end
                    // exists.
                    getView().getaMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(startPoi.getLatitude(), startPoi.getLongitude()), 16));
                    routeSearch();
                    break;
                case 100:
                    endPoi = data.getParcelableExtra("location");
                    endRidePalace.setText(data.getStringExtra("address"));
                    routeSearch();
                    break;
                case 1001:
                    rideTime = data.getParcelableExtra("value");
                    setStartRideTime(rideTime);
                    // Marks the time as user-chosen and removes the pending tick, so the minute
                    // refresh no longer overwrites it.
                    isChangeTime = true;
                    mHandler.removeMessages(0);
                    break;
            }
        }
    }

    /**
     * Starts an asynchronous driving-route query from startPoi to endPoi with the default strategy
     * and no via points or avoid areas; the result arrives in onDriveRouteSearched.
     */
    private void routeSearch() {
        if (endPoi == null) return;
        RouteSearch routeSearch = new RouteSearch(getView().getActivity());
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoi, endPoi);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo
                , RouteSearch.DrivingDefault, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * What 0 re-arms itself each minute only while the time is not user-chosen, so one user pick
     * stops the chain until resetRideTime queues it again.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (!isChangeTime) {
                    initRideTime();
                    setStartRideTime(rideTime);
                    mHandler.sendEmptyMessageDelayed(0, delayMillis);
                }
                break;
            case 1:
                rideWattingDialog.dismiss();
                break;
            case 10:
                if (carsNumber != null) {
                    carsNumber.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Closes the waiting dialog at once, then cancels the stored demand; only a successful cancel
     * releases the keep-screen-on state.
     */
    @Override
    public void onCancel() {
        rideWattingDialog.dismiss();
        NetCloud.INSTANCE.post("https://www.rideapp.example/server/rest/passenger/cancleLiftDemand", ParamsUtils.getCancelDemand(dimandId), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                showToast("取消失败");
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                getView().releaseLight();
            }
        });
    }

    /**
     * A driver response closes the waiting dialog, releases the screen and plays a sound. The
     * socket content is parsed into an Order, which RidingActivity receives as "pass_object".
     * notInit makes the next onResume reset the form. Any open appointment or driving-service
     * screens found through their static INSTANCE are finished.
     */
    @Override
    public void onAction(SocketAction action) {
        if (action.getType() == RidingMessageType.S_C_NEW_LIFT_RESPOND) {
            rideWattingDialog.dismiss();
            getView().releaseLight();
            MUtils.showTipsMusic(getView().getActivity());
            Intent intent = new Intent(getView().getActivity(), RidingActivity.class);
            Order order = new Gson().fromJson(action.getContent(), Order.class);
            intent.putExtra("pass_object", order);
            getView().startActivity(intent);
            notInit = true;
            if (MineAppointmentActivity.INSTANCE != null) {
                MineAppointmentActivity.INSTANCE.finish();
            }
            if (AppointmentDetailActivity.INSTANCE != null) {
                AppointmentDetailActivity.INSTANCE.finish();
            }
            if (SendSelfDrivingActivity.INSTANCE != null) {
                SendSelfDrivingActivity.INSTANCE.finish();
            }
            if (DrivingServiceDetailActivity.INSTANCE != null) {
                DrivingServiceDetailActivity.INSTANCE.finish();
            }
        }
    }

    /**
     * Takes the count from the dialog rather than the callback argument and passes it to
     * NearAppointmentActivity as "object"; frozen accounts get a toast instead.
     */
    @Override
    public void onChooce(int number) {
        if (CacheUser.isEnable()) {
            Bundle data = new Bundle();
            data.putInt("object", choosePersonsDialog.getPersonNumber());
            AFUtils.startActivityWithAnim(getView().getActivity(), data, NearAppointmentActivity.class);
        } else {
            showToast("抱歉，您的账号已被冻结！");
        }

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
    }

    /**
     * On rCode 0 with at least one path, the first path's distance becomes estimateDistance
     * (truncated to int) and replaces any previous route overlay. Specific codes 27 and 32 and
     * every other code each show their own toast.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        if (rCode == 0) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                final DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                estimateDistance = (int) drivePath.getDistance();
                if (drivingRouteOverlay != null) {
                    drivingRouteOverlay.removeFromMap();
                }
                drivingRouteOverlay = new DrivingRouteOverlay(
                        getView().getActivity(), getView().getaMap(), drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                drivingRouteOverlay.addToMap();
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
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
    }
}
