/*
 * Base for main screens that show an AMap map under the shared header. It forwards lifecycle calls
 * to the MapView, and on init it checks for an ongoing order. If the cached user placed the order,
 * it shows a driver card; otherwise it opens the driving screen. Each time the camera stops, the
 * new centre becomes currentLocation, is reverse-geocoded, and, if the subclass allows it, a
 * nearby-driver count is fetched and shown for 1.5 seconds through a WeakHandler message.
 * currentOrder is shared between the order lookup, the driver card and its delete button.
 */
package com.dorrerio.symiles.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud1_1;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.DrivIngActivity;
import com.dorrerio.symiles.activities.RidingActivity;
import com.dorrerio.symiles.model.CheckOrderDemand;
import com.dorrerio.symiles.model.Order;
import com.dorrerio.symiles.model.beans.CarDetailInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Acts as its own camera, geocode and weak-handler listener, so the map, search and handler
 * callbacks all come back to this class.
 */
public abstract class BaseMainMapFragment extends BaseMainFragment implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, IWeakHandler {
    /**
     * The message id that hides the nearby-car count label.
     */
    private static final int HIDE_TIPS_MESSAGE = 10;
    protected TextView carsNumber;
    protected MapView mapView;
    protected AMap aMap;
    protected View myLocation;
    protected TextView tvChooseLeft, tvChooseRight;

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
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
    public void onDestroy() {
        // The pending hide message is also removed, so the handler cannot touch carsNumber after
        // the fragment is destroyed.
        mapView.onDestroy();
        mHandler.removeMessages(HIDE_TIPS_MESSAGE);
        super.onDestroy();
    }
    protected GeocodeSearch geocodeSearch;
    protected WeakHandler mHandler;

