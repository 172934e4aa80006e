/*
 * Declares the driver-authorisation screen, giving the base activity only its layout and title;
 * init sets nothing up.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;

import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;

/**
 * 授权车辆给用户
 */
public class AuthorizedCarToUserActivity extends BaseSwipeBackActivity {
    @Override
    protected int getContentViewID() {
        return R.layout.activity_authorized_car_to_user;
    }

    @Override
    protected String getTitleText() {
        return "授权驾驶人";
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }
}
