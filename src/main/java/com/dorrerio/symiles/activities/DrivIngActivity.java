/*
 * Runs the driver's side of one carpool order on a map. The order comes in as the "pass_object"
 * extra. Its status is read again from the server on every resume and after each socket start
 * response, and initOrderLayout then picks the pickup panel, the trip panel or a closing dialog.
 * While the trip runs, each location fix that moves far enough is stored locally, added to the
 * mileage, drawn as a polyline and pushed over the socket, and a one-second handler loop refreshes
 * the elapsed time. Finishing first screenshots the map, then posts the stored track, the distance
 * and the times.
 */
package com.dorrerio.symiles.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.utils.ScreenUtil;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.listeners.LocationChangeListener;
import com.dorrerio.symiles.model.DealMapModel;
import com.dorrerio.symiles.model.Order;
import com.dorrerio.symiles.model.RecordLocation;
import com.dorrerio.symiles.model.RunOrder;
import com.dorrerio.symiles.model.beans.Demand;
import com.dorrerio.symiles.model.beans.EffectivePointBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.OrderStatus;
import com.dorrerio.symiles.model.beans.SocketAction;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.socket.DealAcitonInterface;
import com.dorrerio.symiles.socket.MySocketClient;
import com.dorrerio.symiles.socket.RidingMessageType;
import com.dorrerio.symiles.sqlites.RecordLocationService;
import com.dorrerio.symiles.sqlites.RunOrderService;
import com.dorrerio.symiles.sqlites.ServiceFactory;
import com.dorrerio.symiles.utils.ConstantUtils;
import com.dorrerio.symiles.utils.DrivingRouteOverlay;
import com.dorrerio.symiles.utils.InterfaceUtils;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.views.DrivingOver;
import com.dorrerio.symiles.views.DrivingStart;
import com.dorrerio.symiles.views.RelationshipDialog;
import com.dorrerio.symiles.views.TipsDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * 司机端行程：接到乘客前（DrivingStart）请求开始计程，行程中（DrivingOver）记录轨迹并结束订单
 */
