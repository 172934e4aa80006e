/*
 * A face-to-face ride screen: the passenger looks up a driver by mobile number, picks start and
 * end places, sets a passenger count and sends a ride request, then waits in a dialog for the
 * driver's answer over the socket. The start point is seeded from the last location fix, and
 * either point can be replaced through SelectAddressActivity. Each change runs an async reverse
 * geocode, and once both districts are known the two labels are redrawn, with district prefixes
 * when the districts differ. getDriverInfo must succeed before a request is sent, and onCancel
 * withdraws the demand id that a successful request stores.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.Order;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.SocketAction;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.socket.DealAcitonInterface;
import com.dorrerio.symiles.socket.MySocketClient;
import com.dorrerio.symiles.socket.RidingMessageType;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.InterfaceUtils;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.MUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.views.ChoosePersonLayout;
import com.dorrerio.symiles.views.RideWattingDialog;

import java.util.Map;

public class ScanCodeActivity extends BaseSwipeBackActivity implements View.OnClickListener, DealAcitonInterface, RideWattingDialog.RideWattingCallBack {

    /**
     * Coordinates of the two ends: startPoi may come from the last location fix or the picker,
     * endPoi only from the picker, and endPoi stays null if no destination is chosen.
     */
    private LatLonPoint startPoi, endPoi;
    /**
     * The addresses shown on the labels and the districts that reverse geocoding found for them;
     * resetAddress runs only once the other district is non-empty.
     */
    private String startAddress, endAddress, startDistrict, endDistrict;

    @Bind(R.id.img_avatar)
    ImageView imgAvatar;
    @Bind(R.id.tv_score)
    TextView tvScore;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.ed_input)
    EditText edInput;
    @Bind(R.id.layout_persons)
    ChoosePersonLayout choosePersonLayout;
    @Bind(R.id.end_ride_palace)
    TextView endRidePalace;
    @Bind(R.id.start_ride_palace)
    TextView startRidePalace;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_scan_code;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initEvent();
        // With no location fix yet, the start stays empty until the user picks one, and startRide
        // refuses to send.
        if (LocationUtils.getInstance(this).getaMapLocation() != null) {
            AMapLocation aMapLocation = LocationUtils.getInstance(this).getaMapLocation();
            startPoi = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // The start label is street plus street number, with no district until both lookups
            // finish.
            startAddress = aMapLocation.getStreet() + aMapLocation.getStreetNum();
            startRidePalace.setText(startAddress);
            calculateStartProvince();
        }
        // Both socket answers are routed to onAction; onDestroy removes the same two
        // registrations.
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_AREE_TO_RIDE, this);
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_REFUSE_TO_RIDE, this);
        // The dialog is built once here and reused for every request, and its cancel callback is
        // onCancel.
        rideWattingDialog = new RideWattingDialog(this, getString(R.string.txt_ride_now));
        rideWattingDialog.setRideWattingCallBack(this);
    }

    @Override
    protected void onDestroy() {
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_AREE_TO_RIDE);
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_REFUSE_TO_RIDE);
        super.onDestroy();
    }

    private void initEvent() {
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.tv_ensure).setOnClickListener(this);
        findViewById(R.id.end_ride_palace).setOnClickListener(this);
        findViewById(R.id.start_ride_palace).setOnClickListener(this);
    }

    private void calculateStartProvince() {
        // A new searcher is made for each lookup, so a later pick can start another lookup while
        // one is pending; whichever finishes last sets startDistrict.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                if (rCode != 0) return;  // a failed lookup has no result to read
                startDistrict = regeocodeResult.getRegeocodeAddress().getDistrict();
                // The labels are redrawn only when the other district is already known; otherwise
                // the end lookup redraws them when it returns.
                if (!TextUtils.isEmpty(endDistrict)) {
                    resetAddress();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        RegeocodeQuery query = new RegeocodeQuery(startPoi, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个 GeocodeSearch.AMAP表示是国测局坐标系
        // The result arrives later on the listener above, so startDistrict is not yet set when
        // this method returns.
        geocoderSearch.getFromLocationAsyn(query);
    }

    private void resetAddress() {
        // Districts that match show bare addresses; otherwise each label gets its district and a
        // dash. For example, districts A and B give "A-" plus the start address and "B-" plus the
        // end address.
        if (startDistrict.equals(endDistrict)) {
            startRidePalace.setText(startAddress);
            endRidePalace.setText(endAddress);
        } else {
            // startRide reads this prefixed start label, so the district is sent along with the
            // address.
            startRidePalace.setText(startDistrict + "-" + startAddress);
            endRidePalace.setText(endDistrict + "-" + endAddress);
        }
    }

    private void calculateEndProvince() {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                if (rCode != 0) return;  // a failed lookup has no result to read
                // Mirrors the start lookup: it stores endDistrict and redraws only if
                // startDistrict is already set.
                endDistrict = regeocodeResult.getRegeocodeAddress().getDistrict();
                if (!TextUtils.isEmpty(startDistrict)) {
                    resetAddress();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        RegeocodeQuery query = new RegeocodeQuery(endPoi, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个 GeocodeSearch.AMAP表示是国测局坐标系
        geocoderSearch.getFromLocationAsyn(query);
    }

    public void setDriverInfo() {
        // Runs after a driver lookup succeeds: it shows the driver panel and enables the start
        // button, which startRide disables while a request is out.
        findViewById(R.id.rl_info).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_start).setEnabled(true);
        tvName.setText(currentUser.getNickname());
        int score = currentUser.getDriverScore();
        String scorestr;
        // The score is shown only as a band around 100: 120 gives "100+", 80 gives "100-", and
        // exactly 100 gives "100".
        if (score > 100) {
            scorestr = "100+";
        } else if (score < 100) {
            scorestr = "100-";
        } else {
            scorestr = "100";
        }
        tvScore.setText("评分：" + scorestr);
        mUtil.getImageLoader().displayImage(currentUser.getHeadImage(), imgAvatar, GlobalUtils.getCircleOptions());
    }

    @Override
    protected String getTitleText() {
        return "面对面";
    }

    /**
     * The driver found by getDriverInfo; startRide sends this driver's mobile, so a lookup has to
     * succeed first.
     */
    private UserBean currentUser;
    private RideWattingDialog rideWattingDialog;
    /**
     * Id of the last demand the server accepted, kept for onCancel.
     */
    private String demandId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                // The stored balance is parsed as a number, and any negative value blocks the
                // request with a warning toast so nothing is sent.
                if (Float.valueOf(SharePreferencesUtils.getBalance()) < 0) {
                    showToast("您已欠费，请及时充值，否则会影响你的其他搭车预约，且可能会造成违约处罚。");
                    break;
                }
                startRide();
                break;
            case R.id.tv_ensure:
                getDriverInfo();
                break;
            case R.id.start_ride_palace:
                // Request codes 1002 for the start and 1001 for the end must match the cases in
                // onActivityResult; the end pick also passes value 1 to the picker.
                mUtil.startActivityForResultWithAnim(SelectAddressActivity.class, null, 1002);
                break;
            case R.id.end_ride_palace:
                Bundle bundle = new Bundle();
                bundle.putInt("value", 1);
                mUtil.startActivityForResultWithAnim(SelectAddressActivity.class, bundle, 1001);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The label shows the bare address at once, and calculateEndProvince may later
                    // add district prefixes to both labels.
                    endPoi = data.getParcelableExtra("location");
                    endAddress = data.getStringExtra("address");
                    endRidePalace.setText(endAddress);
                    calculateEndProvince();
                    break;
                case 1002:
                    startPoi = data.getParcelableExtra("location");
                    startAddress = data.getStringExtra("address");
                    startRidePalace.setText(startAddress);
                    calculateStartProvince();
                    break;
            }
        }
    }

    private void startRide() {
        // The button stays disabled until validation fails or the request answers, so a second tap
        // cannot post a duplicate demand; each path below enables it again.
        findViewById(R.id.tv_start).setEnabled(false);
        // A start point and a non-empty start label are required, but the end is optional.
        if (startPoi == null || TextUtils.isEmpty(startRidePalace.getText().toString())) {
            showToast("请先选择起点~");
            findViewById(R.id.tv_start).setEnabled(true);
            return;
        }
        // With no destination, the request carries a null end address and 0.0 for both end
        // coordinates.
        String endAddress = null;
        double endLantitude = 0.0, endLongitude = 0.0;
        if (endPoi != null) {
            endAddress = endRidePalace.getText().toString();
            endLantitude = endPoi.getLatitude();
            endLongitude = endPoi.getLongitude();
        }
        // The start text comes from the label rather than startAddress, so it includes any
        // district prefix. The passenger count is sent as a string.
        Map<String, String> params = ParamsUtils.getPubushLiftDemand(startRidePalace.getText().toString(), startPoi.getLatitude(), startPoi.getLongitude(), endAddress, endLantitude, endLongitude, choosePersonLayout.getPersonNumber() + "", "", currentUser.getMobile());
        NetCloud.INSTANCE.post("https://www.rideshare.example/app/rest/passenger/aboardLiftDemand", params, new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                findViewById(R.id.tv_start).setEnabled(true);
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
                findViewById(R.id.tv_start).setEnabled(true);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                // The waiting dialog stays up until a socket answer or onCancel dismisses it.
                rideWattingDialog.show();
                // The response data holds the new demand id, read as a string.
                ScanCodeActivity.this.demandId = bean.getData().getAsString();
                findViewById(R.id.tv_start).setEnabled(true);
            }
        });
    }

    private void showDemand(String asString) {

    }

    private void getDriverInfo() {
        // The number is trimmed and compared with the user's own stored number, so the user cannot
        // pick themselves.
        String driverMobile = edInput.getText().toString().trim();
        if (driverMobile.equals(SharePreferencesUtils.getPhoneNum())) {
            showToast("不能选择自己~");
            return;
        }
        // A progress message shows while the lookup runs, and a plain failure leaves the panel as
        // it was with no message.
        NetCloud.INSTANCE.get(InterfaceUtils.getUserByMobile(driverMobile), new MyResponseHandler<FeedBackEntity>(this, "获取中...", new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                // A parse or display error is only printed, and no message is shown.
                try {
                    currentUser = mUtil.getGson().fromJson(bean.getData(), UserBean.class);
                    setDriverInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAction(SocketAction action) {
        // Agreement dismisses the waiting dialog, plays a tip sound and opens RidingActivity with
        // the Order parsed from the socket content as "pass_object".
        if (RidingMessageType.S_C_AREE_TO_RIDE == action.getType()) {//212 通过搭车邀请
            rideWattingDialog.dismiss();
            MUtils.showTipsMusic(this);
            Intent intent = new Intent(this, RidingActivity.class);
            Order order = new Gson().fromJson(action.getContent(), Order.class);
            intent.putExtra("pass_object", order);
            startActivity(intent);
        } else if (RidingMessageType.S_C_REFUSE_TO_RIDE == action.getType()) {
            // Refusal only dismisses the dialog and shows a toast, so the screen stays open and
            // another request can be sent.
            rideWattingDialog.dismiss();
            showToast("师傅拒绝了你的上车搭车请求");
        }
    }

    @Override
    public void onCancel() {
        // The dialog closes at once; only a failed cancel is told. demandId is from the last
        // successful start and is null if there was none.
        rideWattingDialog.dismiss();
        NetCloud.INSTANCE.post("https://www.rideshare.example/app/rest/passenger/cancleLiftDemand", ParamsUtils.getCancelDemand(demandId), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                showToast("取消失败");
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            // Nothing more happens on success, since the dialog was already dismissed.
            @Override
            public void onSuccess(FeedBackEntity bean) {

            }
        });
    }
}