    @Override
    public void handleMessage(Message msg) {
        // Only HIDE_TIPS_MESSAGE is handled; any other id is ignored.
        switch (msg.what) {
            case HIDE_TIPS_MESSAGE:
                carsNumber.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        // super.init runs first because initClicked below calls the base version, which needs
        // vLeft and tvChangeType.
        super.init(savedInstanceState);
        // Must precede initClicked, which attaches listeners to the views found here.
        initView();
        initClicked();
        // Created before any near-car response can post the hide message.
        mHandler = new WeakHandler(this);
        mapView = (MapView) mRoot.findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        initMap();
        checkOnlineDemandsOrOrders();
    }

    protected TextView driverName, driverDesc, driverCarInfo;
    protected TextView tvCar, tvPersonCount;
    protected ImageView driverIcon;
    protected View driverInfo;

    /**
     * All ids must exist in the subclass layout, because later code uses these fields without null
     * checks.
     */
    private void initView() {
        carsNumber = (TextView) getView(R.id.cars_number);
        myLocation = getView(R.id.my_location);
        tvChooseLeft = (TextView) getView(R.id.tv_left);
        tvChooseRight = (TextView) getView(R.id.tv_right);
        driverInfo = getView(R.id.layout_driver_info);
        driverName = (TextView) getView(R.id.driver_name);
        driverDesc = (TextView) getView(R.id.driver_desc);
        driverCarInfo = (TextView) getView(R.id.driver_car_info);
        driverIcon = (ImageView) getView(R.id.driver_icon);
        tvCar = (TextView) getView(R.id.tv_car);
        tvPersonCount = (TextView) getView(R.id.tv_person_count);
    }

    @Override
    protected void initClicked() {
        super.initClicked();
        getView(R.id.btn_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMyLocation();
            }
        });
        tvChooseLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftChange();
            }
        });
        tvChooseRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightChanged();
            }
        });
        driverInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is hidden in both cases; with no order, a toast is shown instead of
                // opening the ride screen.
                if (currentOrder == null) {
                    driverInfo.setVisibility(View.GONE);
                    showToast("暂时没有在线订单");
                } else {
                    driverInfo.setVisibility(View.GONE);
                    Intent intent = new Intent(mUtil.mContext, RidingActivity.class);
                    // The order goes under the key pass_object, the same key used when opening the
                    // driving screen.
                    intent.putExtra("pass_object", currentOrder);
                    startActivity(intent);
                }
            }
        });
        getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the order makes later card clicks show the toast instead of opening a
                // ride.
                currentOrder = null;
                driverInfo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The two selectors are mutually exclusive; subclasses overriding these should call super to
     * keep that state.
     */
    protected void onLeftChange() {
        tvChooseLeft.setSelected(true);
        tvChooseRight.setSelected(false);
    }

    protected void onRightChanged() {
        tvChooseLeft.setSelected(false);
        tvChooseRight.setSelected(true);
    }

    /**
     * Asks the server once for an ongoing order or demand belonging to the user. When both exist,
     * orders take precedence, and only the first order is used.
     */
    public void checkOnlineDemandsOrOrders() {
        // Uses the 1.1 network client with an empty id parameter.
        NetCloud1_1.INSTANCE.get("https://api.carpool.example/rest/order/checkOnLineDemandsAndOrders", ParamsUtils.getParamsId(""), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }

            @Override
            public void onSuccess(FeedBackEntity bean) {

                // Parses the response data into lists of orders and demands.
                CheckOrderDemand checkOrderDemand = new Gson().fromJson(bean.getData(), CheckOrderDemand.class);

                if (checkOrderDemand.getOrders() != null && checkOrderDemand.getOrders().size() > 0) {
                    UserBean userBean = SharePreferencesUtils.getUserBean();
                    Order order = checkOrderDemand.getOrders().get(0);
                    // Rest time is treated as seconds: a value of 90 sets the start 90,000 ms
                    // before now.
                    order.setStartTimeLong(System.currentTimeMillis() - order.getRestTime() * 1000);
                    // The user counts as the passenger when the cached user's objectId equals the
                    // order demand's accountId; otherwise the user is treated as the driver and
                    // the driving screen opens.
                    if (userBean.getObjectId() == order.getLiftDemandModel().getAccountId()) {

                        showOnLineOrderInfo(order);
                        //我是乘客 在线订单详情

                    } else {
                        // Sends the order under pass_object.
                        Intent intent = new Intent(getActivity(), DrivIngActivity.class);
                        intent.putExtra("pass_object", order);
                        startActivity(intent);
                        // 我是司机 在线订单详情
                    }

                } else if (checkOrderDemand.getDemands() != null && checkOrderDemand.getDemands().size() > 0) {
                    //在线需求详情

                }
            }
        });
    }

    protected void showOnLineOrderInfo(Order order) {
        // Set before the request, so a card click already finds the order while driver details are
        // loading.
        currentOrder = order;
        // Sends the driver id and the car id, both converted to strings.
        NetCloud.INSTANCE.get("https://api.carpool.example/rest/passenger/getDriverInfo", ParamsUtils.getParamsId(order.getLiftRespondModel().getDriverId() + "", order.getLiftRespondModel().getDrivingCarId() + ""), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                setOrderInfo(bean);
            }
        });

    }

    /**
     * Expects the data object to hold driverInfo and carInfo entries, and shows the card before
     * filling it.
     */
    protected void setOrderInfo(FeedBackEntity bean) {
        driverInfo.setVisibility(View.VISIBLE);
        // Both entries are parsed with a new Gson each time.
        UserBean currentDriver = new Gson().fromJson(bean.getData().getAsJsonObject().get("driverInfo"), UserBean.class);
        CarDetailInfoBean carInfoBean = new Gson().fromJson(bean.getData().getAsJsonObject().get("carInfo"), CarDetailInfoBean.class);
        driverName.setText(currentDriver.getNickname());
        driverDesc.setText(currentDriver.getShowDriverPoints());
        ImageLoader.getInstance().displayImage(currentDriver.getHeadImage(), driverIcon, GlobalUtils.getCircleOptions());
        // For order type 3 the car line is left untouched, so it keeps whatever text it had.
        if (currentOrder.getType() != 3) {
            // Brand and model are joined without a separator, for example brand A, model B and
            // number C give AB,C.
            driverCarInfo.setText(carInfoBean.getBrand() + carInfoBean.getModels() + "," + carInfoBean.getNumber());
        }
    }

    /**
     * The null check means the map is fetched and configured only once per fragment instance.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        // Map zoom controls and the map's own location button are turned off; btn_location
        // triggers moveMyLocation instead.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);// 是否可触发定位并显示定位层
        // Registered before the first camera animation, so that move is reported to
        // onCameraChangeFinish too.
        aMap.setOnCameraChangeListener(this);
        // default center when no location is known yet
        LatLng latlng = new LatLng(30.67, 104.06);
        // With a known fix the camera moves there; otherwise it goes to the fixed default centre.
        // Both use zoom level 16.
        if (LocationUtils.getInstance(getActivity()).getaMapLocation() != null) {
            moveMyLocation();
        } else {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16.0f), null);
        }
    }

    /**
     * Does nothing until LocationUtils holds a location.
     */
    public void moveMyLocation() {
        if (LocationUtils.getInstance(getActivity()).getaMapLocation() != null) {
            AMapLocation mapLocation = LocationUtils.getInstance(getActivity()).getaMapLocation();
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()), 16.0f), null);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The search object is created lazily on the first camera stop and reused afterwards.
        if (geocodeSearch == null) {
            initSearch();
        }
        LatLonPoint point = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // Reverse-geocodes the camera centre with a radius of 50, using the AMap coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(point, 50f, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
        // Updated on every camera stop; getNearCars reads it.
        currentLocation = point;
        getNearCars();
    }

    protected abstract boolean isShowNearCar();

    /**
     * Runs on every camera stop, so each pan or zoom sends a new request.
     */
    protected void getNearCars() {
        // Skipped until a camera stop has set currentLocation, and also skipped when the subclass
        // returns false from isShowNearCar.
        if (currentLocation != null && isShowNearCar()) {
            NetCloud.INSTANCE.get("https://api.carpool.example/rest/passenger/findNearDrivers", ParamsUtils.getNearDriver(currentLocation.getLongitude(), currentLocation.getLatitude(), "1"), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                @Override
                public void onFailure(int code) {

                }

                @Override
                public void onErrorResponse(int code, String errorMessage) {

                }

                @Override
                public void onSuccess(FeedBackEntity bean) {
                    // The count is the size of the array under data inside the response data.
                    int all = bean.getData().getAsJsonObject().get("data").getAsJsonArray().size();
                    carsNumber.setVisibility(View.VISIBLE);
                    carsNumber.setText("附近在线车辆(" + all + ")");
                    // Removing the earlier message restarts the 1.5 s timer, so with responses at
                    // 0 and 1000 ms the label hides at 2500 ms.
                    mHandler.removeMessages(HIDE_TIPS_MESSAGE);
                    mHandler.sendEmptyMessageDelayed(HIDE_TIPS_MESSAGE, 1500);
                }
            });
        }
    }

    /**
     * Null until the first camera stop.
     */
    protected LatLonPoint currentLocation;

    private void initSearch() {
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Geocode results are not used; each query runs and its result is dropped here.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }
}
