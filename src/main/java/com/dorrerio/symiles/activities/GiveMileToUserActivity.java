/*
 * Screen that gives the swipe-back base activity its layout and title; its init does nothing
 * further.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;

import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;

public class GiveMileToUserActivity extends BaseSwipeBackActivity {

    @Override
    protected int getContentViewID() {
        return R.layout.activity_give_mile_to_user;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected String getTitleText() {
        return "赠送给朋友";
    }
}
