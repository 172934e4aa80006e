package com.dorrerio.androidframe.baselibrary.uis.activities;

import android.os.Bundle;

import com.dorrerio.androidframe.baselibrary.listeners.ISwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.views.SwipeBackLayout;

/**
 * Header screen that a drag from the left edge closes, where isEnableGesture() is true.
 */
public abstract class BaseSwipeBackActivity extends BaseHeaderActivity implements ISwipeBackActivity {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After onCreate, so subclasses may set what isEnableGesture reads in their own onCreate.
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.attachToActivity(this);
        setSwipeBackEnable(isEnableGesture());
    }

    protected boolean isEnableGesture() {
        return true;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
