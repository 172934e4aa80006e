/*
 * Adapts a list of tab entries to a ViewPager. The page count and titles come from the list, while
 * each page Fragment comes from the ITabPager. The two must agree in size and order: getCount caps
 * positions at the list's size, and getItem asks the ITabPager for the same positions.
 */
package com.dorrerio.androidframe.baselibrary.uis.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorrerio.androidframe.baselibrary.entities.TabPagerEntity;
import com.dorrerio.androidframe.baselibrary.listeners.ITabPager;

import java.util.List;

/**
 * Pages come from the ITabPager, titles from the items.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<TabPagerEntity> items;
    private ITabPager tabPager;

    public TabPagerAdapter(FragmentManager fm, List<TabPagerEntity> items, ITabPager tabPager) {
        super(fm);
        this.items = items;
        this.tabPager = tabPager;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position yet; otherwise the stored fragment is reused.
        return tabPager.getItem(position);
    }

    @Override
    public int getCount() {
        // The list is read on each call, so list changes only show once the pager is told of them.
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }
}
