/*
 * Pairs a 300 ms alpha animation with a visibility change, so panels fade in or out as they are
 * shown or hidden.
 */
package com.dorrerio.symiles.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows and hides panels with a short fade.
 */
public class ViewUtils {
    private static final long DURATION = 300;

    public static void fadeIn(View view) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        // The view is made visible before the animation starts, so it is drawn from alpha 0 up to
        // full.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    public static void fadeOut(View view) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }
}
