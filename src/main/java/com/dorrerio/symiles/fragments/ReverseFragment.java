/*
 * Drives a map screen with two modes switched by the base class's left and right tabs. The left
 * mode shows the dache layout and a person-count dialog that opens NearAppointmentActivity. The
 * right mode shows the kaiche layout, with car and seat selectors that lead to findPassenger. In
 * the right mode the fragment registers with the shared socket client for S_C_REMIND_DEMAND pushes
 * and also polls the nearest demand over HTTP; both fill currentNoticeData and show the notice
 * banner, and tapping the banner opens AppointmentDetailActivity. Dialogs are created lazily by
 * initDaChe and initKaiChe, so the right-mode dialogs exist only after the right tab has been
 * selected once.
 */
package com.dorrerio.symiles.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud1_1;
import com.dorrerio.androidframe.baselibrary.utils.AFUtils;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.AppointmentDetailActivity;
import com.dorrerio.symiles.activities.MineAppointmentActivity;
import com.dorrerio.symiles.activities.NearAppointmentActivity;
import com.dorrerio.symiles.activities.PublishDemandActivity;
import com.dorrerio.symiles.listeners.LocationChangeListener;
import com.dorrerio.symiles.model.beans.AppointmentBean;
import com.dorrerio.symiles.model.beans.CarInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.SocketAction;
import com.dorrerio.symiles.socket.DealAcitonInterface;
import com.dorrerio.symiles.socket.MySocketClient;
import com.dorrerio.symiles.socket.RidingMessageType;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.MUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.views.ChoosePersonsDialog;
import com.dorrerio.symiles.views.SetCarInfoDialog;

public class ReverseFragment extends BaseMainMapFragment implements SetCarInfoDialog.ChooceCarCallBack, View.OnClickListener, DealAcitonInterface {

    private TextView tv_dache_success_count;
    private TextView tv_kaiche_success_count;
    private ChoosePersonsDialog daChePersonsDialog;
    private ChoosePersonsDialog kaiChePersonsDialog;
    private SetCarInfoDialog setCarInfoDialog;

    /**
     * Car chosen through setCarInfoDialog; null until onChooceCar runs. While it is null,
     * updateLocation sends nothing and tv_find_passenger opens the car dialog first.
     */
    private CarInfoBean currentCar = null;
    /**
     * Seat count from the kaiche person dialog; 0 means not chosen yet, which makes
     * tv_find_passenger and onChooceCar open that dialog before findPassenger.
     */
    private int currentSeats = 0;

    /**
     * True when the user opened the car or seat dialog directly. The dialog callbacks then only
     * store the choice and do not jump into findPassenger. tv_find_passenger and findPassenger
     * clear it again.
     */
    private boolean isSet = false;

    private RelativeLayout layoutNotice;
    private ImageView imgClose;

    /**
     * Appointment behind the notice banner, set by a socket push or by getNearDemand, cleared at
     * the start of getNearDemand, and passed to AppointmentDetailActivity when the banner is
     * tapped.
     */
    private AppointmentBean currentNoticeData;

    @Override
    protected int getContentViewID() {
        return R.layout.fragment_reverse;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tv_dache_success_count = getView(R.id.tv_dache_success_count);
        tv_kaiche_success_count = getView(R.id.tv_kaiche_success_count);
        layoutNotice = getView(R.id.layout_notice);
        imgClose = getView(R.id.img_close);
        // Running onLeftChange here makes the left mode the starting state and also builds the
        // dache dialog and starts its data load.
        onLeftChange();
        initEvent();
    }

    @Override
    protected String getCurrentType() {
        return "预约";
    }

