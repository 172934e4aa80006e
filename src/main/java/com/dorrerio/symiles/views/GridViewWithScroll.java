package com.dorrerio.symiles.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView inside a ScrollView: it takes the height of all its rows, so the ScrollView scrolls them.
 */
public class GridViewWithScroll extends GridView {

    public GridViewWithScroll(Context context) {
        super(context);
    }

    public GridViewWithScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
