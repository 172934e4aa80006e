/*
 * Lists nearby appointment demands around a search point, lets the user filter them by distance
 * and time range, sort them by time or distance, and open one for details. onCreate reads the
 * extras and the last known location, the base class sets up the list and adapter, and init binds
 * the views and wires the header and filter rows. Every sort, filter or location change calls
 * onRefresh, and loadData fetches a page for the current settings and fills items. A result from
 * the detail screen removes the handled row, and a result from the address picker replaces the
 * search point.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.dorrerio.symiles.adapters.AppointmentAdapter;
import com.dorrerio.symiles.adapters.TextAdapter;
import com.dorrerio.symiles.model.KVModel;
import com.dorrerio.symiles.model.beans.AppointmentBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.ConstantUtils;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.ParamsUtils;

import java.util.List;
import java.util.Map;

public class NearAppointmentActivity extends BaseRefreshActivity<AppointmentBean>
        implements AdapterView.OnItemClickListener, View.OnClickListener, AppointmentAdapter.AcceptCallback {
    /**
     * Static handle to the live screen, assigned near the end of onCreate and set back to null in
     * onDestroy.
     */
    public static NearAppointmentActivity INSTANCE;
    @Bind(R.id.tv_header_right)
    TextView tvRight;
    private AppointmentAdapter mAdapter;
    private boolean isFirstIn = true;
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_time)
    TextView tvTime;

    /**
     * Read from the "extra" key with a default of 2; the value 1 switches the title, and the
     * number is sent as the demand type in every query and passed to the detail screen as "who".
     */
    private int demandType;
    /**
     * Read from "object", -1 when the bundle lacks that key; sent to the server as text and handed
     * to the adapter and the detail screen.
     */
    private int seatNum;
    private int carId;

    /**
     * 0 orders by time and 1 by distance, matching the two entries of the sort popup.
     */
    private int sortType = 0;
    /**
     * Search point for every query; loadData requests nothing while it is null, which is the case
     * when no fix existed at creation and no address has been picked.
     */
    private LatLonPoint locationPoi;

    private PopupWindow sortTypePop;
    private PopupWindow distancePop;
    private PopupWindow timePop;

    private List<KVModel> distanceRange;
    private List<KVModel> timeRange;

    /**
     * Indices into distanceRange and timeRange: the entry's key goes into the query and its value
     * is shown in the filter row.
     */
    private int selectedDistancePos;
    private int selectedTimePos;

    /**
     * Fixed value handed to the adapter through setType.
     */
    private final int type = 2;
    /**
     * Blocks a second tap from opening another detail screen; cleared on the first tap and set
     * again in onResume.
     */
    private boolean canClick = true;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_appointment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without any extras the three fields keep their field default of 0 rather than the getInt
        // defaults of -1, -1 and 2.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            seatNum = bundle.getInt("object", -1);
            carId = bundle.getInt("id", -1);
            demandType = bundle.getInt("extra", 2);
        }
        // Takes the last fix held by LocationUtils; if there is none, the list stays empty until
        // an address is picked.
        AMapLocation location = LocationUtils.getInstance(this).getaMapLocation();
        if (location != null) {
            locationPoi = new LatLonPoint(location.getLatitude(), location.getLongitude());
        }
        super.onCreate(savedInstanceState);
        // mAdapter is only assigned in getAdapter, so these calls rely on the base onCreate having
        // called it.
        mAdapter.setType(type);
        mAdapter.setCarId(carId);
        mAdapter.setSeatNum(seatNum);
        mAdapter.setAcceptCallback(this);
        mAdapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(this);
        INSTANCE = this;
        // Demand type 1 replaces the default drivers title with the passengers one.
        if (demandType == 1) {
            tvHeaderTitle.setText("附近乘客");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the detail screen makes list items tappable again.
        canClick = true;
    }

    @Override
    protected void onDestroy() {
        INSTANCE = null;
        super.onDestroy();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views must be bound before setData and initEvent touch them.
        ButterKnife.bind(this);
        setData();
        initEvent();
    }

    private void setData() {
        // Starts both filters at the default positions from ConstantUtils and shows the matching
        // labels.
        selectedDistancePos = ConstantUtils.DEFAULT_DISTANCE_POSITION;
        selectedTimePos = ConstantUtils.DEFAULT_TIME_POSITION;
        distanceRange = ConstantUtils.getDistanceRange();
        timeRange = ConstantUtils.getTimeRange();
        tvDistance.setText(distanceRange.get(selectedDistancePos).getValue());
        tvTime.setText(timeRange.get(selectedTimePos).getValue());

        AMapLocation location = LocationUtils.getInstance(this).getaMapLocation();
        String address;
        // The address shown is street plus street number; without a fix a locating placeholder is
        // shown instead.
        if (location != null) {
            address = location.getStreet() + location.getStreetNum();
        } else {
            address = "定位中...";
        }
        tvLocation.setText(address);
    }

    private void initEvent() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        findViewById(R.id.line_location).setOnClickListener(this);
        findViewById(R.id.line_distance).setOnClickListener(this);
        findViewById(R.id.line_time).setOnClickListener(this);
    }

    private void showSortType() {
        // The popup and its click handlers are built once and reused, so the check marks set by
        // the last choice are still in place the next time it opens.
        if (sortTypePop == null) {
            View menuView = LayoutInflater.from(this).inflate(R.layout.layout_sort_type, null);
            View imgTime = menuView.findViewById(R.id.img_sort_time);
            View imgDistance = menuView.findViewById(R.id.img_sort_distance);
            menuView.findViewById(R.id.layout_sort_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each sort choice updates the header label and check marks, closes the popup
                    // and reloads with the new sortType.
                    sortType = 0;
                    tvRight.setText("时间优先");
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
                    tvRight.setText("距离优先");
                    imgTime.setVisibility(View.INVISIBLE);
                    imgDistance.setVisibility(View.VISIBLE);
                    sortTypePop.dismiss();
                    onRefresh();
                }
            });
            // The two blank areas only close the popup and leave the sort unchanged.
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

            sortTypePop = new PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            sortTypePop.setAnimationStyle(android.R.style.Animation_Dialog);
            // Setting a background drawable together with setOutsideTouchable lets a touch outside
            // the popup dismiss it.
            sortTypePop.setBackgroundDrawable(new BitmapDrawable());
            sortTypePop.setOutsideTouchable(true);
        }

        sortTypePop.showAsDropDown(tvRight);
    }

    @Override
    protected String getTitleText() {
        return "附近司机";
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected BaseItemAdapter<AppointmentBean> getAdapter() {
        // Wraps the base class's items list, so changes to items show after notifyDataSetChanged.
        mAdapter = new AppointmentAdapter(items, this);
        return mAdapter;
    }

    @Override
    protected void loadData(final int index) {
        // No request is made while locationPoi is null.
        if (locationPoi != null) {
            NetCloud1_1.INSTANCE.get(getBookListByType(), getParamsByType(index), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                @Override
                public void onFailure(int code) {
                    // Failures end the refresh and, only for the first page (index 1), choose
                    // between the list and the empty view from what is already in items; later
                    // pages leave the view as it is.
                    refreshOK();
                    if (index == 1) {
                        if (items != null && items.size() != 0) {
                            hideNoDataView();
                        } else {
                            showNoDataView();
                        }
                    }
                }

                @Override
                public void onErrorResponse(int code, String errorMessage) {
                    refreshOK();
                    if (index == 1) {
                        if (items != null && items.size() != 0) {
                            hideNoDataView();
                        } else {
                            showNoDataView();
                        }
                    }
                }

                @Override
                public void onSuccess(FeedBackEntity bean) {
                    refreshOK();
                    try {
                        // The rows are the array under "data" inside the response's data object;
                        // any parse error is caught and printed, leaving items as it was.
                        List<AppointmentBean> temp = mUtil.getGson().fromJson(bean.getData().getAsJsonObject().get("data")
                                , new TypeToken<List<AppointmentBean>>() {
                                }.getType());
                        // Page 1 replaces the list, while later pages are appended.
                        if (index == 1) {
                            items.clear();
                        }
                        items.addAll(temp);
                        // The adapter is given the current search point along with the new rows.
                        mAdapter.setSelectedLocation(locationPoi);
                        mAdapter.notifyDataSetChanged();
                        if (items != null && items.size() != 0) {
                            hideNoDataView();
                        } else {
                            showNoDataView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private Map<String, String> getParamsByType(int index) {
        // Longitude goes before latitude; seatNum is sent as text, so a missing extra becomes
        // "-1", and the time and distance filters are sent as the keys of the selected entries.
        return ParamsUtils.getNearDemands(locationPoi.getLongitude(), locationPoi.getLatitude(), seatNum + ""
                , demandType, sortType, timeRange.get(selectedTimePos).getKey(), distanceRange.get(selectedDistancePos).getKey()
                , index);
    }

    private String getBookListByType() {
        return "https://carpool.example/Carpool/rest/driver/findNearDemands";
    }

    @Override
    protected void showNoDataView() {
        super.showNoDataView();
        ((TextView) noData).setText("附近还没有任何预约");
        mListView.setVisibility(View.GONE);
    }

    @Override
    protected void hideNoDataView() {
        super.hideNoDataView();
        mListView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (canClick) {
            canClick = false;
            Bundle data = new Bundle();
            // The detail screen gets the tapped bean plus the car, seat and demand values this
            // screen received.
            data.putParcelable("value", items.get(position));
            data.putInt("extra", 2);
            data.putInt("object", seatNum);
            data.putInt("id", carId);
            data.putInt("who", demandType);
            // the list position doubles as the request code
            mUtil.startActivityForResultWithAnim(AppointmentDetailActivity.class, data, position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled detail screen leaves its row in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1001 is the address picker's request code: the returned point replaces
                // locationPoi, the returned address is shown and the list reloads.
                case 1001:
                    locationPoi = data.getParcelableExtra("location");
                    tvLocation.setText(data.getStringExtra("address"));
                    onRefresh();
                    break;
                default:
                    // Any other code is the list position used to open the detail screen, and
                    // remove(int) drops that row by index; returning OK from the row at position 3
                    // removes items.get(3).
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_right:
                showSortType();
                break;
            case R.id.line_location:
                // Request code 1001 routes the picked address to the matching case in
                // onActivityResult.
                mUtil.startActivityForResultWithAnim(SelectAddressActivity.class, 1001);
                break;
            case R.id.line_distance:
                showDistanceRange();
                break;
            case R.id.line_time:
                showTimeRange();
                break;
            default:
                break;
        }
    }

    private void showDistanceRange() {
        // Built on first use from distanceRange and reused afterwards.
        if (distancePop == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
            ListView popList = (ListView) content.findViewById(R.id.lv_pop);
            TextAdapter textAdapter = new TextAdapter(distanceRange, this);
            popList.setAdapter(textAdapter);
            popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A choice stores its index, shows its value, reloads the list and closes the
                    // popup.
                    selectedDistancePos = position;
                    tvDistance.setText(distanceRange.get(position).getValue());
                    onRefresh();
                    distancePop.dismiss();
                }
            });
            // The popup is a quarter of the screen width, e.g. 270 px on a 1080 px wide screen.
            int width = (int) (ScreenUtil.getScreenWidth(this) * 0.25);
            distancePop = new PopupWindow(content, width, WindowManager.LayoutParams.WRAP_CONTENT, true);
            distancePop.setBackgroundDrawable(new BitmapDrawable());
            distancePop.setOutsideTouchable(true);
        }
        distancePop.showAsDropDown(findViewById(R.id.line_distance), 0, 0);
    }

    /**
     * Works like showDistanceRange, but is fed with timeRange and anchored under the time row.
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
            timePop = new PopupWindow(content, width, WindowManager.LayoutParams.WRAP_CONTENT, true);
            timePop.setBackgroundDrawable(new BitmapDrawable());
            timePop.setOutsideTouchable(true);
        }
        timePop.showAsDropDown(findViewById(R.id.line_time), 0, 0);
    }

    @Override
    public void callBack(AppointmentBean item, int position) {
        // Only switches to the empty view when items is empty at the time of the call; the list
        // itself is left untouched here.
        if (items == null || items.size() == 0) {
            showNoDataView();
        }
    }
}
