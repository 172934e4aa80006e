/*
 * Base activity that, after super.onCreate, keeps the root of the content view as a
 * TipsRelativeLayout for subclasses.
 */
package com.dorrerio.androidframe.baselibrary.uis.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dorrerio.androidframe.baselibrary.views.TipsRelativeLayout;

@Deprecated
public abstract class BaseTipsActivity extends BaseSwipeBackActivity {
    protected TipsRelativeLayout mTipsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTipsLayout();
    }

    private void initTipsLayout() {
        // The layout's root view must be a TipsRelativeLayout, or this cast throws a
        // ClassCastException.
        mTipsLayout = (TipsRelativeLayout) ((ViewGroup) getView(android.R.id.content)).getChildAt(0);
    }
}
