/*
 * Receives JPush broadcasts and turns them into local state changes, notifications and screen
 * launches. onReceive dispatches on the intent action. A new registration id is saved and, when a
 * token is stored, reported to the server. A custom message goes to processCustomMessage, which
 * posts a notification and applies the message's effect at once, and a notification tap arrives at
 * openNotification. The notification built here targets this same receiver with the message
 * serialized again under the "content" extra, and openNotification parses that extra. Both
 * handlers load the user from SharePreferencesUtils, edit it, and write it to both the preferences
 * and CacheUser.
 */
package com.dorrerio.symiles.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.AcceptRecommendActivity;
import com.dorrerio.symiles.activities.DriverActivity;
import com.dorrerio.symiles.activities.MessageActivity;
import com.dorrerio.symiles.activities.MineAppointmentActivity;
import com.dorrerio.symiles.activities.RidingActivity;
import com.dorrerio.symiles.activities.SendSelfDrivingActivity;
import com.dorrerio.symiles.fragments.HomeFragment;
import com.dorrerio.symiles.model.beans.PushMessageBean;
import com.dorrerio.symiles.model.beans.StatusBean;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.SharePreferencesUtils;

/**
 * 自定义接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Extra key shared by showMoreNotification, which stores the message JSON under it, and
     * openNotification, which reads it back.
     */
    private static final String content = "content";
    /**
     * Static counter for PendingIntent request codes. It starts from the clock, so a restarted
     * process does not reuse the codes of notifications still shown.
     */
    private static int notifyIndex = (int) System.currentTimeMillis();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            SharePreferencesUtils.savePushRegisterId(regId);
            // Reported only when a login token is stored; the server receives the stored user's
            // objectId as a decimal string, so objectId 42 is sent as "42".
            if(!TextUtils.isEmpty(SharePreferencesUtils.getToken())) UserBean.registerJPushId(SharePreferencesUtils.getUserBean().getObjectId() + "");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // The payload is JSON that processCustomMessage parses into a PushMessageBean.
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // The id is only logged; no action follows for a received notification.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // Reached both by JPush's own notification taps and by taps on notifications from
            // showMoreNotification, since those use the same action. Only the latter are built
            // here with the content extra.
            openNotification(context, bundle);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Any other action is only logged.
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Parses the JSON under content and routes by type. If the extra is missing, Gson returns null
     * and nothing happens. Any exception is printed and swallowed, so the broadcast still
     * completes.
     */
    private void openNotification(Context context, Bundle bundle) {
        try {
            PushMessageBean messageEntity = new Gson().fromJson(bundle.getString(content), PushMessageBean.class);
            if (messageEntity != null && messageEntity.getType() != null) {
                // The nested ternary maps each type string to a case number: "0" to 0, "1" to 1,
                // "5" to 2, "4" to 3, "6" to 4, "9" to 5, "10" to 6, "13" to 7, "14" to 8, "11" to
                // 9, "12" to 10 and "17" to 11. Any other type yields -1, which has no case, so
                // the tap does nothing. For example, type "13" selects case 7.
                switch (messageEntity.getType().equals("14") ? 8 : (messageEntity.getType().equals("13") ? 7 : (messageEntity.getType().equals("10") ? 6 : (messageEntity.getType().equals("9") ? 5 : (messageEntity.getType().equals("0") ? 0 : (messageEntity.getType().equals("1") ? 1 : (messageEntity.getType().equals("5") ? 2 : (messageEntity.getType().equals("4") ? 3 : (messageEntity.getType().equals("6") ? 4 : (messageEntity.getType().equals("11") ? 9 : (messageEntity.getType().equals("12") ? 10 : (messageEntity.getType().equals("17") ? 11 : -1)))))))))))) {
                    case 0:
                        // processCustomMessage makes this same update when the message arrives, so
                        // repeating it on tap leaves the flags unchanged.
                        UserBean recommendedUser = SharePreferencesUtils.getUserBean();
                        recommendedUser.getStatus().setAcceptedRecomend(true);
                        recommendedUser.getStatus().setRecomended(true);
                        SharePreferencesUtils.saveUserBean(recommendedUser);
                        CacheUser.setCurrentUserBean(recommendedUser); //修改缓存的用户信息
                        break;
                    case 1:
                        // Passes the message's nickname, mobile and hostId under the extras
                        // "object", "value" and "extra". NEW_TASK is required because a receiver's
                        // context is not an activity.
                        Intent accept = new Intent(context, AcceptRecommendActivity.class);
                        accept.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        accept.putExtra("object", messageEntity.getNickname());
                        accept.putExtra("value", messageEntity.getMobile());
                        accept.putExtra("extra", messageEntity.getHostId());
                        context.startActivity(accept);
                        break;
                    case 2:
                        // Clears both the driver role and the licence flag, on the stored user and
                        // on the cached one.
                        UserBean formerDriver = SharePreferencesUtils.getUserBean();
                        formerDriver.setDriver(false);
                        formerDriver.setHasDriverLicense(false);
                        SharePreferencesUtils.saveUserBean(formerDriver);
                        CacheUser.setCurrentUserBean(formerDriver);
                        break;
                    case 3:
                        Intent driver = new Intent(context, DriverActivity.class);
                        driver.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(driver);
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        // Types "6", "9", "10", "13" and "14" all open the message screen; only
                        // "13" and "14" first set or clear the locked flag on the user's status.
                        UserBean user = SharePreferencesUtils.getUserBean();
                        StatusBean statusBean = user.getStatus();
                        if (messageEntity.getType().equals("13")) {
                            statusBean.setLocked(true);
                            user.setStatus(statusBean);
                            CacheUser.setCurrentUserBean(user); //修改缓存的用户信息
                            SharePreferencesUtils.saveUserBean(user);
                        } else if (messageEntity.getType().equals("14")) {
                            statusBean.setLocked(false);
                            user.setStatus(statusBean);
                            CacheUser.setCurrentUserBean(user); //修改缓存的用户信息
                            SharePreferencesUtils.saveUserBean(user);
                        }
                        Intent message = new Intent(context, MessageActivity.class);
                        message.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(message);
                        break;
                    case 9:
                    case 10:
                        // Tab 1 is chosen only when extra equals "2"; any other value, including
                        // null, gives tab 0. For example, extra "1" opens tab 0.
                        int tabIndex = 0;
                        if ("2".equals(messageEntity.getExtra()))
                            tabIndex = 1;
                        Intent intent = new Intent(context, MineAppointmentActivity.class);
                        intent.putExtra("value", 1);
                        intent.putExtra("extra", tabIndex);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case 11:
                        Intent driving = new Intent(context, SendSelfDrivingActivity.class);
                        driving.putExtra("value", 1);
                        driving.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(driving);
                        break;
                }
            }

        } catch (Exception e) {
            // Covers parse errors and runtime errors such as a null status, so a bad payload only
            // prints a stack trace.
            e.printStackTrace();
        }
    }

    /**
     * The notification is posted before the switch, so every parsed message gets one, even a type
     * with no case here.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        if (bundle != null) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            try {
                PushMessageBean messageBean = new Gson().fromJson(message, PushMessageBean.class);
                showMoreNotification(context, messageBean);
                // Maps "0" to 0, "13" to 1, "14" to 2, "15" to 3 and "16" to 4, and anything else
                // to -1. Types "0", "13" and "14" are applied here on arrival and applied again by
                // openNotification if the user taps.
                switch (messageBean.getType().equals("16") ? 4 : (messageBean.getType().equals("15") ? 3 : (messageBean.getType().equals("14") ? 2 : (messageBean.getType().equals("13") ? 1 : (messageBean.getType().equals("0") ? 0 : -1))))) {
                    case 0:
                        UserBean recommendedUser = SharePreferencesUtils.getUserBean();
                        recommendedUser.getStatus().setAcceptedRecomend(true);
                        recommendedUser.getStatus().setRecomended(true);
                        SharePreferencesUtils.saveUserBean(recommendedUser);
                        CacheUser.setCurrentUserBean(recommendedUser); //修改缓存的用户信息

                        break;
                    case 1:

                        // Sets locked on the stored status, then writes the user to the cache and
                        // the preferences; case 2 repeats this with locked cleared.
                        UserBean lockedUser = SharePreferencesUtils.getUserBean();
                        StatusBean lockedStatus = lockedUser.getStatus();
                        lockedStatus.setLocked(true);
                        lockedUser.setStatus(lockedStatus);
                        CacheUser.setCurrentUserBean(lockedUser); //修改缓存的用户信息
                        SharePreferencesUtils.saveUserBean(lockedUser);
                        break;
                    case 2:
                        UserBean unlockedUser = SharePreferencesUtils.getUserBean();
                        StatusBean unlockedStatus = unlockedUser.getStatus();
                        unlockedStatus.setLocked(false);
                        unlockedUser.setStatus(unlockedStatus);
                        CacheUser.setCurrentUserBean(unlockedUser); //修改缓存的用户信息
                        SharePreferencesUtils.saveUserBean(unlockedUser);
                        break;
                    case 3:
                        // Both references are static and null while those screens are not alive,
                        // so each is checked before the driver info view is hidden or the riding
                        // screen is finished.
                        if (HomeFragment.homeFragment != null && HomeFragment.homeFragment.ridePresenter != null) {
                            HomeFragment.homeFragment.ridePresenter.getDriverInfo().setVisibility(View.GONE);
                        }
                        if (RidingActivity.INSTANCE != null) {
                            RidingActivity.INSTANCE.finish();
                        }
                        break;
                    case 4:
                        if (HomeFragment.homeFragment != null) {
                            // Runs only if a home fragment instance is held in the static field.
                            HomeFragment.homeFragment.checkOnlineDemandsOrOrders();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showMoreNotification(Context context, PushMessageBean messageBean) {
        Intent mainIntent = new Intent();
        mainIntent.setClass(context, MyJPushReceiver.class);
        mainIntent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        mainIntent.putExtra(content, new Gson().toJson(messageBean));
        // Each PendingIntent gets a fresh request code from getNextNoticeNum. PendingIntents that
        // differ only in extras count as the same one, so a reused code with FLAG_UPDATE_CURRENT
        // would replace the message stored in an earlier notification.
        PendingIntent notificationPendingIntent = PendingIntent.getBroadcast(context, getNextNoticeNum(), mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The app name is the title; the message title fills the text, the ticker and the expanded
        // big text. Auto-cancel removes the notification once it is tapped.
        Notification mNotification = new android.support.v7.app.NotificationCompat.Builder(context)//创建通知
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(messageBean.getTitle())
                .setContentIntent(notificationPendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app))//设置大图标
                .setSmallIcon(R.drawable.ic_app)//小图标
                .setTicker(messageBean.getTitle())//收到信息后状态栏显示的文字
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBean.getTitle()))
                .build();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//发出通知
        // The id is the current time cast to int, so each call normally posts a new notification
        // instead of replacing one. Two posts within the same millisecond would share an id, and
        // the later would replace the earlier.
        mNotificationManager.notify((int) System.currentTimeMillis(), mNotification);
    }

    /**
     * 获取下一个notice num
     */
    public static int getNextNoticeNum() {
        // Pre-increment, so the first call returns the start value plus one.
        return ++notifyIndex;
    }
}