    private void initEvent() {
        this.getView(R.id.tv_find_driver).setOnClickListener(this);
        this.getView(R.id.tv_find_passenger).setOnClickListener(this);
        this.getView(R.id.img_publish_dache).setOnClickListener(this);
        this.getView(R.id.img_publish_kaiche).setOnClickListener(this);
        this.getView(R.id.tv_dache_reverse).setOnClickListener(this);
        this.getView(R.id.tv_kaiche_reverse).setOnClickListener(this);
        this.getView(R.id.tv_car).setOnClickListener(this);
        this.getView(R.id.tv_person_count).setOnClickListener(this);
        layoutNotice.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_car and tv_person_count set isSet first, so the dialog callbacks only record the
            // choice instead of continuing into findPassenger.
            case R.id.tv_car:
                isSet = true;
                setCarInfoDialog.show();
                break;
            case R.id.tv_person_count:
                isSet = true;
                kaiChePersonsDialog.show();
                break;
            // Opens the stored appointment with extra=1 and who=1, the same keys
            // WaitingAppointmentFragment fills, and hides the banner.
            case R.id.layout_notice:
                Bundle data = new Bundle();
                data.putInt("extra", 1);
                data.putInt("who", 1);
                data.putParcelable("value", currentNoticeData);
                AFUtils.startActivityWithAnim(getActivity(), data, AppointmentDetailActivity.class);
                layoutNotice.setVisibility(View.GONE);
                break;
            case R.id.img_close:
                layoutNotice.setVisibility(View.GONE);
                break;
            case R.id.tv_find_driver:
                daChePersonsDialog.show();
                break;
            case R.id.img_publish_dache:
                mUtil.startActivityWithAnim(PublishDemandActivity.class);
                break;
            case R.id.tv_dache_reverse:
                mUtil.startActivityWithAnim(MineAppointmentActivity.class);
                break;
            // Walks the user through whatever is missing: car first, then seats, then the search.
            // Clearing isSet lets each dialog callback move on; e.g. with no car, onChooceCar
            // follows and, with currentSeats still 0, opens the seat dialog, whose callback then
            // calls findPassenger.
            case R.id.tv_find_passenger:
                isSet = false;
                if (currentCar == null) {
                    setCarInfoDialog.show();
                } else {
                    if (currentSeats == 0) {
                        kaiChePersonsDialog.show();
                    } else {
                        findPassenger();
                    }
                }
                break;
            case R.id.img_publish_kaiche:
                // Same target as img_publish_dache, but with extra=1 in the bundle, the flag the
                // kaiche actions pass.
                Bundle data1 = new Bundle();
                data1.putInt("extra", 1);
                mUtil.startActivityWithAnim(PublishDemandActivity.class, data1);
                break;
            case R.id.tv_kaiche_reverse:
                Bundle data2 = new Bundle();
                data2.putInt("extra", 1);
                mUtil.startActivityWithAnim(MineAppointmentActivity.class, data2);
                break;
        }
    }

    /**
     * Reads the car id and seat count back from the dialogs rather than from currentCar and
     * currentSeats, so both dialogs must hold a selection when this runs.
     */
    private void findPassenger() {
        isSet = false;
        Bundle data = new Bundle();
        data.putInt("id", setCarInfoDialog.getSelectInfoBean().getObjectId());
        data.putInt("object", kaiChePersonsDialog.getPersonNumber());
        data.putInt("extra", 1);
        mUtil.startActivityWithAnim(NearAppointmentActivity.class, data);
    }

    @Override
    protected boolean isShowNearCar() {
        // Near cars are shown only while the left tab is selected.
        return tvChooseLeft.isSelected();
    }

    @Override
    protected void onLeftChange() {
        super.onLeftChange();
        getView(R.id.layout_dache).setVisibility(View.VISIBLE);
        getView(R.id.layout_kaiche).setVisibility(View.GONE);
        // The car and seat labels belong to the kaiche mode only.
        tvCar.setVisibility(View.GONE);
        tvPersonCount.setVisibility(View.GONE);
        initDaChe();
    }

    private void initDaChe() {
        if (daChePersonsDialog == null) {
            daChePersonsDialog = new ChoosePersonsDialog(getActivity());
            // Choosing a count in left mode opens NearAppointmentActivity straight away, with only
            // the count and no id or extra.
            daChePersonsDialog.setChoocePersonsCallBack(new ChoosePersonsDialog.ChoocePersonsCallBack() {
                @Override
                public void onChooce(int number) {
                    Bundle data = new Bundle();
                    data.putInt("object", daChePersonsDialog.getPersonNumber());
                    mUtil.startActivityWithAnim(NearAppointmentActivity.class, data);
                }
            });
        }
        initDaCheData();
    }

    private void initDaCheData() {
        MySocketClient.getInstance().connect();
        // Stops S_C_REMIND_DEMAND pushes reaching this fragment while in this mode; type 1 then
        // asks for this mode's success count.
        MySocketClient.getInstance().unregisterCallBack(RidingMessageType.S_C_REMIND_DEMAND);
        getMySuccessDemands(1);
        // One-shot listener: the first location change recentres the map and then removes itself,
        // so later updates do not move the map.
        LocationUtils.getInstance(getActivity()).setChangeListener(new LocationChangeListener() {
            @Override
            public void onChange(AMapLocation mapLocation) {
                moveMyLocation();
                LocationUtils.getInstance(getActivity()).setChangeListener(null);
            }
        });
    }

    @Override
    protected void onRightChanged() {
        super.onRightChanged();
        getView(R.id.layout_dache).setVisibility(View.GONE);
        getView(R.id.layout_kaiche).setVisibility(View.VISIBLE);
        tvCar.setVisibility(View.VISIBLE);
        tvPersonCount.setVisibility(View.VISIBLE);
        initKaiChe();
    }

    private void initKaiChe() {
        if (kaiChePersonsDialog == null) {
            kaiChePersonsDialog = new ChoosePersonsDialog(getActivity());
            // Stores the seat count, shows it in tvPersonCount and continues to findPassenger only
            // when isSet is false, that is, when the flow came from tv_find_passenger or the car
            // dialog.
            kaiChePersonsDialog.setChoocePersonsCallBack(new ChoosePersonsDialog.ChoocePersonsCallBack() {
                @Override
                public void onChooce(int number) {
                    currentSeats = number;
                    tvPersonCount.setText("空位：" + number + "人");
                    if (!isSet) {
                        findPassenger();
                    }
                }
            });
        }
        if (setCarInfoDialog == null) {
            setCarInfoDialog = new SetCarInfoDialog(getActivity());
            // The fragment itself is the car callback; see onChooceCar and onNoCar.
            setCarInfoDialog.setChooceCarCallBack(this);
        }
        initKaiCheData();
    }

    private void initKaiCheData() {
        MySocketClient.getInstance().connect();
        // Demand reminders now arrive in onAction while this mode is active.
        MySocketClient.getInstance().registerCallBack(RidingMessageType.S_C_REMIND_DEMAND, this);
        moveMyLocation();
        getNearDemand();
        getMySuccessDemands(2);
        carsNumber.setVisibility(View.GONE);
        // Reports the position once from the last known fix; nothing is sent when there is no fix
        // yet or no car chosen.
        AMapLocation mapLocation = LocationUtils.getInstance(getActivity()).getaMapLocation();
        if (mapLocation != null) {
            updateLocation(mapLocation);
        }
    }

    private void getNearDemand() {
        // The old notice is dropped and the banner hidden before the request, so a request that
        // fails or returns no data leaves no stale banner.
        currentNoticeData = null;
        if (layoutNotice != null)
            layoutNotice.setVisibility(View.GONE);
        NetCloud1_1.INSTANCE.get("https://www.carpool.example/app/rest/driver/getNearDemand", new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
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
                        // A non-null payload is parsed as one appointment; a parse error is
                        // printed and the banner stays hidden.
                        currentNoticeData = new Gson().fromJson(bean.getData(), AppointmentBean.class);
                        if (layoutNotice != null)
                            layoutNotice.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateLocation(AMapLocation mapLocation) {
        // The upload waits until a car is chosen; id and seats go as strings, and seats may still
        // be 0.
        if (currentCar != null) {
            NetCloud.INSTANCE.get("https://www.carpool.example/app/rest/driver/updateLocation", ParamsUtils.getUpdateDriver("" + currentCar.getObjectId(), "" + currentSeats,
                    mapLocation.getLongitude(), mapLocation.getLatitude()), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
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

    /**
     * Fetches a count for the given type and shows it in the matching badge: type 1 fills
     * tv_dache_success_count, any other value tv_kaiche_success_count. A count of 0 or less hides
     * the badge, while e.g. 3 shows "3"; the null checks cover views not yet bound.
     */
    private void getMySuccessDemands(final int type) {
        NetCloud1_1.INSTANCE.get("https://www.carpool.example/app/rest/passenger/getSeccessBookCount", ParamsUtils.getParamsType(type), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                int count = bean.getData().getAsInt();
                if (type == 1) {
                    if (tv_dache_success_count != null) {
                        if (count > 0) {
                            tv_dache_success_count.setVisibility(View.VISIBLE);
                            tv_dache_success_count.setText("" + count);
                        } else {
                            tv_dache_success_count.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (tv_kaiche_success_count != null) {
                        if (count > 0) {
                            tv_kaiche_success_count.setVisibility(View.VISIBLE);
                            tv_kaiche_success_count.setText("" + count);
                        } else {
                            tv_kaiche_success_count.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onChooceCar(CarInfoBean bean) {
        tvCar.setText("车辆：" + bean.getNumber());
        currentCar = bean;
        if (currentSeats == 0) {
            kaiChePersonsDialog.show();
        } else {
            if (!isSet)
                findPassenger();
        }
    }

    @Override
    public void onNoCar() {
        onLeftChange();
    }

    @Override
    public void onAction(SocketAction action) {
        if (action.getType() == RidingMessageType.S_C_REMIND_DEMAND) {
            MUtils.showTipsMusic(getActivity());
            currentNoticeData = new Gson().fromJson(action.getContent(), AppointmentBean.class);
            layoutNotice.setVisibility(View.VISIBLE);
        }
    }
}
