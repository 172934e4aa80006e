/*
 * Shows a driver a paged list of nearby ride demands, filtered by a search point, a distance
 * range, a time range, a seat count and a sort order, and opens screens to accept, publish or
 * inspect demands. The seat count comes from the launching intent; init binds the views, wires the
 * clicks, seeds the default filter positions and takes the current location fix as the search
 * point. Each filter change stores its new value and calls onRefresh to reload the list, while
 * loadData sends no request for non-drivers or when there is no point. Results come back through
 * onActivityResult: either a newly picked search point (code 1001) or a list position to drop.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud1_1;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseRefreshActivity;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.androidframe.baselibrary.utils.ScreenUtil;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.DrivingServiceAdapter;
import com.dorrerio.symiles.adapters.TextAdapter;
import com.dorrerio.symiles.model.KVModel;
import com.dorrerio.symiles.model.beans.AppointmentBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.ConstantUtils;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.ParamsUtils;

import java.util.List;

/**
 * 代驾
 */
public class DrivingServiceActivity extends BaseRefreshActivity<AppointmentBean> implements View.OnClickListener, AdapterView.OnItemClickListener, DrivingServiceAdapter.AcceptCallback {
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.tv_header_right)
    TextView tvHeaderRight;
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.line_location)
    RelativeLayout lineLocation;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.line_distance)
    RelativeLayout lineDistance;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.line_time)
    RelativeLayout lineTime;
    @Bind(R.id.layout_near_drive)
    LinearLayout layoutNearDrive;
    @Bind(R.id.btn_already_send)
    TextView btnAlreadySend;
    @Bind(R.id.img_send)
    ImageView imgSend;
    @Bind(R.id.btn_already_accept)
    TextView btnAlreadyAccept;
    @Bind(R.id.tv_ride_success_count)
    TextView tvRideSuccessCount;
    /**
     * Kept alongside the base adapter so results, the search point and list changes can be pushed
     * to it; it is set in getAdapter.
     */
    private DrivingServiceAdapter mAdapter;
    /**
     * Each popup is built on its first show and reused afterwards, so its list and listeners are
     * created only once.
     */
    private PopupWindow distancePop, timePop;
    /**
     * Option lists from ConstantUtils: each entry's value is shown as the label, and its key is
     * sent as the filter in loadData.
     */
    private List<KVModel> distanceRange, timeRange;
    /**
     * Search point for the request; it is null until a location fix exists or an address is picked
     * with request code 1001.
     */
    private LatLonPoint locationPoi;
    /**
     * Indices into distanceRange and timeRange. They must stay inside those lists, since both the
     * labels and loadData read them with get.
     */
    private int selectedDistancePos, selectedTimePos;//当前选择的距离范围
    /**
     * Passed to the adapter and sent to the server as a string; it stays 1 when the intent carries
     * no "extra".
     */
    private int seatNum = 1;
    private PopupWindow sortTypePop;
    /**
     * 0 means time first and 1 means distance first, as set by the sort popup; it starts at 0.
     */
    private int sortType;
    /**
     * Fixed demand type sent with every request; nothing here changes it.
     */
    private int demandType = 3;
    /**
     * Blocks a second detail screen from quick repeated taps. The first item click clears it, and
     * onResume sets it again when this screen returns.
     */
    private boolean canClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the seat count is already set while the base setup runs.
        seatNum = getIntent().getIntExtra("extra", 1);
        super.onCreate(savedInstanceState);
        // Item taps go to onItemClick, which opens the detail screen for the tapped demand.
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Driver status is read again on every resume, so the nearby section and the sort button
        // follow any change made while another screen was in front.
        canClick = true;
        setIsDriver();
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_driving_service;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views must be bound first, because initEvent and setData both dereference the bound
        // fields.
        ButterKnife.bind(this);
        initEvent();
        setData();
        setIsDriver();
    }

    /**
     * Non-drivers see neither the nearby-demand section nor the sort button; drivers see both.
     */
    private void setIsDriver() {
        if (!CacheUser.isDriver()) {
            layoutNearDrive.setVisibility(View.GONE);
            tvHeaderRight.setVisibility(View.GONE);
        } else {
            layoutNearDrive.setVisibility(View.VISIBLE);
            tvHeaderRight.setVisibility(View.VISIBLE);
        }
    }

    private void setData() {
        selectedDistancePos = ConstantUtils.DEFAULT_DISTANCE_POSITION;
        selectedTimePos = ConstantUtils.DEFAULT_TIME_POSITION;
        distanceRange = ConstantUtils.getDistanceRange();
        timeRange = ConstantUtils.getTimeRange();
        tvDistance.setText(distanceRange.get(selectedDistancePos).getValue());
        tvTime.setText(timeRange.get(selectedTimePos).getValue());
        // Uses the last fix held by LocationUtils. Without one the label shows a placeholder and
        // locationPoi stays null, so loadData requests nothing until an address is chosen.
        AMapLocation location = LocationUtils.getInstance(this).getaMapLocation();
        String address;
        if (location != null) {
            // Street and street number are joined with no separator between them.
            address = location.getStreet() + location.getStreetNum();
            locationPoi = new LatLonPoint(location.getLatitude(), location.getLongitude());
        } else {
            address = "定位中...";
        }
        tvLocation.setText(address);
    }

    private void initEvent() {
        // tv_register is not a bound field, so it is looked up directly; every listener here
        // routes to onClick.
        findViewById(R.id.tv_register).setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tvHeaderRight.setOnClickListener(this);
        lineLocation.setOnClickListener(this);
        lineDistance.setOnClickListener(this);
        lineTime.setOnClickListener(this);
        btnAlreadySend.setOnClickListener(this);
        imgSend.setOnClickListener(this);
        btnAlreadyAccept.setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected BaseItemAdapter<AppointmentBean> getAdapter() {
        // The adapter wraps the shared items list, so later changes to items appear after
        // notifyDataSetChanged. The type 2 and the seat count are passed through as given.
        mAdapter = new DrivingServiceAdapter(items, this);
        mAdapter.setType(2);
        mAdapter.setSeatNum(seatNum);
        mAdapter.setAcceptCallback(this);
        return mAdapter;
    }

    @Override
    protected void loadData(final int index) {
        // Non-drivers never send a request; refreshOK still ends the pending refresh.
        if (!CacheUser.isDriver()) {
            refreshOK();
            return;
        }
        // No request is possible without a search point: the refresh is ended without one.
        if (locationPoi == null) {
            refreshOK();
            return;
        }
        // Sends longitude before latitude, the seat count as text, the demand and sort types, then
        // the keys of the selected time and distance entries and the page index.
        NetCloud1_1.INSTANCE.get("https://www.carpool.example/app/rest/driver/findNearDemands", ParamsUtils.getNearDemands(locationPoi.getLongitude(), locationPoi.getLatitude(), seatNum + "", demandType, sortType, timeRange.get(selectedTimePos).getKey(), distanceRange.get(selectedDistancePos).getKey(), index), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                // On failure only the first page touches the empty view: it shows when the list is
                // empty, and otherwise the old items stay visible.
                DrivingServiceActivity.this.refreshOK();
                if (index == 1) {
                    if (items == null || items.size() == 0) {
                        showNoDataView();
                    } else {
                        hideNoDataView();
                    }
                }
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                // Same handling as onFailure: the current items are left as they were.
                DrivingServiceActivity.this.refreshOK();
                if (index == 1) {
                    if (items == null || items.size() == 0) {
                        showNoDataView();
                    } else {
                        hideNoDataView();
                    }
                }
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                DrivingServiceActivity.this.refreshOK();
                try {
                    // Items are read from the "data" member inside the response's data object. A
                    // parse error thrown here happens before clear, so it is caught below and the
                    // list keeps its old items.
                    List<AppointmentBean> temp = mUtil.getGson().fromJson(bean.getData().getAsJsonObject().get("data"), new TypeToken<List<AppointmentBean>>() {
                    }.getType());
                    // Page 1 replaces the list and later pages append; for example, index 2 adds
                    // its results after those of page 1.
                    if (index == 1) {
                        items.clear();
                    }
                    items.addAll(temp);
                    // The adapter is given the point that these results were searched from.
                    mAdapter.setSelectedLocation(locationPoi);
                    mAdapter.notifyDataSetChanged();
                    if (items == null || items.size() == 0) {
                        showNoDataView();
                    } else {
                        hideNoDataView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_header_right:
                showSortType();
                break;
            case R.id.line_location:
                // Request code 1001 marks the address picker, and its result is handled in
                // onActivityResult.
                mUtil.startActivityForResultWithAnim(SelectAddressActivity.class, 1001);
                break;
            case R.id.line_distance:
                showDistanceRange();
                break;
            case R.id.line_time:
                showTimeRange();
                break;
            case R.id.tv_register:
                mUtil.startActivityWithAnim(DrivingLicenseActivity.class);
                break;
            case R.id.btn_already_send:
                mUtil.startActivityWithAnim(SendSelfDrivingActivity.class);
                break;
            case R.id.img_send:
                Bundle datas = new Bundle();
                // The publish screen receives 2 under "extra", the same value that onItemClick
                // passes to the detail screen.
                datas.putInt("extra", 2);
                mUtil.startActivityWithAnim(PublishDemandActivity.class, datas);
                break;
            case R.id.btn_already_accept:
                mUtil.startActivityWithAnim(DrivingAcceptActivity.class);
                break;
        }
    }

    /**
     * Opens a drop-down under the distance row listing the distanceRange labels.
     */
    private void showDistanceRange() {
        if (distancePop == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
            ListView popList = (ListView) content.findViewById(R.id.lv_pop);
            TextAdapter textAdapter = new TextAdapter(distanceRange, this);
            popList.setAdapter(textAdapter);
            popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A pick stores the index, updates the label, reloads the list, then closes
                    // the popup.
                    selectedDistancePos = position;
                    tvDistance.setText(distanceRange.get(position).getValue());
                    onRefresh();
                    distancePop.dismiss();
                }
            });
            // The width is a quarter of the screen; for example, a 1080-pixel-wide screen gives a
            // 270-pixel popup.
            int width = (int) (ScreenUtil.getScreenWidth(this) * 0.25);
            // The popup is focusable, and with a background drawable set and outside touches
            // enabled, a tap outside it dismisses it.
            distancePop = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            distancePop.setBackgroundDrawable(new BitmapDrawable());
            distancePop.setOutsideTouchable(true);
        }
        distancePop.showAsDropDown(findViewById(R.id.line_distance), 0, 0);
    }

    /**
     * Works like showDistanceRange, but for timeRange and the time row.
     */
    private void showTimeRange() {
        if (timePop == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
            ListView popList = (ListView) content.findViewById(R.id.lv_pop);
            TextAdapter textAdapter = new TextAdapter(timeRange, this);
            popList.setAdapter(textAdapter);
            popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedTimePos = position;
                    tvTime.setText(timeRange.get(position).getValue());
                    onRefresh();
                    timePop.dismiss();
                }
            });
            int width = (int) (ScreenUtil.getScreenWidth(this) * 0.25);
            timePop = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            timePop.setBackgroundDrawable(new BitmapDrawable());
            timePop.setOutsideTouchable(true);
        }
        timePop.showAsDropDown(findViewById(R.id.line_time), 0, 0);
    }

    private void showSortType() {
        // Built once with two choices and two blank areas; each choice sets sortType, updates the
        // header label and its checkmark, then reloads.
        if (sortTypePop == null) {
            View menuView = LayoutInflater.from(this).inflate(R.layout.layout_sort_type, null);
            final View imgTime = menuView.findViewById(R.id.img_sort_time);
            final View imgDistance = menuView.findViewById(R.id.img_sort_distance);
            menuView.findViewById(R.id.layout_sort_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType = 0;
                    tvHeaderRight.setText("时间优先");
                    imgTime.setVisibility(View.VISIBLE);
                    imgDistance.setVisibility(View.INVISIBLE);
                    sortTypePop.dismiss();
                    onRefresh();
                }
            });
            menuView.findViewById(R.id.layout_sort_distance).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType = 1;
                    tvHeaderRight.setText("距离优先");
                    imgTime.setVisibility(View.INVISIBLE);
                    imgDistance.setVisibility(View.VISIBLE);
                    sortTypePop.dismiss();
                    onRefresh();
                }
            });
            // Tapping either blank area only closes the popup and leaves the sort type unchanged.
            menuView.findViewById(R.id.layout_blank).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortTypePop.dismiss();
                }
            });
            menuView.findViewById(R.id.layout_blank_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortTypePop.dismiss();
                }
            });
            sortTypePop = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sortTypePop.setAnimationStyle(android.R.style.Animation_Dialog);
            sortTypePop.setBackgroundDrawable(new BitmapDrawable());
            sortTypePop.setOutsideTouchable(true);
        }
        // Anchored directly below the header button that opened it.
        sortTypePop.showAsDropDown(tvHeaderRight);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (canClick) {
            canClick = false;
            Bundle data = new Bundle();
            // The tapped demand itself is sent as a Parcelable under "value", together with 2
            // under "extra".
            data.putParcelable("value", items.get(position));
            data.putInt("extra", 2);
            // the item position doubles as request code so the item can be removed on result
            mUtil.startActivityForResultWithAnim(DrivingServiceDetailActivity.class, data, position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so a cancelled pick leaves the filters and
        // the list as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The picker is expected to return a LatLonPoint under "location" and display
                    // text under "address".
                    locationPoi = data.getParcelableExtra("location");
                    tvLocation.setText(data.getStringExtra("address"));
                    onRefresh();
                    break;
                default:
                    // Any other code is the list position from onItemClick. The int overload
                    // removes by index, so code 3 removes the fourth item.
                    items.remove(requestCode);
                    mAdapter.notifyDataSetChanged();
                    if (items == null || items.size() == 0) {
                        showNoDataView();
                    }
                    break;
            }
        }
    }


    @Override
    public void callBack(AppointmentBean item, int position) {
        if (items == null || items.size() == 0) {
            showNoDataView();
        }
    }
}
