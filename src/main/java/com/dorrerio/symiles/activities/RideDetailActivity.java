/*
 * Shows one ride order passed in the launching intent under "value": the other user's name and
 * avatar, the start and end positions, the duration, the distance, the rating state, a grid of
 * related users and a map of the ride. init first binds the views and starts the map view, then
 * initData reads the order, fills the views through setData and requests the related users; only
 * after that does init set up the map. Cancelled orders get markers from the order's own
 * coordinates, while other orders fetch a path from the server and draw it as a polyline. Tapping
 * the comment view opens RideCommentActivity, and a returned RESULT_OK marks the order rated.
 * onBackPressed then passes that on to the caller as RESULT_OK.
 */
package com.dorrerio.symiles.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.utils.AFUtils;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.CircleImageAdapter;
import com.dorrerio.symiles.model.RecordLocation;
import com.dorrerio.symiles.model.RunOrder;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.OrderDetailBean;
import com.dorrerio.symiles.model.beans.OrderStatus;
import com.dorrerio.symiles.model.beans.RelationshipBean;
import com.dorrerio.symiles.sqlites.ServiceFactory;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.MUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程详情
 */
public class RideDetailActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * The generated binder fills these fields when ButterKnife.bind(this) runs in init, and they
     * stay null until then.
     */
    @Bind(R.id.tv_is_comment)
    TextView tvIsComment;
    @Bind(R.id.tv_comment)
    TextView tvComment;
    @Bind(R.id.img_avatar)
    ImageView imgAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_start)
    TextView tvStart;
    @Bind(R.id.tv_end)
    TextView tvEnd;
    @Bind(R.id.tv_service)
    TextView tvService;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_all)
    TextView tvAll;
    @Bind(R.id.gv_relationships)
    GridView gvRelationships;
    @Bind(R.id.tv_target_name)
    TextView tvTargetName;
    @Bind(R.id.tv_relationship_count)
    TextView tvRelationshipCount;
    @Bind(R.id.img_target_avatar)
    ImageView imgDriverAvatar;
    @Bind(R.id.img_my_avatar)
    ImageView imgPassengerAvatar;
    @Bind(R.id.map_ride_detail)
    MapView mapView;
    /**
     * The Parcelable order from the intent extras. It is null when the intent has no extras, and
     * setData and setUpMap check for that case.
     */
    private OrderDetailBean orderDetail;

    /**
     * MapView needs the activity's lifecycle events forwarded to it. The resume, pause, save-state
     * and destroy overrides each pass their event on after the superclass call, and onCreate is
     * forwarded from init.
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
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_ride_detail;
    }

    /**
     * The order of calls matters. Binding must come first so that mapView is non-null,
     * mapView.onCreate must come before getMap, and initData must set orderDetail before init
     * reaches setUpMap, which chooses the kind of map from it.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        mapView.onCreate(savedInstanceState);
        initData();
        init();
        initEvent();
    }


    /**
     * Created lazily by init from the map view. The null check there keeps setUpMap from running
     * twice.
     */
    private AMap aMap;
    private UiSettings mUiSettings;

    /**
     * 初始化AMap对象
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The map is shown as a fixed picture: the zoom buttons, the my-location button and every
        // gesture are turned off, and location display is disabled.
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setAllGesturesEnabled(false);
        aMap.setMyLocationEnabled(false);
        findViewById(R.id.img_ride_detail).setOnClickListener(this);
        if (orderDetail != null) {
            // status 8 and 16: cancelled orders
            if (orderDetail.getStatus() != OrderStatus.DRIVER_CANCELED && orderDetail.getStatus() != OrderStatus.RIDE_CANCELED) {
                // After 100 ms the camera moves to a fixed coordinate at zoom 15. If the path
                // request later succeeds with points, its own delayed step moves the camera again
                // to fit the route.
                mapView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LatLng latlng = new LatLng(30.67, 104.06);
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15f));
                    }
                }, 100);
                showCompleteMap();
            } else {
                showCancelMap();
            }

        }
    }

    /**
     * 完成地图
     */
    private void showCompleteMap() {
        // Requests the recorded path by the order's object id. The failure and error callbacks do
        // nothing, so in those cases the map keeps the fixed view set above.
        NetCloud.INSTANCE.get("https://www.rideshare.example/Rideshare/rest/order/findPath", ParamsUtils.getCompleteMap(orderDetail.getObjectId() + ""), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    // Each parsed point goes both into the bounds builder, which is used to fit
                    // the camera, and into the ordered list, which is used for the polyline and
                    // the markers.
                    LatLngBounds.Builder bounds = LatLngBounds.builder();

                    List<LatLng> latLngs = new ArrayList<>();
                    // path format: "lng,lat|lng,lat|..."
                    String[] pathPoints = bean.getData().getAsString().split("\\|");
                    for (String item : pathPoints) {

                        String[] point = item.split(",");
                        // Each pair is longitude first, so index 1 becomes the latitude:
                        // "120.5,31.2" gives LatLng(31.2, 120.5). A malformed pair throws, and the
                        // catch below drops the whole path.
                        LatLng latLng = new LatLng(Double.valueOf(point[1]), Double.valueOf(point[0]));
                        bounds.include(latLng);
                        latLngs.add(latLng);
                    }
                    if (latLngs.size() > 0) {

                        // The drawing and the camera move are posted to the map view with a 100 ms
                        // delay, like the other camera moves in this class.
                        mapView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                aMap.addPolyline(new PolylineOptions()
                                        .addAll(latLngs)
                                        .width(15)
                                        .setDottedLine(false)
                                        .geodesic(true).color(Color.argb(255, 27, 172, 46)));
                                // A single point gives bounds of zero size, so the camera centres
                                // on that point at zoom 15 instead. Two or more points are fitted
                                // with 100 px of padding.
                                if (latLngs.size() == 1) {
                                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs.get(0),15));
                                } else {
                                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
                                }

                                // The first and last points become the start and end markers. With
                                // only one point, both markers land on the same spot.
                                addStartAndEndMarkers(latLngs.get(0), latLngs.get(latLngs.size() - 1));
                            }
                        }, 100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Always adds a start marker, and adds an end marker only when endLL is non-null. The anchor
     * (0.5, 1.0) places the bottom centre of each icon on the coordinate.
     */
    private void addStartAndEndMarkers(LatLng startLL, LatLng endLL) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_start))
                .position(startLL)
                .anchor(0.5f, 1.0f);
        aMap.addMarker(markerOption);
        if (endLL != null) {
            MarkerOptions endMarkerOption = new MarkerOptions();
            endMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_end))
                    .position(endLL)
                    .anchor(0.5f, 1.0f);
            aMap.addMarker(endMarkerOption);
        }
    }

    /**
     * 取消地图
     */
    private void showCancelMap() {
        // Cancelled orders use no server path. The map shows the order's stored start point and,
        // when it is known, its end point.
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        LatLng start = new LatLng(orderDetail.getStartLat(), orderDetail.getStartLen());
        bounds.include(start);
        LatLng end = null;
        // The end point is treated as missing if either its latitude or its longitude is 0. In
        // that case only the start marker is added, and the bounds hold a single point.
        if (orderDetail.getEndLat() != 0 && orderDetail.getEndLen() != 0) {
            end = new LatLng(orderDetail.getEndLat(), orderDetail.getEndLen());
            bounds.include(end);
        }
        // The markers are added at once, but the camera fit waits 100 ms on the map view, like the
        // other delayed camera moves.
        addStartAndEndMarkers(start, end);
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
            }
        }, 100);
    }


    /**
     * Reads the order from the extras under "value" and fills the views only when extras exist.
     * getRelationships is called in every case and reads the order's target user id.
     */
    private void initData() {
        if (getIntent().getExtras() != null) {
            orderDetail = getIntent().getExtras().getParcelable("value");
            setData();
        }
        getRelationships();
    }

    private void getRelationships() {
        // Fetches the users related to the order's target user. An error response shows the
        // message and hides the grid, while a plain failure leaves the views as they are in the
        // layout.
        NetCloud.INSTANCE.get("https://www.rideshare.example/Rideshare/rest/social/findRelationUsers", ParamsUtils.getTargetID(orderDetail.getTargetUser().getTargetId()+""), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
                gvRelationships.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    // Gson parses the response data as a list of RelationshipBean. A parse error,
                    // or a null list reaching size(), is caught and only logged, and visibility is
                    // left unchanged.
                    List<RelationshipBean> relationshipBeans = mUtil.getGson().fromJson(bean.getData(), new TypeToken<List<RelationshipBean>>() {
                    }.getType());
                    if (relationshipBeans.size() > 0) {
                        gvRelationships.setVisibility(View.VISIBLE);
                        tvRelationshipCount.setVisibility(View.VISIBLE);
                        // With three related users the count reads "3人", and the grid shows their
                        // avatars through CircleImageAdapter.
                        tvRelationshipCount.setText(relationshipBeans.size() + "人");
                        gvRelationships.setAdapter(new CircleImageAdapter(relationshipBeans,RideDetailActivity.this));
                    } else {
                        tvRelationshipCount.setVisibility(View.GONE);
                        gvRelationships.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fills the views from orderDetail. Several later steps overwrite labels set by earlier ones,
     * so the order of the steps decides what is finally shown.
     */
    @SuppressLint("SetTextI18n")
    private void setData() {
        if (orderDetail != null) {
            tvName.setText(orderDetail.getTargetUser().getTargetNickname());
            mUtil.getImageLoader().displayImage(orderDetail.getTargetUser().getTargetHeadImage(), imgAvatar, GlobalUtils.getCircleOptions());
            // The rating state is set first: the label shows rated or not rated, and the comment
            // button is visible only when the order is not yet rated.
            if (orderDetail.isEvaluateFlag()) {
                tvIsComment.setText("已评价");
                tvComment.setVisibility(View.GONE);
            } else {
                tvIsComment.setText("未评价");
                tvComment.setVisibility(View.VISIBLE);
            }
            // Looks up the locally stored run order with the same id and joins its recorded
            // locations as "|lng,lat" pairs. If there is no local order, the list is empty and the
            // buffer stays empty.
            RunOrder currentRunOrder = ServiceFactory.getInstance(this).createRunOrderService().getOrderByID(orderDetail.getObjectId() + "");
            List<RecordLocation> recorder = currentRunOrder == null ? new ArrayList<RecordLocation>() : ServiceFactory.getInstance(this).createRecordLocationService().getOrderData(currentRunOrder);
            StringBuffer recordString = new StringBuffer();
            for (int i = 0, len = recorder.size(); i < len; i++) {
                recordString.append("|" + recorder.get(i).getLongitude() + "," + recorder.get(i).getLatitude());
            }
            // A set showCancel flag replaces the rating label with the cancelled-by-you text and
            // hides the comment button, whatever the rating state was.
            if (orderDetail.isShowCancel()) {
                tvIsComment.setText("您取消");
                tvComment.setVisibility(View.GONE);
            }
            // The two cancelled statuses hide the service section here. For the non-driver order
            // type they also shorten the total text further below.
            boolean isCanceled = orderDetail.getStatus() == OrderStatus.DRIVER_CANCELED || orderDetail.getStatus() == OrderStatus.RIDE_CANCELED;
            if (isCanceled) {
                findViewById(R.id.layout_service).setVisibility(View.GONE);
            }

            tvStart.setText(orderDetail.getStartPosition());
            tvEnd.setText(orderDetail.getEndPosition());
            // The duration is in whole minutes, truncated by integer division: timestamps 125000
            // ms apart give 2.
            long min = (orderDetail.getLongEndTime() - orderDetail.getLongStartTime()) / (1000 * 60);
            tvTime.setText(min + "");
            // The mileage is in metres and is divided by 1000 before formatting, so 12345 becomes
            // 12.345 km before AFUtils.saveTwoFloat reduces it to two decimals.
            String realMile = AFUtils.saveTwoFloat(orderDetail.getRealityMileage() / 1000.0f);

            String driverAvatar, passengerAvatar;
            String sign;
            // order type 0: the current user is the driver
            if (orderDetail.getOrderType() == 0) {
                // In the driver case the distance has a plus sign, the service section is hidden,
                // and the current user's own avatar goes in the driver slot.
                sign = "+";
                findViewById(R.id.layout_service).setVisibility(View.GONE);
                tvTotal.setText(sign + realMile + "km");
                driverAvatar = SharePreferencesUtils.getUserBean().getHeadImage();
                passengerAvatar = orderDetail.getTargetUser().getTargetHeadImage();
            } else {
                // In any other order type the current user is the passenger: the avatars swap and
                // the sign is minus. For a ride that was not cancelled, the total also shows "-1次"
                // on a line above the distance.
                driverAvatar = orderDetail.getTargetUser().getTargetHeadImage();
                passengerAvatar = SharePreferencesUtils.getUserBean().getHeadImage();
                sign = "-";

                if (isCanceled) {
                    tvTotal.setText(sign + realMile + "km");
                } else {
                    tvTotal.setText(sign + "1次" + "\n" + sign + realMile + "km");
                }
            }
            // For both order types, tvAll shows the signed distance and tvDistance the unsigned
            // one. A passenger ride of 3.50 km gives "-3.50km" and "3.50km".
            tvAll.setText(sign + realMile + "km");
            tvDistance.setText(realMile + "km");
            mUtil.getImageLoader().displayImage(driverAvatar, imgDriverAvatar, GlobalUtils.getCircleOptions());
            mUtil.getImageLoader().displayImage(passengerAvatar, imgPassengerAvatar, GlobalUtils.getCircleOptions());
        }
    }

    private void initEvent() {
        findViewById(R.id.tv_comment).setOnClickListener(this);

    }

    @Override
    protected String getTitleText() {
        return "行程详情";
    }

    @Override
    public void onClick(final View v) {
        // Only the comment button is handled. If MUtils.isOverOneDay reports the order's end time
        // as more than a day past, the user gets a toast instead. Otherwise RideCommentActivity
        // starts with the order under "value" and request code 1001.
        switch (v.getId()) {
            case R.id.tv_comment:
                if (MUtils.isOverOneDay(orderDetail.getLongEndTime())) {
                    mUtil.showToast("该订单已超过一天，无法评价~");
                    return;
                }
                Bundle data = new Bundle();
                data.putParcelable("value", orderDetail);
                mUtil.startActivityForResultWithAnim(RideCommentActivity.class, data, 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any RESULT_OK counts as a finished rating. It
        // updates the order's flag, the label and the comment button.
        if (resultCode == RESULT_OK) {
            orderDetail.setEvaluateFlag(true);
            tvIsComment.setText("已评价");
            tvComment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK for the caller only when the order ended up rated. RideRecordActivity
        // uses that reply to mark the matching list item.
        if (orderDetail.isEvaluateFlag()) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
