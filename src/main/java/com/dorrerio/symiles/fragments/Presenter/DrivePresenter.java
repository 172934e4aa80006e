/*
 * Runs the driver mode of the home screen: it shows nearby ride demands one at a time with the
 * driving route on the map, lets the driver take the one shown, and reacts to socket pushes for
 * boarding requests and reminders. create builds the car and person-count dialogs, and
 * onActivityCreated binds the views and wires the clicks. show fetches the nearby list; its
 * success fills demands, resets index and calls checkCurrent, which starts a route search answered
 * in onDriveRouteSearched. Click handlers, network callbacks and socket actions all share demands,
 * index and the views, and refresh through checkData and checkCurrent.
 */
package com.dorrerio.symiles.fragments.Presenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud1_1;
import com.dorrerio.androidframe.baselibrary.utils.AFUtils;
import com.dorrerio.androidframe.baselibrary.utils.TimeUtil;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.AppointmentDetailActivity;
import com.dorrerio.symiles.activities.DrivIngActivity;
import com.dorrerio.symiles.activities.MineAppointmentActivity;
import com.dorrerio.symiles.activities.NearAppointmentActivity;
import com.dorrerio.symiles.activities.PublishDemandActivity;
import com.dorrerio.symiles.fragments.HomeFragment;
import com.dorrerio.symiles.model.Order;
import com.dorrerio.symiles.model.beans.AppointmentBean;
import com.dorrerio.symiles.model.beans.CarInfoBean;
import com.dorrerio.symiles.model.beans.Demand;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.SocketAction;
import com.dorrerio.symiles.model.beans.TimeTypeBean;
import com.dorrerio.symiles.socket.DealAcitonInterface;
import com.dorrerio.symiles.socket.MySocketClient;
import com.dorrerio.symiles.socket.RidingMessageType;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.DealDisAgreeDialog;
import com.dorrerio.symiles.utils.DrivingRouteOverlay;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.MUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.ViewUtils;
import com.dorrerio.symiles.views.ChoosePersonsDialog;
import com.dorrerio.symiles.views.SetCarInfoDialog;
import com.dorrerio.symiles.views.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own clicks, both dialogs' callbacks, socket actions and
 * route-search results, so every one of these entry points works on the same fields of one
 * instance.
 */
