/*
 * Framework-wide static helpers. init must run once with any Context, from a context whose
 * application object is an Application. It sets up the image loader and the two network
 * singletons, and starts tracking the front Activity through lifecycle callbacks. The other
 * helpers do not rely on it: they start screens with the slide animation and read device and
 * package facts.
 */
package com.dorrerio.androidframe.baselibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.dorrerio.androidframe.baselibrary.R;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud1_1;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 框架工具: 初始化 (图片加载, 网络), 当前界面, 带动画的跳转, 版本名, 两位小数
 */
public final class AFUtils {
    /**
     * Weak, so tracking the front Activity never keeps a destroyed one in memory; starts empty
     * until a screen is created.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private AFUtils() {
    }

    public static void init(Context ctx) {
        // The application context is used everywhere here so no long-lived object holds a single
        // Activity.
        Context app = ctx.getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        NetCloud.INSTANCE.setMApplicationContext(app);
        NetCloud1_1.INSTANCE.setMApplicationContext(app);
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on creation as well as on resume, so a screen counts as current even before
                // it is resumed.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed Activity is the tracked one; a destroyed
                // background screen leaves the current one in place.
                if (currentActivity.get() == activity) currentActivity = new WeakReference<>(null);
            }
        });
    }

    public static String getDeviceId(Context context) {
        // Returns the Settings.Secure ANDROID_ID value for this device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The activity in front, or null when none is.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * extras may be null.
     */
    public static void startActivityWithAnim(Activity activity, Bundle extras, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        if (extras != null)
            intent.putExtras(extras);
        activity.startActivity(intent);
        // Same pair as CommonEntity's open transition: new screen in from the right, current one
        // out to the left.
        activity.overridePendingTransition(R.anim.af_right_in, R.anim.af_left_out);
    }

    /**
     * Two decimals with a '.' and no grouping, so Float.valueOf reads it back.
     */
    public static String saveTwoFloat(float value) {
        // For example 1234.5f gives "1234.50"; the value is rounded to two decimals.
        return String.format(Locale.US, "%.2f", value);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty string instead of an exception.
            return "";
        }
    }
}
