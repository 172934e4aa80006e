package com.dorrerio.androidframe.baselibrary.entities;

import android.support.v4.app.Fragment;

/**
 * One tab of BaseTabActivity: its title and the Fragment it shows.
 */
public class TabPagerEntity {
    private String title;
    private Fragment content;

    public TabPagerEntity(String title, Fragment content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getContent() {
        return content;
    }
}
