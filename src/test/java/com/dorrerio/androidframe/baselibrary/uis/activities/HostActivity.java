package com.dorrerio.androidframe.baselibrary.uis.activities;

import android.os.Bundle;

import com.dorrerio.androidframe.baselibrary.R;

/**
 * Test-only screen: a swipe-back header screen on the base library's header layout.
 */
public class HostActivity extends BaseSwipeBackActivity {
    @Override
    protected int getContentViewID() {
        return R.layout.layout_header;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected String getTitleText() {
        return "标题";
    }
}
