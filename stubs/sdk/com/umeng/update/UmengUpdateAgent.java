/*
 * Stand-in for the Umeng update SDK (com.umeng.update), an update server that can't be had here. The
 * latest version code is a setting, the system property "umeng.update.latestVersionCode" (none: the
 * installed one). forceUpdate compares it with the app's versionCode and answers the listener on the
 * main looper: 0 (newer, with an UpdateResponse) or 1 (up to date); 2 when the device has no network.
 * With auto popup on, a newer version shows the update dialog by itself. Nothing is downloaded.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    public static final String LATEST_VERSION_CODE = "umeng.update.latestVersionCode";

    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener updateListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void forceUpdate(final Context context) {
        final int status;
        UpdateResponse response = null;
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            status = 2;
        } else {
            int installed;
            try {
                installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            int latest = Integer.getInteger(LATEST_VERSION_CODE, installed);
            status = latest > installed ? 0 : 1;
            if (status == 0) response = new UpdateResponse(latest);
        }
        final UpdateResponse answer = response;
        final UmengUpdateListener listener = updateListener;
        final boolean popup = updateAutoPopup;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onUpdateReturned(status, answer);
                if (popup && status == 0) showUpdateDialog(context, answer);
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本号：" + updateInfo.versionCode)
                .setPositiveButton("知道了", null)
                .show();
    }
}
