/*
 * Collects a start and end point, a departure date and time with a time-type choice, a person
 * count and, for types 1 and 2, a car, then posts them as a form to the server. Start and end come
 * from the location cache or listener and from SelectAddressActivity results. Each new point
 * starts an asynchronous drive-route search that fills estimateDistance, and a reverse-geocode
 * lookup whose district is used to relabel both addresses. Publishing is refused until both
 * points, a distance and, where needed, a car are present.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud1_1;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.listeners.LocationChangeListener;
import com.dorrerio.symiles.model.beans.CarInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.TimeTypeBean;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.views.ChoosePersonsDialog;
import com.dorrerio.symiles.views.SetCarInfoDialog;
import com.dorrerio.symiles.views.TimeChooseDialog;

import java.util.Calendar;
import java.util.Map;

/**
 * The activity is its own listener for clicks, the date and time dialogs, the person and car
 * dialogs and route results, so each callback below updates this activity's fields directly.
 */
public class PublishDemandActivity extends BaseSwipeBackActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimeChooseDialog.OnTimeSelectedListener, ChoosePersonsDialog.ChoocePersonsCallBack, RouteSearch.OnRouteSearchListener, SetCarInfoDialog.ChooceCarCallBack {
    private DatePickerDialog mDatePickerDialog;
    private TimeChooseDialog mTimeChooseDialog;
    @Bind(R.id.tv_info_time)
    TextView tvInfoTime;
    @Bind(R.id.tv_info_time_type1)
    TextView tvTimeType1;
    @Bind(R.id.tv_info_time_type2)
    TextView tvTimeType2;
    @Bind(R.id.tv_info_time_type3)
    TextView tvTimeType3;
    @Bind(R.id.tv_start)
    TextView tvStart;
    @Bind(R.id.tv_end)
    TextView tvEnd;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_ensure)
    TextView tvEnsure;
    /**
     * Holds the chosen year, zero-based month, day, hour, minute and time-type code. Its toString
     * is shown in tvInfoTime and is also sent, with ":00" appended, as the demand time.
     */
    private TimeTypeBean timeTypeBean;
    /**
     * Captured once in initTimeData and never refreshed, so each "not in the past" check compares
     * against that moment, not the current clock.
     */
    private Calendar calendar;
    /**
     * Created lazily with bounds set, because selectOne uses setCompoundDrawables, which draws
     * with the drawable's own bounds.
     */
    private Drawable select;
    private Drawable unSelected;
    private LatLonPoint endPoi;
    private LatLonPoint startPoi;
    private ChoosePersonsDialog choosePersonsDialog;
    private SetCarInfoDialog setCarInfoDialog;
    @Bind(R.id.tv_car)
    TextView tvCar;
    /**
     * -1 means there is no route distance for the current pair of points. It is reset on every new
     * pick and set only by a successful drive-route result, and validatePublishData refuses while
     * it is -1.
     */
    private int estimateDistance = -1;
    /**
     * Taken from the "extra" intent value, default 0. Types 1 and 2 show the car row, require a
     * car and send its id; type 2 also changes the title and tip text.
     */
    private int type;
    @Bind(R.id.tv_count_hint)
    TextView tvCountHint;
    @Bind(R.id.tv_tips)
    TextView tvTips;
    /**
     * The plain address texts and the districts are kept apart so resetAddress can rebuild the
     * labels with or without a district prefix.
     */
    private String startAddress, startDistrict, endAddress, endDistrict;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_publish_demand;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that overrides the base class may reach from its onCreate,
        // such as getTitleText or init, already see the right type.
        type = getIntent().getIntExtra("extra", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The fields are bound before any step below touches a TextView. The two icons are then
        // loaded before initSelectedType draws them, and initTimeData runs before the steps that
        // read timeTypeBean and calendar.
        ButterKnife.bind(this);
        getSelectedPic();
        getUnSelectedPic();
        initTimeData();
        initSelectedType();
        initDatePicker();
        initEvent();
        initData();
    }

    private void initData() {
        if (type == 1) {
            findViewById(R.id.line_car).setVisibility(View.VISIBLE);
            tvCountHint.setText("空位数");
            tvTips.setText("您希望乘客到达的时间");
        }
        if (type == 2) {
            findViewById(R.id.line_car).setVisibility(View.VISIBLE);
            tvCountHint.setText("空位数");
            tvTips.setText("您希望代驾到达的时间");
        }
        // Without a cached fix, a listener fills the start point from the first location update,
        // unless the user picked one before it, and searches the route to an end already picked.
        // It then unregisters itself, so later updates never overwrite a start the user picked.
        AMapLocation aMapLocation = LocationUtils.getInstance(this).getaMapLocation();
        if (aMapLocation != null) {
            // With a cached fix the start is filled at once. No route search is started here
            // because endPoi cannot be set yet during init.
            startAddress = aMapLocation.getStreet() + aMapLocation.getStreetNum();
            tvStart.setText(startAddress);
            startPoi = new LatLonPoint(aMapLocation.getLatitude(),
                    aMapLocation.getLongitude());
            calculateStartProvince();
        } else {
            LocationUtils.getInstance(this).setChangeListener(new LocationChangeListener() {
                @Override
                public void onChange(AMapLocation aMapLocation) {
                    if (startPoi == null) {
                        startAddress = aMapLocation.getStreet() + aMapLocation.getStreetNum();
                        tvStart.setText(startAddress);
                        startPoi = new LatLonPoint(aMapLocation.getLatitude(),
                                aMapLocation.getLongitude());
                        calculateStartProvince();
                        routeSearch();
                    }
                    LocationUtils.getInstance(PublishDemandActivity.this).setChangeListener(null);
                }
            });
        }
    }

    private void calculateStartProvince() {
        // Each call makes its own GeocodeSearch, so start and end lookups run independently. The
        // result that finds the other district already set calls resetAddress, so the labels are
        // rebuilt once both districts are known.
        final GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                if (rCode != 0) return;  // a failed lookup has no result to read
                startDistrict = regeocodeResult.getRegeocodeAddress().getDistrict();
                if (!TextUtils.isEmpty(endDistrict)) {
                    resetAddress();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(startPoi, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * Adds district prefixes only when the districts differ: start district A with end district B
     * gives "A-" before the start address and "B-" before the end address, while equal districts
     * show the bare addresses. The tvStart and tvEnd text is later sent as the addresses, so a
     * prefix also reaches the server.
     */
    private void resetAddress() {
        if (!startDistrict.equals(endDistrict)) {
            tvStart.setText(startDistrict + "-" + startAddress);
            tvEnd.setText(endDistrict + "-" + endAddress);
        } else {
            tvStart.setText(startAddress);
            tvEnd.setText(endAddress);
        }
    }

    private void calculateEndProvince() {
        final GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                if (rCode != 0) return;  // a failed lookup has no result to read
                endDistrict = regeocodeResult.getRegeocodeAddress().getDistrict();
                if (!TextUtils.isEmpty(startDistrict)) {
                    resetAddress();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(endPoi, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    private void initSelectedType() {
        // Maps the code to its row: 0 marks tvTimeType2, 1 marks tvTimeType3 and 2 marks
        // tvTimeType1, the same mapping onClick writes back. Any other code leaves all three icons
        // unset.
        switch (timeTypeBean.getTypeCode()) {
            case 0:
                selectOne(tvTimeType2, tvTimeType1, tvTimeType3);
                break;
            case 1:
                selectOne(tvTimeType3, tvTimeType1, tvTimeType2);
                break;
            case 2:
                selectOne(tvTimeType1, tvTimeType2, tvTimeType3);
                break;
            default:
                break;
        }
    }

    private void initTimeData() {
        // The bean starts at the current moment, so the default departure is now and the date
        // picker opens on today.
        calendar = Calendar.getInstance();
        timeTypeBean = new TimeTypeBean(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        tvInfoTime.setText(timeTypeBean.toString());
    }

    private void initEvent() {
        findViewById(R.id.line_time).setOnClickListener(this);
        findViewById(R.id.line_start).setOnClickListener(this);
        findViewById(R.id.line_end).setOnClickListener(this);
        findViewById(R.id.line_count).setOnClickListener(this);
        findViewById(R.id.line_car).setOnClickListener(this);
        tvEnsure.setOnClickListener(this);
        tvTimeType1.setOnClickListener(this);
        tvTimeType2.setOnClickListener(this);
        tvTimeType3.setOnClickListener(this);
    }

    private void initDatePicker() {
        setDate();
        setTime();
    }

    private void setTime() {
        // The time dialog is built once and reused. Each call only syncs its selected hour and
        // minute with timeTypeBean, so it reopens on the last accepted time.
        if (mTimeChooseDialog == null) {
            mTimeChooseDialog = new TimeChooseDialog(this, this);
            mTimeChooseDialog.setSelectedHour(timeTypeBean.getHour());
            mTimeChooseDialog.setSelectedMinute(timeTypeBean.getMinute());
        } else {
            mTimeChooseDialog.setSelectedHour(timeTypeBean.getHour());
            mTimeChooseDialog.setSelectedMinute(timeTypeBean.getMinute());
        }
    }

    private void setDate() {
        // Rebuilt on every open so it starts on the bean's current date. Years are limited to the
        // calendar's year and the next one.
        mDatePickerDialog = DatePickerDialog.newInstance(this, timeTypeBean.getYear(), timeTypeBean.getMonth(), timeTypeBean.getDay(), false);
        mDatePickerDialog.setYearRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
    }

    @Override
    protected String getTitleText() {
        String title = "发布预约";
        if (type == 2) {
            title = "发布代驾";
        }
        return title;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_time:
                setDate();
                mDatePickerDialog.show(getSupportFragmentManager(), "time");
                break;
            case R.id.tv_ensure:
                publishDemand();
                break;
            case R.id.line_start:
                // Results come back in onActivityResult under these request codes. The end picker
                // is also given "value" 1.
                mUtil.startActivityForResultWithAnim(SelectAddressActivity.class, 1001);
                break;
            case R.id.line_end:
                Bundle bundle = new Bundle();
                bundle.putInt("value", 1);
                mUtil.startActivityForResultWithAnim(SelectAddressActivity.class, bundle, 1002);
                break;
            case R.id.line_car:
                showCarDialog();
                break;
            case R.id.line_count:
                showPersonDialog();
                break;
            case R.id.tv_info_time_type1:
                selectOne(tvTimeType1, tvTimeType2, tvTimeType3);
                timeTypeBean.setTypeCode(2);
                break;
            case R.id.tv_info_time_type2:
                selectOne(tvTimeType2, tvTimeType1, tvTimeType3);
                timeTypeBean.setTypeCode(0);
                break;
            case R.id.tv_info_time_type3:
                selectOne(tvTimeType3, tvTimeType2, tvTimeType1);
                timeTypeBean.setTypeCode(1);
                break;
        }
    }

    private void publishDemand() {
        // If the person dialog was never opened, the count defaults to "1". The tvCount label
        // itself is not read.
        String number = choosePersonsDialog == null ? "1" : "" + choosePersonsDialog.getPersonNumber();
        if (validatePublishData()) {
            Map<String, String> params = getPubushLiftDemand(number);
            // Disabled while the request is in flight to block a second submit. Each of the three
            // callbacks enables it again, and success also leaves the screen.
            tvEnsure.setEnabled(false);
            NetCloud1_1.INSTANCE.post("https://www.carpool.example/app/rest/passenger/publishLiftDemand", params, new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                @Override
                public void onFailure(int code) {
                    tvEnsure.setEnabled(true);
                }

                @Override
                public void onErrorResponse(int code, String errorMessage) {
                    tvEnsure.setEnabled(true);
                    showToast(errorMessage);
                }

                @Override
                public void onSuccess(FeedBackEntity result) {
                    showToast(result.getMessage());
                    tvEnsure.setEnabled(true);
                    onBackPressed();
                }
            });
        }
    }

    private Map<String, String> getPubushLiftDemand(String number) {
        // -1 is sent when no car applies. For types 1 and 2 the selected car must exist, which
        // validatePublishData checks, so this must only run after that check passes.
        int busId = -1;
        if (type == 1 || type == 2) {
            busId = setCarInfoDialog.getSelectInfoBean().getObjectId();
        }
        // The labels, possibly with district prefixes, are sent as the addresses, and the time is
        // the bean's text plus ":00" for seconds.
        return ParamsUtils.getPubushLiftDemand(tvStart.getText().toString(),
                startPoi.getLatitude(), startPoi.getLongitude(),
                tvEnd.getText().toString(),
                endPoi.getLatitude(), endPoi.getLongitude(),
                number, estimateDistance + "", "", timeTypeBean.toString() + ":00",
                timeTypeBean.getTypeCode() + "", type, busId);
    }

    private boolean validatePublishData() {
        // The checks run in a fixed order and only the first failure is shown: missing start,
        // missing end, identical coordinates (exact double equality), distance still -1, then a
        // missing car for types 1 and 2.
        boolean can = false;
        if (startPoi == null) {
            showToast("请选择起点");
        } else if (endPoi == null) {
            showToast("请选择终点");
        } else if ((startPoi.getLatitude() == endPoi.getLatitude())
                && (startPoi.getLongitude() == endPoi.getLongitude())) {
            showToast("起点终点不能是同一个");
        } else if (estimateDistance == -1) {
            showToast("正在计算预计里程，请耐心等待");
        } else if ((type == 1 || type == 2)
                && (setCarInfoDialog == null || setCarInfoDialog.getSelectInfoBean() == null)) {
            showToast("请选择车辆");
        } else {
            can = true;
        }
        return can;
    }

    private void showCarDialog() {
        if (setCarInfoDialog == null) {
            setCarInfoDialog = new SetCarInfoDialog(this);
            setCarInfoDialog.setChooceCarCallBack(this);
        }
        setCarInfoDialog.show();
    }

    private void showPersonDialog() {
        if (choosePersonsDialog == null) {
            choosePersonsDialog = new ChoosePersonsDialog(this);
            choosePersonsDialog.setChoocePersonsCallBack(this);
        }
        choosePersonsDialog.show();
    }


    /**
     * The first argument gets the selected icon and the other two get the unselected one. Callers
     * pass the clicked row first.
     */
    private void selectOne(TextView tvTimeType1, TextView tvTimeType2, TextView tvTimeType3) {
        tvTimeType1.setCompoundDrawables(null, null, select, null);
        tvTimeType2.setCompoundDrawables(null, null, unSelected, null);
        tvTimeType3.setCompoundDrawables(null, null, unSelected, null);
    }

    private Drawable getSelectedPic() {
        if (select == null) {
            // Bounds are set from the minimum size because setCompoundDrawables uses the
            // drawable's own bounds.
            select = getResources().getDrawable(R.drawable.ic_rate_select);
            select.setBounds(0, 0, select.getMinimumWidth(), select.getMinimumHeight());
        }
        return select;
    }

    private Drawable getUnSelectedPic() {
        if (unSelected == null) {
            unSelected = getResources().getDrawable(R.drawable.ic_rate_disselect);
            unSelected.setBounds(0, 0, unSelected.getMinimumWidth(), unSelected.getMinimumHeight());
        }
        return unSelected;
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int yearSelect, int monthOfYear, int dayOfMonth) {
        // Only a date not before the calendar's day is stored. The time dialog, synced by setTime,
        // then opens, so an accepted date always continues into a time pick.
        if (validateData(yearSelect, monthOfYear, dayOfMonth)) {
            timeTypeBean.setYear(yearSelect);
            timeTypeBean.setMonth(monthOfYear);
            timeTypeBean.setDay(dayOfMonth);
            setTime();
            mTimeChooseDialog.show();
        }
    }

    /**
     * Compares year, then zero-based month, then day against the init-time calendar. With that
     * calendar at month 5 day 10, month 5 day 9 is refused and month 6 day 1 is accepted, while
     * any later year passes.
     */
    private boolean validateData(int yearSelect, int monthOfYear, int dayOfMonth) {
        boolean can = false;
        String tips = "选择日期不能小于当前日期";
        if (yearSelect < calendar.get(Calendar.YEAR)) {
            showToast(tips);
        } else if (yearSelect == calendar.get(Calendar.YEAR)) {
            if (monthOfYear < calendar.get(Calendar.MONTH)) {
                showToast(tips);
            } else if (monthOfYear == calendar.get(Calendar.MONTH)) {
                if (dayOfMonth < calendar.get(Calendar.DATE)) {
                    showToast(tips);
                } else {
                    can = true;
                }
            } else {
                can = true;
            }

        } else {
            can = true;
        }

        return can;
    }

    /**
     * A time is checked only when the stored day is the calendar's own day. With that calendar at
     * 14:30, 14:29 is refused and 14:30 or 15:00 is accepted; any other stored day accepts every
     * time.
     */
    private boolean validateTime(int hour, int minute) {
        boolean can = false;
        String tips = "选择时间不能小于当前时间";
        if (timeTypeBean.getYear() == calendar.get(Calendar.YEAR)
                && timeTypeBean.getMonth() == calendar.get(Calendar.MONTH)
                && timeTypeBean.getDay() == calendar.get(Calendar.DATE)) {
            if (hour < calendar.get(Calendar.HOUR_OF_DAY)) {
                showToast(tips);
            } else if (hour == calendar.get(Calendar.HOUR_OF_DAY)) {
                if (minute < calendar.get(Calendar.MINUTE)) {
                    showToast(tips);
                } else {
                    can = true;
                }
            } else {
                can = true;
            }
        } else {
            can = true;
        }
        return can;
    }

    @Override
    public void onTimeSelected(int hour, int minute) {
        // A refused time keeps the previous hour and minute. The label is refreshed either way.
        if (!validateTime(hour, minute)) {
            tvInfoTime.setText(timeTypeBean.toString());
        } else {
            timeTypeBean.setHour(hour);
            timeTypeBean.setMinute(minute);
            tvInfoTime.setText(timeTypeBean.toString());
        }
    }

    @Override
    public void onChooce(int persons) {
        // Only updates the label; publishDemand reads the count from the dialog itself.
        tvCount.setText(persons + "人");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The distance is reset first so publishing waits for the new route.
                    // routeSearch does nothing until both points exist.
                    estimateDistance = -1;
                    startPoi = data.getParcelableExtra("location");
                    startAddress = data.getStringExtra("address");
                    tvStart.setText(startAddress);
                    routeSearch();
                    calculateStartProvince();
                    break;
                case 1002:
                    estimateDistance = -1;
                    endPoi = data.getParcelableExtra("location");
                    endAddress = data.getStringExtra("address");
                    tvEnd.setText(endAddress);
                    routeSearch();
                    calculateEndProvince();
                    break;
            }
        }
    }

    private void routeSearch() {
        // Returns quietly when either point is missing; the search runs again once the other point
        // arrives.
        if (startPoi == null || endPoi == null) {
            return;
        }

        // A fresh RouteSearch is made per call with this activity as listener, so the default
        // driving-mode result lands in onDriveRouteSearched.
        RouteSearch mRouteSearch = new RouteSearch(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoi, endPoi);
        mRouteSearch.setRouteSearchListener(this);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault,
                null, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Only a zero code with at least one path sets a distance, taken from the first path and
        // cast to int. Every other outcome shows a message and leaves estimateDistance as it was,
        // which is -1 after a new pick, so publishing stays blocked.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                estimateDistance = (int) drivePath.getDistance();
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
    public void onWalkRouteSearched(WalkRouteResult result, int i) {
    }

    @Override
    public void onChooceCar(CarInfoBean bean) {
        // Only the label changes here; the chosen car is read from the dialog's selection at
        // publish time.
        tvCar.setText(bean.getNumber());
    }

    @Override
    public void onNoCar() {
        tvCar.setText("暂无车辆");
    }
}
