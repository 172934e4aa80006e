/*
 * Base screen that shows fragments in a ViewPager under a PagerSlidingTabStrip. onCreate takes the
 * tab list from the subclass through getData, then styles the strip and builds the pager adapter.
 * The activity passes itself to TabPagerAdapter as the ITabPager, so the adapter gets each page's
 * fragment from getItem. Page changes reach onPageSelected through the strip, which marks only the
 * current fragment as visible to the user. The items list is the shared state that all of these
 * steps read.
 */
package com.dorrerio.androidframe.baselibrary.uis.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dorrerio.androidframe.baselibrary.R;
import com.dorrerio.androidframe.baselibrary.entities.TabPagerEntity;
import com.dorrerio.androidframe.baselibrary.listeners.ITabPager;
import com.dorrerio.androidframe.baselibrary.uis.adapters.TabPagerAdapter;
import com.dorrerio.androidframe.baselibrary.utils.ScreenUtil;
import com.dorrerio.androidframe.baselibrary.views.PagerSlidingTabStrip;

import java.util.List;

public abstract class BaseTabActivity extends BaseSwipeBackActivity implements ITabPager, ViewPager.OnPageChangeListener {
    protected PagerSlidingTabStrip mTabs;
    protected ViewPager mPager;
    protected TabPagerAdapter mAdapter;

    protected List<TabPagerEntity> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData must run before initPager, because setPagerData reads items.
        items = getData();
        initPager();
    }

    private void initPager() {
        mTabs = getView(R.id.mTabs);
        mPager = getView(R.id.mPager);
        mTabs.setIndicatorColorResource(setIndicatorColor());
        mTabs.setTextColor(setTabTextColor());
        // Tab text is 16sp, converted to pixels for the strip.
        mTabs.setTextSize(ScreenUtil.sp2px(16));
        mTabs.setTabAddWay(PagerSlidingTabStrip.TabAddWay.ITEM_MATCH);
        mTabs.setOnPageChangeListener(this);
        setPagerData();
    }

    protected void setPagerData(){
        // With a null or empty list, no adapter is created, mAdapter stays null and the pager
        // stays blank.
        if (items != null && items.size() != 0) {
            mAdapter = new TabPagerAdapter(getSupportFragmentManager(), items, this);
            mPager.setAdapter(mAdapter);
            // The limit equals the tab count, so every tab's fragment stays alive instead of being
            // recreated; with 4 tabs the limit is 4.
            mPager.setOffscreenPageLimit(items.size());
            mTabs.setViewPager(mPager);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment instance stored in the entity, so each tab keeps the same fragment
        // object.
        return items.get(position).getContent();
    }

    protected abstract int setIndicatorColor();

    protected abstract int setTabTextColor();

    public abstract List<TabPagerEntity> getData();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (items != null && items.size() > 0) {
            // With 3 tabs and position 1 selected, the hints become false, true, false.
            for (int i = 0; i < items.size(); i++) {
                items.get(i).getContent().setUserVisibleHint(i == position ? true : false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