public class DrivIngActivity extends BaseMapAcivity implements RouteSearch.OnRouteSearchListener, DealAcitonInterface,
        LocationChangeListener, IWeakHandler {

    /**
     * Parceled in by the caller. Its status value is overwritten by every server status check, and
     * all later decisions read it from here.
     */
    public Order currentOrder;
    private DrivingStart drivingStart;
    private DrivingOver drivingOver;
    private UserBean currentPassenger;
    private RelationshipDialog relationshipDialog;
    /**
     * Carries message 0 for the one-second elapsed-time refresh. The ticks come back to this
     * activity through handleMessage.
     */
    private WeakHandler mHandler;
    /**
     * The local record of the trip, loaded when the order is running.
     */
    private RunOrder runOrder;
    private RunOrderService runOrderService;
    private RecordLocationService recordLocationService;
    /**
     * Points of the drawn track in recording order. The last item is the reference for the
     * minimum-move check in onChange.
     */
    private List<LatLng> recordLatLng = new ArrayList<>();
    /**
     * Created on the first draw and then reused, so a redraw replaces its points instead of
     * stacking another line on the map.
     */
    private Polyline drivePathPolyline;
    /**
     * Limits the route search to the first resume; later resumes only refresh the order status.
     */
    private boolean isFirstIn = true;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_driving;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The map must exist before the route search and track drawing that later callbacks
        // perform.
        initMap(savedInstanceState);
        mHandler = new WeakHandler(this);
        // The order must be present, since the passenger lookup, the status checks and every
        // request below dereference it.
        currentOrder = getIntent().getParcelableExtra("pass_object");
        runOrderService = ServiceFactory.getInstance(this).createRunOrderService();
        recordLocationService = ServiceFactory.getInstance(this).createRecordLocationService();
        drivingStart = new DrivingStart(this);
        drivingOver = new DrivingOver(this);
        drivingOver.initOrder(currentOrder);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Socket callbacks are registered per message type. Both registrations are removed in
        // onDestroy so the shared client stops calling this screen once it is gone.
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_START_RESPONSE, this);
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_RIDE_CANCEL_ORDER, this);
        // The passenger arrives asynchronously. Until it does, callRide and showRelationshipDialog
        // do nothing.
        getPassengerInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstIn) {
            search();
            isFirstIn = false;
        }
        // Re-reading the status on every resume makes a trip that was started or ended while the
        // screen was hidden show the right panel.
        checkOrderStatus(false);
    }

    @Override
    public void onDestroy() {
        // Stops the timer loop so no tick reaches a destroyed screen.
        mHandler.removeMessages(0);
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_START_RESPONSE);
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_RIDE_CANCEL_ORDER);
        // The location source is shared, so this screen clears itself as listener there.
        LocationUtils.getInstance(this).setChangeListener(null);
        super.onDestroy();
    }

    private void getPassengerInfo() {
        // The passenger is looked up by the account id of the order's demand.
        NetCloud.INSTANCE.get(InterfaceUtils.GETPASSENGERINFO, ParamsUtils.getParamsId(currentOrder.getLiftDemandModel().getAccountId() + ""),
                new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {

                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        // The reply's data element is parsed into the passenger bean. Both panels
                        // then get it for display.
                        currentPassenger = new Gson().fromJson(bean.getData(), UserBean.class);
                        drivingStart.initUser(currentPassenger);
                        drivingOver.initUser(currentPassenger);
                    }
                });
    }

    /**
     * Copies the server's status into the order and shows the panel for it. After the passenger
     * answered the start request, a status still 1 means the passenger refused.
     */
    private void checkOrderStatus(final boolean afterStartResponse) {
        NetCloud.INSTANCE.get(InterfaceUtils.ORDER_STATUS, ParamsUtils.getParamsOrderId(currentOrder.getObjectId() + ""), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                // The reply's data is read as an object holding an integer "status" field.
                int status = bean.getData().getAsJsonObject().get("status").getAsInt();
                currentOrder.setStatusValue(status);
                // Only the check that follows a start response reports a refusal; ordinary resumes
                // stay silent.
                if (afterStartResponse && status == OrderStatus.WATTING) {
                    showToast("乘客拒绝了开始计程");
                }
                initOrderLayout();
            }
        });
    }

    /**
     * Status 1 shows the pickup panel, 2 the trip panel and starts recording, 4, 8 and 16 end the
     * screen.
     */
    private void initOrderLayout() {
        // Any status value not listed here leaves the panels unchanged.
        switch (currentOrder.getStatusValue()) {
            case OrderStatus.WATTING:
                drivingOver.hide();
                drivingStart.show();
                break;
            case OrderStatus.RUNNING:
                drivingStart.hide();
                drivingOver.show();
                // This runs on every status check that reads RUNNING, so startRecord guards its
                // one-time setup itself.
                startRecord();
                break;
            case OrderStatus.FINISHED:
            case OrderStatus.DRIVER_CANCELED:
            case OrderStatus.RIDE_CANCELED:
                showFinishDialog();
                break;
        }
    }

    /**
     * Loads (or creates) the local record of the order, stamps its start once, redraws the track
     * recorded so far and takes the location changes from now on.
     */
    private void startRecord() {
        // The first call loads the record, restores the track and subscribes to locations. Later
        // calls only refresh the panel and the timer.
        if (runOrder == null) {
            runOrder = runOrderService.getOrderByID(currentOrder.getObjectId() + "");
            // A zero start time marks a trip never stamped. A restarted screen therefore keeps the
            // first start time, and the elapsed time continues rather than resetting.
            if (runOrder.getStartDate() == 0) {
                runOrder.setStartDate(System.currentTimeMillis());
                runOrderService.update(runOrder);
            }
            // Points stored before the screen was recreated are loaded back, so the drawn track
            // and the next distance check continue from them.
            for (RecordLocation record : recordLocationService.getOrderData(runOrder)) {
                recordLatLng.add(new LatLng(record.getLatitude(), record.getLongitude()));
            }
            drawDriveLine();
            // The listener is set only after the stored points are loaded, so the first new fix is
            // measured against the last stored point.
            LocationUtils.getInstance(this).setChangeListener(this);
        }
        drivingOver.initDrive(runOrder);
        // Starts the elapsed-time loop, or leaves an already running one alone.
        setTime();
    }

    private void setTime() {
        drivingOver.setTime(runOrder);
        // The loop re-posts itself on each tick. This guard keeps it to at most one pending
        // message when startRecord runs again on a later resume.
        if (!mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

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

    /**
     * Records a fix of the running trip: a move under 40 m from the last recorded point is
     * skipped, otherwise the point is stored, added to the mileage and sent on to the passenger.
     */
    @Override
    public void onChange(AMapLocation aMapLocation) {
        // Fixes that arrive outside a running trip are ignored, including any that arrive after
        // the status has changed to finished.
        if (currentOrder.getStatusValue() != OrderStatus.RUNNING) {
            return;
        }
        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // The very first point has nothing to compare with, so it is stored without adding any
        // distance.
        if (recordLatLng.size() > 0) {
            // The distance is in metres. A fix 30 m from the last stored point is dropped, and the
            // next fix is again measured from that same stored point. A slow drift therefore
            // counts once it reaches 40 m, and a 55 m move adds 55 to the mileage.
            float moved = AMapUtils.calculateLineDistance(recordLatLng.get(recordLatLng.size() - 1), latLng);
            if (moved < ConstantUtils.MIN_EFFECTIVE_RANGE) {
                return;
            }
            runOrder.setDistance(runOrder.getDistance() + moved);
            runOrderService.update(runOrder);
        }
        // The constructor takes the longitude before the latitude.
        RecordLocation recordLocation = new RecordLocation(aMapLocation, aMapLocation.getLongitude(), aMapLocation.getLatitude());
        recordLocation.setRunOrder(runOrder);
        recordLocationService.insert(recordLocation);
        recordLatLng.add(latLng);
        drawDriveLine();
        drivingOver.initDrive(runOrder);
        // Only a point that was actually recorded is sent, together with the mileage after adding
        // it.
        sendLocation(latLng);
    }

    /**
     * The point and the mileage so far go to the server, which adds the point to the order's path
     * and hands it to the passenger (215).
     */
    private void sendLocation(LatLng latLng) {
        EffectivePointBean point = new EffectivePointBean(latLng.latitude, latLng.longitude);
        point.setDistance(runOrder.getDistance());
        JsonObject message = new JsonObject();
        // The content is the point serialised as a JSON string inside the message, not a nested
        // object.
        message.addProperty("type", RidingMessageType.C_S_C_CLIENT_LOCATION);
        message.addProperty("content", new Gson().toJson(point));
        MySocketClient.getInstance().sendMessage(message.toString());
    }

    private void drawDriveLine() {
        if (drivePathPolyline == null) {
            // An 8 dp, solid, geodesic line in opaque green, drawn over every recorded point so
            // far.
            drivePathPolyline = aMap.addPolyline(new PolylineOptions().addAll(recordLatLng)
                    .width(ScreenUtil.dp2px(8))
                    .setDottedLine(false)
                    .geodesic(true)
                    .color(Color.argb(255, 27, 172, 46)));
        } else {
            drivePathPolyline.setPoints(recordLatLng);
        }
    }

    /**
     * Asks the passenger to start; the answer comes back as 208.
     */
    public void startOrder() {
        // The false flag keeps the screen open while the passenger decides; the status check that
        // follows the response switches the panel.
        NetCloud.INSTANCE.post(InterfaceUtils.REQUESTSTART_ORDER, ParamsUtils.getParamsOrderId(currentOrder.getObjectId() + ""),
                orderHandler("正在请求开始...", "已通知乘客，等待乘客确认", false));
    }

    /**
     * Sends the cancel request with the driver's position ("0" without a fix).
     */
    public void cancelOrder() {
        AMapLocation location = LocationUtils.getInstance(this).getaMapLocation();
        // The strings "0" are sent for both coordinates when no fix exists yet.
        String lng = "0", lat = "0";
        if (location != null) {
            lng = location.getLongitude() + "";
            lat = location.getLatitude() + "";
        }
        NetCloud.INSTANCE.post(InterfaceUtils.CANCEL_ORDER, ParamsUtils.getDealOrder(currentOrder.getObjectId() + "", lng, lat),
                orderHandler("正在取消订单", "取消成功", true));
    }

    /**
     * Saves the map of the trip as its image, then ends the order with the recorded track.
     */
    public void finishOrder() {
        // The screenshot arrives asynchronously, so the finish request is posted from inside the
        // callback.
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                DealMapModel.saveTripMap(bitmap).subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        // The path of the saved image is not used here; the request goes on
                        // regardless.
                        postFinishOrder();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed save also goes on to finish, so the image never blocks ending
                        // the trip.
                        postFinishOrder();
                    }
                });
            }
        });
    }

    /**
     * The track goes as "lng,lat|lng,lat…"; the first and last recorded points are the start and
     * the end (the demand's places while nothing is recorded).
     */
    private void postFinishOrder() {
        // The track is read from the database, so it covers every point stored for this order,
        // including points stored before the screen was recreated.
        List<RecordLocation> records = recordLocationService.getOrderData(runOrder);
        StringBuilder coordinate = new StringBuilder();
        for (int i = 0; i < records.size(); i++) {
            if (i > 0) {
                coordinate.append("|");
            }
            // Example: two records at (120.1, 30.2) and (120.3, 30.4) give
            // "120.1,30.2|120.3,30.4".
            coordinate.append(records.get(i).getLongitude()).append(",").append(records.get(i).getLatitude());
        }
        Demand demand = currentOrder.getLiftDemandModel();
        String start = demand.getStart(), startLongitude = demand.getStartLongitude() + "", startLatitude = demand.getStartLatitude() + "";
        String finish = demand.getFinish(), finishLongitude = demand.getFinishLongitude() + "", finishLatitude = demand.getFinishLatitude() + "";
        // The address and coordinates of each recorded point replace the demand's start and
        // finish.
        if (records.size() > 0) {
            RecordLocation first = records.get(0), last = records.get(records.size() - 1);
            start = first.getAddress();
            startLongitude = first.getLongitude() + "";
            startLatitude = first.getLatitude() + "";
            finish = last.getAddress();
            finishLongitude = last.getLongitude() + "";
            finishLatitude = last.getLatitude() + "";
        }
        // Both times are formatted in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // This needs runOrder, which exists only after startRecord has run. The distance is cut to
        // whole metres, so 1234.9 becomes "1234". The start time is the stamped record and the end
        // time is now.
        NetCloud.INSTANCE.post(InterfaceUtils.FINISH_ORDER, ParamsUtils.finishOrder(currentOrder.getObjectId() + "", (int) runOrder.getDistance() + "",
                start, startLongitude, startLatitude, finish, finishLongitude, finishLatitude,
                format.format(new Date(runOrder.getStartDate())), format.format(new Date()), coordinate.toString()),
                orderHandler("正在结束行程", "行程已结束", true));
    }

    /**
     * The answer to a request on the order, made with the progress title: success shows the toast
     * (and closes the screen when finishAfter), an error goes to dealException.
     */
    private MyResponseHandler<FeedBackEntity> orderHandler(String loadingTitle, final String success, final boolean finishAfter) {
        // All requests on the order share one handler shape; each request passes only its texts
        // and whether the screen closes.
        return new MyResponseHandler<FeedBackEntity>(this, loadingTitle, new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                dealException(code, errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                showToast(success);
                if (finishAfter) {
                    finish();
                }
            }
        };
    }

    public void callRide() {
        // Passenger info loads asynchronously, so the call does nothing until it arrives.
        if (currentPassenger != null) {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentPassenger.getMobile()));
            startActivity(callIntent);
        }
    }

    public void showRelationshipDialog() {
        // The dialog is built once, only after the passenger has loaded, and is reused on later
        // calls.
        if (relationshipDialog == null) {
            if (currentPassenger == null) {
                return;
            }
            // Only the id and the head image are copied into fresh beans for the dialog.
            UserBean driver = new UserBean();
            driver.setObjectId(SharePreferencesUtils.getUserBean().getObjectId());
            driver.setHeadImage(SharePreferencesUtils.getUserBean().getHeadImage());
            UserBean passenger = new UserBean();
            passenger.setObjectId(currentPassenger.getObjectId());
            passenger.setHeadImage(currentPassenger.getHeadImage());
            relationshipDialog = new RelationshipDialog(this, driver, passenger);
        }
        relationshipDialog.show();
    }

    @Override
    public void onAction(SocketAction action) {
        if (action.getType() == RidingMessageType.S_C_START_RESPONSE) {
            // The server is asked again for the status rather than trusting the message, and the
            // answer decides the panel.
            checkOrderStatus(true);
        } else if (action.getType() == RidingMessageType.S_C_RIDE_CANCEL_ORDER) {
            showToast("订单已经被乘客取消");
            finish();
        }
    }

    public void showFinishDialog() {
        // Closing the dialog in any way, not only through its button, ends the screen.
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
     * Codes 1007 and 1008 (order already ended) close the screen.
     */
    public void dealException(int code, String errorMessage) {
        // The toast still shows after finish, because finish only schedules the closing.
        if (code == 1007 || code == 1008) {
            finish();
        }
        showToast(errorMessage);
    }

    /**
     * The route from the passenger's start to the destination gives the expected distance and time.
     */
    public void search() {
        Demand demand = currentOrder.getLiftDemandModel();
        // An order without a destination gets no route and no expected figures.
        if (TextUtils.isEmpty(demand.getFinish())) {
            return;
        }
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // LatLonPoint takes the latitude first.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(demand.getStartLatitude(), demand.getStartLongitude()),
                new LatLonPoint(demand.getFinishLatitude(), demand.getFinishLongitude()));
        // Default driving strategy with no waypoints, no avoided areas and no avoided road.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, ""));
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Only code 0 with at least one path counts as a found route.
        if (rCode == 0 && result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            // Only the first path is drawn and used for the expected figures.
            DrivePath drivePath = result.getPaths().get(0);
            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath,
                    result.getStartPos(), result.getTargetPos());
            drivingRouteOverlay.removeFromMap();
            drivingRouteOverlay.addToMap();
            drivingRouteOverlay.zoomToSpan();
            // The trip panel takes its expected distance and time from this path.
            drivingOver.initExpect(drivePath);
        } else {
            showToast("未找到路径");
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }
}
