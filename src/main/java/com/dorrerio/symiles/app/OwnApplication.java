/*
 * Application entry point that prepares process-wide services before any screen runs. onCreate
 * stores itself in a static field for getInstance, sets the upload service namespace, initialises
 * the helper utilities, attaches default network headers, starts push messaging and records its
 * registration id, then restores the last chosen trip type from preferences. That type position is
 * kept in memory here and is written again by the main screen's type picker.
 */
package com.dorrerio.symiles.app;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alexbbb.uploadservice.UploadService;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.utils.AFUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;

public class OwnApplication extends MultiDexApplication {
    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static OwnApplication INSTANCE;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that anything later in onCreate, or any screen, can reach the
        // application through getInstance.
        INSTANCE = this;
        UploadService.NAMESPACE = "com.dorrerio.symiles";
        // Called before addNetWorkHeader, which reads the device id through AFUtils.
        AFUtils.init(this);
        addNetWorkHeader();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Stores whatever registration id the push library reports immediately after init.
        SharePreferencesUtils.savePushRegisterId(JPushInterface.getRegistrationID(this));
        // Restores the type position the user last picked, so the main screens start on the same
        // type after a restart.
        setSelectTypePosition(SharePreferencesUtils.getCurrentSelectedTypePosition());
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so secondary dex files are loaded before any class in them is
        // needed.
        MultiDex.install(this);
    }

    public void addNetWorkHeader() {
        NetCloud.INSTANCE.addDefaultVersion();
        NetCloud.INSTANCE.addHeader("deviceId", AFUtils.getDeviceId(this));
        // The token header is only added when a non-empty token is stored; an empty or missing
        // token leaves requests with only the version and deviceId headers.
        if (!TextUtils.isEmpty(SharePreferencesUtils.getToken())) {
            NetCloud.INSTANCE.addHeader("token", SharePreferencesUtils.getToken());
        }
    }

    public static OwnApplication getInstance() {
        return INSTANCE;
    }

    /**
     * Index into the main screen's type list, from 0 to 3; BaseMainFragment writes it here and to
     * preferences together.
     */
    private int selectTypePosition;

    public void setSelectTypePosition(int selectTypePosition) {
        this.selectTypePosition = selectTypePosition;
    }

    public int getSelectTypePosition() {
        return selectTypePosition;
    }
}
