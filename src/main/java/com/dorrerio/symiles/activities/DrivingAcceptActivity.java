package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.fragments.DrivingServiceFragment;

public class DrivingAcceptActivity extends BaseSwipeBackActivity {

    private DrivingServiceFragment drivingServiceFragment;
    private boolean isFirstIn = true;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_driver_appointment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The fragment is created and put here rather than in a pager. The argument 3 is handed
        // to its constructor as it stands; on a recreation it replaces the one the manager
        // restored, which was made without it.
        drivingServiceFragment = new DrivingServiceFragment(3);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, drivingServiceFragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No pager sets the visibility hint here, so it is set on every resume. Fragment code that
        // waits for the hint then runs each time the screen returns.
        drivingServiceFragment.setUserVisibleHint(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the fragment whatever its request code. super is not called.
        drivingServiceFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getTitleText() {
        return "已接受的代驾";
    }
}
