/*
 * Shows the user's posted driving requests in two tabs, each a DrivingServiceFragment given index
 * 0 or 1, and can open on a chosen tab. onPageSelected keeps the tab index in step with the pager,
 * and that index routes activity results to the visible tab's fragment. While alive, the activity
 * publishes itself in the static INSTANCE.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dorrerio.androidframe.baselibrary.entities.TabPagerEntity;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseTabActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.fragments.DrivingServiceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的代驾
 */

public class SendSelfDrivingActivity extends BaseTabActivity {
    private ArrayList<TabPagerEntity> mTabDatas;
    private int mCurrentPosition;
    public static SendSelfDrivingActivity INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the requested tab from the "value" extra before base creation. After it, the pager
        // is moved only for a nonzero index.
        mCurrentPosition = getIntent().getIntExtra("value", 0);
        super.onCreate(savedInstanceState);
        if (mCurrentPosition != 0) {
            mPager.setCurrentItem(mCurrentPosition);
        }
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_send_self_driving;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        INSTANCE = this;
    }

    @Override
    protected void onDestroy() {
        // INSTANCE is set in init and cleared here, so it is non-null only between those two
        // calls.
        INSTANCE = null;
        super.onDestroy();
    }


    @Override
    protected String getTitleText() {
        return "我发布的代驾";
    }

    @Override
    protected int setTabTextColor() {
        return R.color.black_secondary;
    }

    @Override
    protected int setIndicatorColor() {
        return R.color.colorAccent;
    }

    @Override
    public List<TabPagerEntity> getData() {
        // The order of entries sets the tab positions: index 0 is the first tab and index 1 the
        // second, matching mCurrentPosition.
        mTabDatas = new ArrayList<>();
        mTabDatas.add(new TabPagerEntity("未被选", new DrivingServiceFragment(0)));
        mTabDatas.add(new TabPagerEntity("待激活", new DrivingServiceFragment(1)));
        return mTabDatas;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        mCurrentPosition = position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result only to the fragment of the current tab; for example, after a swipe
        // to tab 1 the second fragment receives it.
        mTabDatas.get(mCurrentPosition).getContent().onActivityResult(requestCode, resultCode, data);
    }
}
