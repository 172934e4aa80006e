/*
 * Shows a driver the driving requests near their current location, one at a time, and draws the
 * selected request's route on an AMap map. On every resume it checks the cached user: a non-driver
 * gets a registration dialog, and a driver triggers setData. setData fetches nearby demands using
 * the last known location and the seat count from the "extra" intent key. The fetched list items
 * and currentIndex are shared state. showCurrentInfo fills the panel from items[currentIndex] and
 * starts an async drive-route search, and onDriveRouteSearched swaps in the new overlay. The
 * arrows move through the list. Tapping the panel refreshes an empty list, or opens the detail
 * screen with the index as request code so onActivityResult can drop that entry.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.listeners.LocationChangeListener;
import com.dorrerio.symiles.model.beans.AppointmentBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.TimeTypeBean;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.DrivingRouteOverlay;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.MUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.views.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class NearDrivingServiceActivity extends BaseSwipeBackActivity implements View.OnClickListener,RouteSearch.OnRouteSearchListener {

    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.tv_header_right)
    ImageView tvHeaderRight;
    @Bind(R.id.btn_already_send)
    TextView btnAlreadySend;
    @Bind(R.id.img_send)
    ImageView imgSend;
    @Bind(R.id.btn_already_accept)
    TextView btnAlreadyAccept;
    @Bind(R.id.tv_ride_success_count)
    TextView tvRideSuccessCount;
    @Bind(R.id.layout_choose)
    RelativeLayout layoutChoose;
    @Bind(R.id.mapView)
    MapView mapView;
    @Bind(R.id.tv_drive_start)
    TextView tvDriveStart;
    @Bind(R.id.tv_drive_distance)
    TextView tvDriveDistance;
    @Bind(R.id.tv_drive_end)
    TextView tvDriveEnd;
    @Bind(R.id.tv_drive_time)
    TextView tvDriveTime;
    @Bind(R.id.previous_user)
    ImageView previousUser;
    @Bind(R.id.next_user)
    ImageView nextUser;
    @Bind(R.id.tv_tips)
    TextView tvTips;
    /**
     * Seat count sent with the nearby query and passed on to DrivingServiceActivity; defaults to
     * 1.
     */
    private int seatNum = 1;
    private AMap aMap;
    private TipsDialog tipsDialog;
    /**
     * Never reassigned, only cleared and refilled, so the null checks against it elsewhere never
     * fire; an empty list means the empty-state layout is shown.
     */
    private List<AppointmentBean> items = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Runs on every resume, so returning from another screen re-fetches the list or shows the
        // registration dialog again.
        setIsDriver();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);

    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launching intent must carry an extras bundle; the default of 1 covers only a missing
        // "extra" key. The value is read before super.onCreate, so it is already set for anything
        // that runs during that call.
        seatNum = getIntent().getExtras().getInt("extra",1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_near_driving_service;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must come first: hideInfoLayout and initEvent both use bound fields.
        ButterKnife.bind(this);
        hideInfoLayout();
        initEvent();
        initMap(savedInstanceState);
    }

    /**
     * Empty state: layout_info is INVISIBLE, so it keeps its space, while the arrows are GONE. The
     * tip text tells the user there is no driver nearby and to tap to refresh, which the
     * layout_choose click handles.
     */
    private void hideInfoLayout() {
        findViewById(R.id.layout_info).setVisibility(View.INVISIBLE);
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText("附近暂无代驾，点击刷新");
        previousUser.setVisibility(View.GONE);
        nextUser.setVisibility(View.GONE);
    }

    private void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        // getMap and setUpMap run only once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(false);// 设置为false
        toCurrentLocation();
    }

    /**
     * Uses the cached location if one exists and otherwise waits for the first location update.
     * The listener clears itself first, so later updates do not keep moving the camera. Both paths
     * centre at zoom level 15.
     */
    private void toCurrentLocation() {
        AMapLocation location = LocationUtils.getInstance(this).getaMapLocation();
        if (location != null) {
            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
        } else {
            LocationUtils.getInstance(this).setChangeListener(new LocationChangeListener() {
                @Override
                public void onChange(AMapLocation mapLocation) {
                    LocationUtils.getInstance(NearDrivingServiceActivity.this).setChangeListener(null);
                    LatLng latlng = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
                }
            });
        }
    }


    private void setIsDriver() {
        if (!CacheUser.isDriver()){
            showRegisterDriverDialog();
        }else{
            setData();
        }
    }

    private void showRegisterDriverDialog() {
        // The dialog is built once and reused on later resumes. The left button has no handler;
        // the right one opens DrivingLicenseActivity.
        if (tipsDialog == null){
            tipsDialog = new TipsDialog(this, "您还不是驾驶人，是否需要注册？", "取消", "去注册", null, new TipsDialog.IRight() {
                @Override
                public void onRightClicked() {
                    mUtil.startActivityWithAnim(DrivingLicenseActivity.class);
                }
            });
        }
        tipsDialog.show();
    }

    /**
     * Without a cached location this only toasts and returns, leaving items and the panel as they
     * were. Every failure path, including parse errors, clears items and shows the empty state.
     */
    private void setData() {
        AMapLocation location = LocationUtils.getInstance(this).getaMapLocation();
        if (location == null) {
            showToast("抱歉，定位失败！");
            return;
        }
        NetCloud.INSTANCE.get("https://www.ride-service.example/app/rest/driving/findNearDemands", ParamsUtils.getParamsNearDriving(location.getLatitude(), location.getLongitude(), seatNum), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                items.clear();
                hideInfoLayout();
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                items.clear();
                hideInfoLayout();
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    // The list sits in the "data" member of the object held by the entity's data.
                    // A missing member or a non-object throws and lands in the catch below.
                    List<AppointmentBean> temp = mUtil.getGson().fromJson(bean.getData().getAsJsonObject().get("data"), new TypeToken<List<AppointmentBean>>() {
                    }.getType());
                    items.clear();
                    items.addAll(temp);
                    // Resetting the index before the size check is harmless: showCurrentInfo
                    // returns at once on an empty list.
                    initDrivingStatus();
                    if (items == null || items.size() == 0) {
                        hideInfoLayout();
                    } else {
                        showInfoLayout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    items.clear();
                    hideInfoLayout();
                }
            }
        });

    }

    private void showInfoLayout() {
        findViewById(R.id.layout_info).setVisibility(View.VISIBLE);
        tvTips.setVisibility(View.GONE);
        previousUser.setVisibility(View.VISIBLE);
        nextUser.setVisibility(View.VISIBLE);
    }

    /**
     * Position in items of the request on screen; reset to 0 after every successful fetch.
     */
    private int currentIndex = 0;

    private void initDrivingStatus() {
        currentIndex = 0;
        showCurrentInfo();
    }

    private void showCurrentInfo() {
        if (items == null || items.size() == 0) {
            return;
        }
        // Clamps after a removal. Example: three items with index 2; the detail screen removes
        // entry 2, size becomes 2, and the index is pulled back to 1.
        if (currentIndex > items.size() - 1) {
            currentIndex = items.size() - 1;
        }
        final AppointmentBean currentInfo = items.get(currentIndex);
        if (currentInfo != null) {
            tvDriveStart.setText(currentInfo.getStartPosition());
            tvDriveEnd.setText(currentInfo.getEndPosition());
            // Shows the booking date followed by the time type from addInfo in parentheses.
            tvDriveTime.setText(MUtils.getSimpleDate(currentInfo.getBookingTime()) + "(" + TimeTypeBean.typeCode2Type(currentInfo.getAddInfo()) + ")");
            // Straight-line distance from the user to the request's start point; 0 when no
            // location is cached.
            tvDriveDistance.setText("距我" + MUtils.getDetailDistance(getDistance(currentInfo)));
            // The route search starts 200 ms later. The runnable captures currentInfo, so it draws
            // the route of the entry shown when it was posted, even if the index changes
            // meanwhile.
            mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawGeoPath(new LatLonPoint(currentInfo.getStartLatitude(), currentInfo.getStartLongitude()), new LatLonPoint(currentInfo.getFinishLatitude(), currentInfo.getFinishLongitude()));
                }
            },200);
        }
    }

    /**
     * Builds a fresh RouteSearch on each call with this activity as listener, using the default
     * driving strategy and no waypoints or avoid areas. The result arrives in
     * onDriveRouteSearched.
     */
    private void drawGeoPath(LatLonPoint start,LatLonPoint end) {
        if (null == start || null == end) {
            return;
        }
        RouteSearch routeSearch = new RouteSearch(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start,end);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }


    private float getDistance(AppointmentBean currentInfo) {
        AMapLocation location = LocationUtils.getInstance(this).getaMapLocation();
        if (location == null) {
            return 0;
        }
        // calculateLineDistance returns metres, which getDetailDistance formats for display.
        return AMapUtils.calculateLineDistance(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(currentInfo
                .getStartLatitude(), currentInfo.getStartLongitude()));
    }

    /**
     * All clicks are routed to onClick, which dispatches on view id.
     */
    private void initEvent() {
        findViewById(R.id.img_location).setOnClickListener(this);
        layoutChoose.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tvHeaderRight.setOnClickListener(this);
        btnAlreadySend.setOnClickListener(this);
        imgSend.setOnClickListener(this);
        btnAlreadyAccept.setOnClickListener(this);
        previousUser.setOnClickListener(this);
        nextUser.setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void onClick(View v) {
        // Most branches only open another screen. layout_choose, previous_user and next_user work
        // on items and currentIndex.
        switch (v.getId()) {
            case R.id.tv_header_right:
                Bundle data = new Bundle();
                data.putInt("extra", seatNum);
                mUtil.startActivityWithAnim(DrivingServiceActivity.class,data);
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_already_send:
                mUtil.startActivityWithAnim(SendSelfDrivingActivity.class);
                break;
            case R.id.img_send:
                Bundle args = new Bundle();
                // PublishDemandActivity is opened with extra set to 2, and the detail screen below
                // receives the same value.
                args.putInt("extra", 2);
                mUtil.startActivityWithAnim(PublishDemandActivity.class, args);
                break;
            case R.id.btn_already_accept:
                mUtil.startActivityWithAnim(DrivingAcceptActivity.class);
                break;
            case R.id.img_location:
                toCurrentLocation();
                break;
            case R.id.layout_choose:
                // An empty list turns this tap into a refresh; otherwise the shown request opens
                // in the detail screen.
                if (items == null || items.size() == 0) {
                    tvTips.setText("刷新中...");
                    setData();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("value", items.get(currentIndex));
                    bundle.putInt("extra", 2);
                    // The request code is the current index, which onActivityResult uses to know
                    // which entry to remove.
                    mUtil.startActivityForResultWithAnim(DrivingServiceDetailActivity.class, bundle, currentIndex);
                }
                break;
            case R.id.previous_user:
                toPre();
                break;
            case R.id.next_user:
                toNext();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK removes the entry at index requestCode. Example: showing index 1 of 3, a
        // confirmed request is removed, and the former index 2 is now shown at index 1.
        if (resultCode == RESULT_OK) {
            items.remove(requestCode);
            if (items == null || items.size() == 0) {
                hideInfoLayout();
            } else {
                showCurrentInfo();
            }
        }
    }

    private void toNext() {
        if (currentIndex == items.size() - 1) {
            String message;
            // On the last entry the toast depends on the index: at 49 it points the user to the
            // list view, and otherwise it says this is the last one.
            if (currentIndex == 49) {
                message = "请通过列表查看更多";
            } else {
                message = "已经是最后一个~";
            }
            showToast(message);
        } else {
            currentIndex++;
            showCurrentInfo();
        }
    }

    private void toPre() {
        // Going back from the first entry re-fetches the list instead of moving, which also resets
        // currentIndex to 0 on success.
        if (currentIndex == 0) {
            setData();
        } else {
            currentIndex--;
            showCurrentInfo();
        }
    }

    /**
     * Overlay of the route now drawn; it is removed before a new one is added, so at most one
     * route is on the map.
     */
    private DrivingRouteOverlay drivingRouteOverlay;
    /**
     * Only drive queries are issued here, so the bus and walk callbacks have nothing to do.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Code 0 means success; 27 and 32 get a network-unavailable and a key-error toast, and any
        // other code a generic one. Only the first path of the result is drawn.
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    DrivePath drivePath = result.getPaths().get(0);
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                    }
                    drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos());
                    drivingRouteOverlay.addToMap();
                    // Moves the camera so the whole route fits on screen.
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
            showToast("其他错误");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }
}
