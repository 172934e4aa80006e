/*
 * Lets a passenger pick a driver by phone number, set pick-up and drop-off points, and send a ride
 * request, then wait for the driver's answer over a socket. The start point comes from the last
 * known location or an address picker, the end point only from the picker. Each chosen point is
 * reverse-geocoded in the background to learn its district, and once both districts are known the
 * address labels are redrawn. Sending a request stores the returned demand id and shows a waiting
 * dialog, whose cancel action withdraws that demand. Socket messages for agree or refuse close the
 * dialog, and an agreement opens the riding screen with the order.
 */
package com.dorrerio.symiles.fragments;

import android.app.Activity;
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
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.RidingActivity;
import com.dorrerio.symiles.activities.SelectAddressActivity;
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

public class Face2FaceFragment extends BaseMainFragment implements View.OnClickListener, DealAcitonInterface, RideWattingDialog.RideWattingCallBack {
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
    /**
     * Driver found by getDriverInfo; startRide reads its mobile, so a driver must be looked up
     * first.
     */
    private UserBean currentUser;
    /**
     * Coordinates of the chosen points; endPoi stays null when no destination was picked.
     */
    private LatLonPoint startPoi, endPoi;
    /**
     * Districts arrive asynchronously from reverse geocoding and stay null until it succeeds;
     * demandId holds the id of the last request sent, used by onCancel.
     */
    private String startAddress, endAddress, startDistrict, endDistrict, demandId;
    private RideWattingDialog rideWattingDialog;