public class DrivePresenter extends Presenter<HomeFragment> implements View.OnClickListener, IWeakHandler,
        ChoosePersonsDialog.ChoocePersonsCallBack, SetCarInfoDialog.ChooceCarCallBack, DealAcitonInterface,
        RouteSearch.OnRouteSearchListener {
    /**
     * Filled by ButterKnife.bind in onActivityCreated and set back to null by ButterKnife.unbind
     * in onDestroy.
     */
    @Bind(R.id.drive_start_palace)
    TextView driveStartPalace;
    @Bind(R.id.drive_distance)
    TextView driverDistance;
    @Bind(R.id.drive_end_palace)
    TextView driveEndPalace;
    @Bind(R.id.previous_user)
    ImageView previousUser;
    @Bind(R.id.next_user)
    ImageView nextUser;
    @Bind(R.id.btn_drive_location)
    ImageView btnDriveLocation;
    @Bind(R.id.btn_drive_car_info)
    ImageView btnDriveCarInfo;
    @Bind(R.id.btn_drive_person_info)
    ImageView btnDrivePersonInfo;
    @Bind(R.id.btn_confirm_drive)
    TextView btnConfirmDrive;
    @Bind(R.id.btn_driver_reverse)
    TextView btnDriverReverse;
    @Bind(R.id.start_driver_info)
    TextView startDriverInfo;
    @Bind(R.id.layout_driver)
    RelativeLayout layoutDriver;
    @Bind(R.id.layout_chooce)
    RelativeLayout layoutChooce;
    @Bind(R.id.layout_notice)
    RelativeLayout layoutNotice;
    @Bind(R.id.img_close)
    ImageView imgClose;
    @Bind(R.id.tv_drive_success_count)
    TextView tvSuccessCount;

    /**
     * Position of the demand shown in the card. The wrap-around in onClick keeps it inside
     * demands, and it is set back to 0 whenever the list is replaced or a demand is answered.
     */
    private int index;
    /**
     * Nearby demands from searchNear. Each successful search replaces the whole list, and
     * removeOrder takes entries out one at a time.
     */
    private List<Demand> demands = new ArrayList<>();
    private DrivingRouteOverlay drivingRouteOverlay;
    private DriveRouteResult driveRouteResult;
    private ChoosePersonsDialog choosePersonsDialog;
    private SetCarInfoDialog setCarInfoDialog;
    private WeakHandler mHandler;
    private ProgressDialog progressDialog;
    private TipsDialog rideNowTipsDialog;
    /**
     * Appointment behind the notice banner. It is set by getNearDemand or by a reminder push,
     * handed on when the banner is tapped, and cleared at the start of each getNearDemand.
     */
    private AppointmentBean currentNoticeData;
    /**
     * Passenger demand taken from the latest boarding push; respondUpToUser and refuseDemand both
     * send its object id.
     */
    public Demand upToCar;
    /**
     * Countdown attached to the boarding dialog. When it runs out it refuses the request, and each
     * dialog button stops it first so that onTimeOver does not also fire after the driver has
     * answered.
     */
    DealDisAgreeDialog dealDisAgreeDialog;

    @Override
    public void create(HomeFragment view, Bundle savedState) {
        super.create(view, savedState);
        // Both dialogs are built once, before any view is bound, and live for the whole presenter,
        // so the car and person count chosen in them carry over between show and hide.
        choosePersonsDialog = new ChoosePersonsDialog(getView().getActivity());
        choosePersonsDialog.setChoocePersonsCallBack(this);
        choosePersonsDialog.setTextTitle("请选择搭车人数");
        setCarInfoDialog = new SetCarInfoDialog(getView().getActivity());
        setCarInfoDialog.setChooceCarCallBack(this);
        // These two callbacks stay registered from create until onDestroy, while the new-demand
        // and reminder callbacks are only registered between show and hide.
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_UP_TO_ORDER, this);
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_CANCEL_LIFT_DEMAND, this);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // Views have to be bound before checkCurrent and initEvent run, because both dereference
        // the bound fields.
        ButterKnife.bind(this, getView().getRootView());
        checkCurrent();
        initEvent();
        // The progress dialog is only shown by respondLiftDemand, so it just has to exist before
        // the first confirm click.
        mHandler = new WeakHandler(this);
        progressDialog = new ProgressDialog(getView().getActivity());
        progressDialog.setMessage("正在抢单，请耐心等待");
    }

    private void initEvent() {
        previousUser.setOnClickListener(this);
        nextUser.setOnClickListener(this);
        btnDrivePersonInfo.setOnClickListener(this);
        btnDriveCarInfo.setOnClickListener(this);
        btnDriverReverse.setOnClickListener(this);
        btnConfirmDrive.setOnClickListener(this);
        btnDriveLocation.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        layoutNotice.setOnClickListener(this);
        // These two views have no bound field, so they are looked up in the root view on each
        // call.
        getView().getRootView().findViewById(R.id.tv_driver_publish).setOnClickListener(this);
        getView().getRootView().findViewById(R.id.btn_find_passenger).setOnClickListener(this);
    }

    private void checkCurrent() {
        // The map is cleared first so that an old route disappears even when the list is now empty
        // and no new route will be drawn.
        clearMap();
        if (demands.size() > 0) {
            layoutChooce.setVisibility(View.VISIBLE);
            // Relies on index already lying inside demands; every caller resets or wraps it before
            // calling here.
            Demand demand = demands.get(index);
            driveStartPalace.setText(demand.getStart());
            // The label joins the booking time, without seconds, and the time-type text inside
            // full-width parentheses.
            startDriverInfo.setText(TimeUtil.getAllTimeNoSecond(demand.getBookingTime()) +
                    "（" + TimeTypeBean.typeCode2Type(demand.getAddInfo()) + "）");
            AMapLocation mapLocation = LocationUtils.getInstance(getView().getActivity()).getaMapLocation();
            if (mapLocation != null) {
                // The straight-line distance runs from the pickup point to the last known fix, not
                // along roads. With no fix yet the distance label keeps whatever text it had
                // before.
                String distance = MUtils.getDetailDistance(AMapUtils.calculateLineDistance(demand.getStartLatLng(),
                        new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude())));
                driverDistance.setText("距我" + distance);
            }
            driveEndPalace.setText(demand.getFinish());
            // The route is not drawn here: the search runs asynchronously and its result is drawn
            // in onDriveRouteSearched.
            search(new LatLonPoint(demand.getStartLatitude(), demand.getStartLongitude()),
                    new LatLonPoint(demand.getFinishLatitude(), demand.getFinishLongitude()));
        } else {
            layoutChooce.setVisibility(View.GONE);
        }
    }

    public void search(LatLonPoint startPoint, LatLonPoint endPoint) {
        RouteSearch routeSearch = new RouteSearch(getView().getActivity());
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        routeSearch.setRouteSearchListener(this);//返回路线规划结果监听
        // Default mode with no pass-by points, avoid areas or avoid road.
        RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
        // The result arrives through the listener set above, in onDriveRouteSearched, with an
        // error code that decides between drawing and a toast.
        routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
    }

    @Override
    public void hide() {
        super.hide();
        ViewUtils.fadeOut(layoutDriver);
        // Only the two callbacks that show registered are dropped; the boarding and cancel
        // callbacks from create stay active while the panel is hidden.
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_NEW_LIFT_DEMAND);
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_REMIND_DEMAND);
        clearMap();
        // Undoes the alwaysLight call made in show.
        getView().releaseLight();
    }

    public void clearMap() {
        if (getView().getaMap() != null) {
            getView().getaMap().clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is recentred on the driver only when there is no demand card, so a route that
        // is already shown is left in view.
        if (demands.size() == 0) {
            getView().moveMyLocation();
        }
        getNearDemand();
        getMySuccessDemands();
    }

    @Override
    public void show() {
        super.show();
        ViewUtils.fadeIn(layoutDriver);
        getView().moveMyLocation();
        getView().alwaysLight();
        // The socket is connected before the callbacks are registered, and registering again on
        // each show replaces what hide removed.
        MySocketClient.getInstance().connect();
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_NEW_LIFT_DEMAND, this);
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_REMIND_DEMAND, this);
        getNearDemand();
        getMySuccessDemands();
        // A location report is sent only when a fix is already known; without one this step is
        // skipped until the next show.
        AMapLocation mapLocation = LocationUtils.getInstance(getView().getActivity()).getaMapLocation();
        if (mapLocation != null) {
            updateLocation(mapLocation);
        }
        // The nearby list is requested last; on success it sets index to 0 and redraws the card
        // and route.
        searchNear();
    }

    private void getMySuccessDemands() {
        NetCloud1_1.INSTANCE.get("https://www.carpool.example/app/rest/passenger/getSeccessBookCount",
                ParamsUtils.getParamsType(2), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {

                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        // The data field is read as a plain number: with a count of 3 the badge
                        // shows "3", and with 0 it is hidden.
                        int count = bean.getData().getAsInt();
                        // The response can arrive after onDestroy has unbound the views, and then
                        // the field is null and the badge is left alone.
                        if (tvSuccessCount != null) {
                            if (count > 0) {
                                tvSuccessCount.setVisibility(View.VISIBLE);
                                tvSuccessCount.setText("" + count);
                            } else {
                                tvSuccessCount.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void getNearDemand() {
        // The notice is reset before the request, so a failed or empty response leaves the banner
        // hidden and nothing to open.
        currentNoticeData = null;
        if (layoutNotice != null) {
            layoutNotice.setVisibility(View.GONE);
        }
        NetCloud1_1.INSTANCE.get("https://www.carpool.example/app/rest/driver/getNearDemand",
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
                            if (bean.getData() != null) {
                                // If parsing throws, the catch below leaves currentNoticeData null
                                // and the banner hidden.
                                currentNoticeData = new Gson().fromJson(bean.getData(), AppointmentBean.class);
                                if (layoutNotice != null) {
                                    layoutNotice.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unbinding sets the view fields to null, so any callback that checks them skips its UI
        // updates from here on.
        ButterKnife.unbind(this);
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_CANCEL_LIFT_DEMAND);
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_UP_TO_ORDER);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous_user:
                // Wraps around the list: with three demands, previous from 0 goes to 2, and next
                // from 2 goes back to 0.
                index--;
                if (index < 0) {
                    index = demands.size() - 1;
                }
                checkCurrent();
                break;
            case R.id.next_user:
                index++;
                if (index > demands.size() - 1) {
                    index = 0;
                }
                checkCurrent();
                break;
            case R.id.btn_confirm_drive:
                // Disabled until respondLiftDemand finishes; the failure, error and success
                // callbacks and the precondition branch all enable it again, which blocks double
                // submits.
                btnConfirmDrive.setEnabled(false);
                respondLiftDemand(index);
                break;
            case R.id.btn_drive_location:
                getView().moveMyLocation();
                break;
            case R.id.btn_drive_car_info:
                setCarInfoDialog.show();
                break;
            case R.id.btn_drive_person_info:
                choosePersonsDialog.show();
                break;
            case R.id.btn_find_passenger:
                setCarInfoDialog.show();
                break;
            case R.id.tv_driver_publish:
                // A frozen account can't publish; the toast is shown and nothing is started.
                if (!CacheUser.isEnable()) {
                    showToast("抱歉，您的账号已被冻结！");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("extra", 1);
                AFUtils.startActivityWithAnim(getView().getActivity(), bundle, PublishDemandActivity.class);
                break;
            case R.id.btn_driver_reverse:
                if (!CacheUser.isEnable()) {
                    showToast("抱歉，您的账号已被冻结！");
                    return;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putInt("extra", 1);
                AFUtils.startActivityWithAnim(getView().getActivity(), bundle2, MineAppointmentActivity.class);
                break;
            case R.id.layout_notice:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("extra", 1);
                bundle1.putInt("who", 1);
                bundle1.putParcelable("value", currentNoticeData);
                AFUtils.startActivityWithAnim(getView().getActivity(), bundle1, AppointmentDetailActivity.class);
                layoutNotice.setVisibility(View.GONE);
                break;
            case R.id.img_close:
                layoutNotice.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onChooce(int number) {
        if (!CacheUser.isEnable()) {
            showToast("抱歉，您的账号已被冻结！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("id", setCarInfoDialog.getSelectInfoBean().getObjectId());
        bundle.putInt("object", choosePersonsDialog.getPersonNumber());
        bundle.putInt("extra", 1);
        AFUtils.startActivityWithAnim(getView().getActivity(), bundle, NearAppointmentActivity.class);
    }

    private void searchNear() {
        AMapLocation mapLocation = LocationUtils.getInstance(getView().getActivity()).getaMapLocation();
        if (mapLocation != null) {
            NetCloud1_1.INSTANCE.get("https://www.carpool.example/app/rest/driver/findNearDemands", ParamsUtils.getNearDemands(mapLocation.getLongitude(),
                    mapLocation.getLatitude(), choosePersonsDialog.getPersonNumber() + "", 0, 1),
                    new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                        @Override
                        public void onFailure(int code) {

                        }

                        @Override
                        public void onErrorResponse(int code, String errorMessage) {

                        }

                        @Override
                        public void onSuccess(FeedBackEntity bean) {
                            // The list sits one level deeper, under a "data" key inside the
                            // response's data object.
                            List<Demand> temp = new Gson().fromJson(bean.getData().getAsJsonObject().get("data"), new TypeToken<List<Demand>>() {
                            }.getType());
                            demands.clear();
                            demands.addAll(temp);
                            // Back to the first demand, because the old position may not exist in
                            // the new list.
                            index = 0;
                            checkData();
                            checkCurrent();
                        }
                    });
        }
    }

    private void checkData() {
        // With zero or one demand there is nothing to step to, so both arrows are disabled.
        if (demands.size() < 2) {
            previousUser.setEnabled(false);
            nextUser.setEnabled(false);
        } else {
            previousUser.setEnabled(true);
            nextUser.setEnabled(true);
        }
    }

    private void updateLocation(final AMapLocation mapLocation) {
        // With no car chosen yet, the car dialog is initialised instead of sending a location
        // report.
        if (setCarInfoDialog.getSelectInfoBean() == null) {
            setCarInfoDialog.initData(false);
        } else {
            // Reports the chosen car, head count and position; all three responses are ignored, so
            // a failed report is not retried here.
            NetCloud.INSTANCE.get("https://www.carpool.example/app/rest/driver/updateLocation", ParamsUtils.getUpdateDriver(setCarInfoDialog.getSelectInfoBean().getObjectId() + "",
                    choosePersonsDialog.getPersonNumber() + "", mapLocation.getLongitude(), mapLocation.getLatitude()),
                    new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                        @Override
                        public void onFailure(int code) {

                        }

                        @Override
                        public void onErrorResponse(int code, String errorMessage) {

                        }

                        @Override
                        public void onSuccess(FeedBackEntity bean) {

                        }
                    });
        }
    }

    @Override
    public void onChooceCar(CarInfoBean carInfoBean) {
        // Choosing a car goes straight on to the head count; onChooce then opens the search with
        // both values.
        choosePersonsDialog.show();
    }

    @Override
    public void onNoCar() {
        // With no car available, the radio button with id btn_ride in the root view is checked.
        RadioButton radioButton = (RadioButton) getView().getRootView().findViewById(R.id.btn_ride);
        radioButton.setChecked(true);
    }

    public void respondLiftDemand(final int i) {
        final AMapLocation mapLocation = LocationUtils.getInstance(getView().getActivity()).getaMapLocation();
        // A demand is only taken when a car is chosen, the list is not empty and a fix is known;
        // otherwise the else branch shows a toast and enables the button again.
        if (setCarInfoDialog.getSelectInfoBean() != null && demands.size() >= 1 && mapLocation != null) {
            progressDialog.show();
            NetCloud1_1.INSTANCE.post("https://www.carpool.example/app/rest/driver/respondLiftDemand", ParamsUtils.getRespondLiftDemand(demands.get(i).getObjectId() + "",
                    setCarInfoDialog.getSelectInfoBean().getObjectId(), mapLocation.getLongitude(), mapLocation.getLatitude()),
                    new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                        @Override
                        public void onFailure(int code) {
                            // On a transport failure the demand stays in the list, so the driver
                            // can try again.
                            progressDialog.hide();
                            btnConfirmDrive.setEnabled(true);
                        }

                        @Override
                        public void onErrorResponse(int code, String errorMessage) {
                            progressDialog.hide();
                            btnConfirmDrive.setEnabled(true);
                            // On a server error the demand is still removed locally, the card
                            // resets to the first entry and the server's message is shown.
                            removeOrder(demands.get(i));
                            index = 0;
                            checkData();
                            checkCurrent();
                            showToast(errorMessage);
                        }

                        @Override
                        public void onSuccess(FeedBackEntity bean) {
                            progressDialog.hide();
                            btnConfirmDrive.setEnabled(true);
                            // i is the index captured at click time and is read before anything in
                            // the list changes.
                            removeOrder(demands.get(i));
                            index = 0;
                            checkData();
                            checkCurrent();
                            if (bean.getData() != null) {
                                // The trip screen opens only when the server sends an order back;
                                // without data only the list update happens.
                                Order order = new Gson().fromJson(bean.getData(), Order.class);
                                final Intent intent = new Intent(getView().getActivity(), DrivIngActivity.class);
                                intent.putExtra("pass_object", order);
                                getView().startActivity(intent);
                            }
                        }
                    });
        } else {
            showToast("无法开始订单");
            btnConfirmDrive.setEnabled(true);
        }
    }

    public void respondUpToUser() {
        AMapLocation mapLocation = LocationUtils.getInstance(getView().getActivity()).getaMapLocation();
        // Needs a chosen car and a known fix; upToCar must already be set by a boarding push in
        // onAction.
        if (setCarInfoDialog.getSelectInfoBean() != null && mapLocation != null) {
            NetCloud.INSTANCE.get("https://www.carpool.example/app/rest/driver/acceptAbroadLiftDemand", ParamsUtils.getRespondLiftDemand(upToCar.getObjectId() + "",
                    setCarInfoDialog.getSelectInfoBean().getObjectId(), mapLocation.getLongitude(), mapLocation.getLatitude()),
                    new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                        @Override
                        public void onFailure(int code) {
                            // Only this failure path touches the progress dialog; the error path
                            // just shows the server message.
                            progressDialog.hide();
                        }

                        @Override
                        public void onErrorResponse(int code, String errorMessage) {
                            showToast(errorMessage);
                        }

                        @Override
                        public void onSuccess(FeedBackEntity bean) {
                            Order order = new Gson().fromJson(bean.getData(), Order.class);
                            final Intent intent = new Intent(getView().getActivity(), DrivIngActivity.class);
                            intent.putExtra("pass_object", order);
                            getView().startActivity(intent);
                        }
                    });
        } else {
            showToast("无法开始订单");
        }
    }

    public void refuseDemand() {
        // Sends only the id of the demand from the boarding push; it is called both by the refuse
        // button and when the countdown ends.
        NetCloud.INSTANCE.post("https://www.carpool.example/app/rest/driver/rejectAbroadLiftDemand", ParamsUtils.getRespondLiftDemand(upToCar.getObjectId() + ""),
                new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {
                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        //你已经拒绝了上车搭车请求
                        showToast("你已经拒绝了上车搭车请求");
                    }
                });
    }

    private void showToast(String errorMessage) {
        Toast.makeText(getView().getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAction(SocketAction action) {
        // New, cancelled and responded demand pushes are received here but change nothing on this
        // screen.
        if (action.getType() == RidingMessageType.S_C_NEW_LIFT_DEMAND || action.getType() == RidingMessageType.S_C_CANCEL_LIFT_DEMAND ||
                action.getType() == RidingMessageType.S_C_NEW_LIFT_RESPOND) {
        } else if (action.getType() == RidingMessageType.S_C_UP_TO_ORDER) {
            // a passenger asks to board right away; refused automatically when the timer runs out
            upToCar = new Gson().fromJson(action.getContent(), Demand.class);
            // The left button accepts and the right one refuses; the dialog opens on whichever
            // activity is current, not necessarily this fragment's.
            rideNowTipsDialog = new TipsDialog(AFUtils.getCurrentActivity(), "有人向你发出上车搭车需求", "30秒后自动拒绝",
                    "确认", "拒绝", new TipsDialog.ILeft() {
                @Override
                public void onLeftClicked() {
                    dealDisAgreeDialog.stop();
                    respondUpToUser();
                }
            }, new TipsDialog.IRight() {
                @Override
                public void onRightClicked() {
                    dealDisAgreeDialog.stop();
                    refuseDemand();
                }
            });
            // With cancelling turned off, back presses and outside taps do not close the dialog,
            // so the driver has to answer with a button or let the countdown run out.
            rideNowTipsDialog.setCancelable(false);
            rideNowTipsDialog.setOnKeyListener(null);
            rideNowTipsDialog.show();
            // The timer is assigned right after the dialog is shown; the button listeners read
            // this field only when clicked.
            dealDisAgreeDialog = new DealDisAgreeDialog(rideNowTipsDialog, new DealDisAgreeDialog.TimeInterface() {
                @Override
                public void onTimeOver() {
                    refuseDemand();
                }
            });
            dealDisAgreeDialog.start();
        } else if (action.getType() == RidingMessageType.S_C_REMIND_DEMAND) {
            // A reminder plays a sound, replaces the notice data and shows the banner, which
            // onClick opens in the appointment detail screen.
            MUtils.showTipsMusic(getView().getActivity());
            currentNoticeData = new Gson().fromJson(action.getContent(), AppointmentBean.class);
            layoutNotice.setVisibility(View.VISIBLE);
        }
    }

    private void removeOrder(Demand order) {
        // Entries are matched by object id, so the demand still counts as found after the list has
        // been replaced by an equal copy.
        int removePos = -1;
        for (int i = 0; i < demands.size(); i++) {
            Demand demand = demands.get(i);
            if (demand.getObjectId() == order.getObjectId()) {
                removePos = i;
                break;
            }
        }

        if (removePos != -1) {
            // Removing an entry below index shifts index down so it keeps pointing at the same
            // demand; removing the last one, when shown, moves index to the new last one.
            if (removePos < index || index > 0 && index == demands.size() - 1) {
                index--;
            }
            demands.remove(removePos);
        }

        // The arrows and card are refreshed even when no entry matched.
        checkData();
        checkCurrent();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only code 0 counts as success; any other code shows a toast and leaves the map as
        // checkCurrent cleared it.
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveRouteResult = result;
                    clearMap();
                    // Only the first path returned is drawn.
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    drivingRouteOverlay = new DrivingRouteOverlay(
                            getView().getActivity(), getView().getaMap(), drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos());
                    // The overlay is cleared before it is added, so calling this again does not
                    // stack its markers and lines on the map.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else {
                    showToast("未找到路径");
                }
            } else {
                showToast("未找到路径");
            }
        } else if (errorCode == 27) {
            showToast("网络不可以用");
        } else if (errorCode == 32) {
            showToast("key错误");
        } else {
            showToast("没有目的地");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }
}
