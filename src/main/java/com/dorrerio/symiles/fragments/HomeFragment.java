package com.dorrerio.symiles.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.SelectAddressActivity;
import com.dorrerio.symiles.fragments.Presenter.DrivePresenter;
import com.dorrerio.symiles.fragments.Presenter.Presenter;
import com.dorrerio.symiles.fragments.Presenter.RidePresenter;
import com.dorrerio.symiles.model.Order;

/**
 * The immediate mode (即时) of the home screen: one map with a ride panel (RidePresenter) and a
 * drive panel (DrivePresenter); the btn_ride / btn_drive radio switches between them.
 */
public class HomeFragment extends BaseMainMapFragment implements RadioGroup.OnCheckedChangeListener {
    public static HomeFragment homeFragment;
    public RidePresenter ridePresenter;
    public DrivePresenter drivePresenter;
    private Presenter<HomeFragment> currentPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeFragment = this;
        ridePresenter = new RidePresenter();
        drivePresenter = new DrivePresenter();
        ridePresenter.create(this, savedInstanceState);
        drivePresenter.create(this, savedInstanceState);
        currentPresenter = ridePresenter;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ((RadioGroup) getView(R.id.rg_mode)).setOnCheckedChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ridePresenter.onActivityCreated(savedInstanceState);
        drivePresenter.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Presenter<HomeFragment> next = checkedId == R.id.btn_ride ? ridePresenter : drivePresenter;
        if (next != currentPresenter) {
            currentPresenter.hide();
            currentPresenter = next;
            currentPresenter.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        currentPresenter.onResume();
    }

    @Override
    public void onPause() {
        currentPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        currentPresenter.onSave(outState);
    }

    @Override
    public void onDestroy() {
        ridePresenter.onDestroy();
        drivePresenter.onDestroy();
        homeFragment = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // HomeActivity hands results on without its super call, so a code of a request this
        // fragment started itself still carries the fragment's index in its upper bits.
        currentPresenter.onResult(requestCode & 0xffff, resultCode, data);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        currentPresenter.onRegeocodeSearched(regeocodeResult, rCode);
    }

    @Override
    protected void showOnLineOrderInfo(Order order) {
        // The ride panel owns the driver-info views and their clicks here.
        ridePresenter.showOnLineOrderInfo(order);
    }

    @Override
    protected String getCurrentType() {
        return "即时";
    }

    @Override
    protected boolean isShowNearCar() {
        // RidePresenter shows the nearby cars of the start point itself.
        return false;
    }

    public View getRootView() {
        return mRoot;
    }

    public AMap getaMap() {
        return aMap;
    }

    /**
     * 200 picks the start, 100 the end of the ride; the result comes back through onActivityResult.
     */
    public void selectAddress(int requestCode) {
        Bundle bundle = new Bundle();
        if (requestCode == 100) {
            bundle.putInt("value", 1);
        }
        mUtil.startActivityForResultWithAnim(SelectAddressActivity.class, bundle, requestCode);
    }

    public void alwaysLight() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void releaseLight() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
