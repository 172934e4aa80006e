/*
 * Hosts two tabs of WaitingAppointmentFragment, indexed 0 and 1, each given the "extra" intent
 * value as its type. The "value" intent extra picks the opening tab. onPageSelected keeps
 * mCurrentPosition in step with the pager, so activity results reach only the fragment of the tab
 * in view. A static INSTANCE refers to the screen from init until onDestroy.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dorrerio.androidframe.baselibrary.entities.TabPagerEntity;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseTabActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.fragments.WaitingAppointmentFragment;

import java.util.ArrayList;
import java.util.List;

public class MineAppointmentActivity extends BaseTabActivity {
    public static MineAppointmentActivity INSTANCE;

    private List<TabPagerEntity> mTabDatas;
    private int mCurrentPosition = 0;
    private int type;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_mine_appointment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate and applied to mPager after it: a value of 1 opens the second
        // tab, while 0 leaves the pager on its default first tab.
        mCurrentPosition = getIntent().getIntExtra("value", 0);
        super.onCreate(savedInstanceState);
        if (mCurrentPosition != 0)
            mPager.setCurrentItem(mCurrentPosition);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        INSTANCE = this;
    }

    @Override
    protected String getTitleText() {
        return "我的预约";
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
        // A missing "extra" gives type 0 to both fragments.
        type = getIntent().getIntExtra("extra", 0);
        mTabDatas = new ArrayList<>();
        mTabDatas.add(new TabPagerEntity("未被选", new WaitingAppointmentFragment(0, type)));
        mTabDatas.add(new TabPagerEntity("待激活", new WaitingAppointmentFragment(1, type)));
        return mTabDatas;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        mCurrentPosition = position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded only to the current tab's fragment, so mTabDatas must already have been built
        // by getData.
        mTabDatas.get(mCurrentPosition).getContent().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        INSTANCE = null;
        super.onDestroy();
    }
}
