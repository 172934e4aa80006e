/*
 * Converts density-independent and scaled sizes to pixels and reads the screen width. The
 * conversions use the system's display metrics, so they need no Context.
 */
package com.dorrerio.androidframe.baselibrary.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸换算
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5
        // px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // Uses the given context's metrics, which reflect the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