    @Override
    protected int getContentViewID() {
        return R.layout.fragment_face2face;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initClicked();
        // Binding must come before the location block below, which writes to startRidePalace.
        ButterKnife.bind(this, mRoot);
        initEvent();
        // Seeds the start point from the last known location, using street plus street number as
        // its label.
        if (LocationUtils.getInstance(getActivity()).getaMapLocation() != null) {
            AMapLocation aMapLocation = LocationUtils.getInstance(getActivity()).getaMapLocation();
            startPoi = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            startAddress = aMapLocation.getStreet() + aMapLocation.getStreetNum();
            startRidePalace.setText(startAddress);
            calculateStartProvince();
        }
        // Both socket callbacks are registered here and removed in onDestroy, so messages reach
        // this fragment only while it exists.
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_AREE_TO_RIDE, this);
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_REFUSE_TO_RIDE, this);
        rideWattingDialog = new RideWattingDialog(getActivity(), getString(R.string.txt_ride_now));
        // Makes onCancel run when the passenger cancels the waiting dialog.
        rideWattingDialog.setRideWattingCallBack(this);
    }

    @Override
    protected String getCurrentType() {
        return "面对面";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which the geocoding callbacks check before touching them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_AREE_TO_RIDE);
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_REFUSE_TO_RIDE);
        super.onDestroy();
    }

    private void initEvent() {
        getView(R.id.tv_start).setOnClickListener(this);
        getView(R.id.tv_ensure).setOnClickListener(this);
        getView(R.id.end_ride_palace).setOnClickListener(this);
        getView(R.id.start_ride_palace).setOnClickListener(this);
    }

    private void calculateStartProvince() {
        GeocodeSearch geocoderSearch = new GeocodeSearch(getActivity());
        // The listener belongs to a new GeocodeSearch for each call, so a second pick starts a
        // separate search.
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // no address when the search failed, and no views once they are gone
                if (i != 0 || startRidePalace == null) {
                    return;
                }
                startDistrict = regeocodeResult.getRegeocodeAddress().getDistrict();
                // Redraws only when the end district is also known; otherwise calculateEndProvince
                // triggers it later.
                if (!TextUtils.isEmpty(endDistrict)) {
                    resetAddress();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // Reverse-geocodes startPoi within a 200-metre radius using AMap coordinates.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(startPoi, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }

    private void resetAddress() {
        // Same district keeps plain addresses; otherwise each label gets its district prefix, so
        // start "A" at "Main St" becomes "A-Main St".
        if (startDistrict.equals(endDistrict)) {
            startRidePalace.setText(startAddress);
            endRidePalace.setText(endAddress);
        } else {
            startRidePalace.setText(startDistrict + "-" + startAddress);
            endRidePalace.setText(endDistrict + "-" + endAddress);
        }
    }

    /**
     * Mirror of calculateStartProvince for the destination; whichever search finishes second calls
     * resetAddress.
     */
    private void calculateEndProvince() {
        GeocodeSearch geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // no address when the search failed, and no views once they are gone
                if (i != 0 || startRidePalace == null) {
                    return;
                }
                endDistrict = regeocodeResult.getRegeocodeAddress().getDistrict();
                if (!TextUtils.isEmpty(startDistrict)) {
                    resetAddress();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(endPoi, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }

    public void setDriverInfo() {
        // Reveals the driver panel and enables the start button once a driver is loaded.
        getView(R.id.rl_info).setVisibility(View.VISIBLE);
        getView(R.id.tv_start).setEnabled(true);
        tvName.setText(currentUser.getNickname());
        int score = currentUser.getDriverScore();
        String scoreString;
        // Collapses the score into three labels around 100: 130 shows "100+", 85 shows "100-", and
        // exactly 100 shows "100".
        if (score > 100)
            scoreString = "100+";
        else if (score < 100)
            scoreString = "100-";
        else
            scoreString = "100";
        tvScore.setText("评分：" + scoreString);
        mUtil.getImageLoader().displayImage(currentUser.getHeadImage(), imgAvatar, GlobalUtils.getCircleOptions());
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.tv_start:
                // The stored balance is parsed as a float, and any negative value blocks the
                // request with a warning instead of sending it.
                if (Float.valueOf(SharePreferencesUtils.getBalance()) < 0)
                    showToast("您已欠费，请及时充值，否则会影响你的其他搭车预约，且可能会造成违约处罚。");
                else
                    startRide();
                break;
            case R.id.tv_ensure:
                getDriverInfo();
                break;
            case R.id.end_ride_palace:
                bundle = new Bundle();
                // The destination picker gets "value" 1 and request code 1001; the start picker
                // gets no bundle and 1002, which onActivityResult uses to tell them apart.
                bundle.putInt("value", 1);
                mUtil.startActivityForResultWithAnim(SelectAddressActivity.class, bundle, 1001);
                break;
            case R.id.start_ride_palace:
                mUtil.startActivityForResultWithAnim(SelectAddressActivity.class, null, 1002);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                // The picker returns the point under "location" and its label under "address"; the
                // district is looked up afterwards.
                endPoi = data.getParcelableExtra("location");
                endAddress = data.getStringExtra("address");
                endRidePalace.setText(endAddress);
                calculateEndProvince();
            } else if (requestCode == 1002) {
                startPoi = data.getParcelableExtra("location");
                startAddress = data.getStringExtra("address");
                startRidePalace.setText(startAddress);
                calculateStartProvince();
            }
        }
    }

    private void startRide() {
        // Disabling first stops repeated taps from sending duplicate requests; each exit path
        // below enables it again.
        getView(R.id.tv_start).setEnabled(false);
        // A start needs both coordinates and a non-empty label.
        if (startPoi == null || TextUtils.isEmpty(startRidePalace.getText().toString())) {
            showToast("请先选择起点~");
            getView(R.id.tv_start).setEnabled(true);
            return;
        }
        // With no destination, the request sends a null name and 0,0 coordinates.
        String endPalace = null;
        double endPalaceLatitude = 0, endPalaceLongitude = 0;
        if (endPoi != null) {
            endPalace = endRidePalace.getText().toString();
            endPalaceLatitude = endPoi.getLatitude();
            endPalaceLongitude = endPoi.getLongitude();
        }

        // The seat count from the person chooser is sent as a string, along with the selected
        // driver's mobile.
        Map<String, String> map = ParamsUtils.getPubushLiftDemand(startRidePalace.getText().toString(),
                startPoi.getLatitude(), startPoi.getLongitude(), endPalace, endPalaceLatitude,
                endPalaceLongitude, choosePersonLayout.getPersonNumber() + "", "", currentUser.getMobile());

        NetCloud.INSTANCE.post("https://www.app-server.example/app/rest/passenger/aboardLiftDemand",map,new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                getView(R.id.tv_start).setEnabled(true);
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
                getView(R.id.tv_start).setEnabled(true);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                // The response data is the new demand id, kept so onCancel can withdraw it.
                rideWattingDialog.show();
                demandId = bean.getData().getAsString();
                getView(R.id.tv_start).setEnabled(true);
            }
        });
    }

    private void showDemand(String s) {

    }

    private void getDriverInfo() {
        // Trimmed so surrounding spaces do not defeat the check against the user's own number.
        String num = edInput.getText().toString().trim();
        if (num.equals(SharePreferencesUtils.getPhoneNum())) {
            showToast("不能选择自己~");
            return;
        }
        // This handler takes the fragment and a message, unlike the others, so it is set up to
        // show progress while the lookup runs.
        NetCloud.INSTANCE.get(InterfaceUtils.getUserByMobile(num), new MyResponseHandler<FeedBackEntity>(this, "获取中...", new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    // A parse failure is only printed, so the driver panel stays as it was.
                    currentUser = mUtil.getGson().fromJson(bean.getData(), UserBean.class);
                    setDriverInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAction(SocketAction socketAction) {
        // Both messages close the waiting dialog; only an agreement plays the tip sound and opens
        // the riding screen.
        if (RidingMessageType.S_C_AREE_TO_RIDE == socketAction.getType()) {
            rideWattingDialog.dismiss();
            MUtils.showTipsMusic(getActivity());
            Intent intent = new Intent(getActivity(), RidingActivity.class);
            // The socket content is JSON for an Order, handed to the riding screen under
            // "pass_object".
            Order order = new Gson().fromJson(socketAction.getContent(), Order.class);
            intent.putExtra("pass_object", order);
            startActivity(intent);
        } else if (RidingMessageType.S_C_REFUSE_TO_RIDE == socketAction.getType()) {
            rideWattingDialog.dismiss();
            showToast("师傅拒绝了你的上车搭车请求");
        }
    }

    @Override
    public void onCancel() {
        rideWattingDialog.dismiss();
        // Withdraws the demand stored by startRide; the dialog is already closed, so failures show
        // only as a toast.
        NetCloud.INSTANCE.post("https://www.app-server.example/app/rest/passenger/cancleLiftDemand", ParamsUtils.getCancelDemand(demandId), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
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

            }
        });
    }
}
