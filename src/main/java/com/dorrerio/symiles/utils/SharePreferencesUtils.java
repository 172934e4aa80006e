/*
 * Keeps session and settings values in the app's default SharedPreferences, reached through the
 * application instance. Every save uses commit, which writes before returning, and every read
 * gives a default when the key is absent. The user is stored as Gson JSON under one key, so
 * getUserBean reads back what saveUserBean or saveUser wrote. Keys are fixed constants except in
 * saveKeyValue, the first-in flags, which use the user id itself as the key, and accuracy, which
 * adds a prefix to the caller's key.
 */
package com.dorrerio.symiles.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.dorrerio.symiles.app.OwnApplication;
import com.dorrerio.symiles.model.beans.UserBean;

/**
 * SharedPreferences 工具
 */
public class SharePreferencesUtils {
    private static final String USER_INFO = "user_info";
    private static final String USER_PHONE_NUM = "user_phone_num";
    private static final String USER_TOKEN = "user_token";
    private static final String BALANCE = "balance";
    private static final String CONTACT_PERMISSION = "contact_permission";
    private static final String ACCURACY = "accuracy";
    private static final String SELECTED_TYPE_POSITION = "selected_type_position";
    private static final String REGISTRATION_ID = "registration_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_ID = "user_id";

    /**
     * Looked up afresh on each call from the application instance, so the class holds no state of
     * its own.
     */
    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(OwnApplication.getInstance());

    }

    public static void saveUser(String userJson) {
        getPreferences().edit().putString(USER_INFO, userJson).commit();
    }

    public static String getUser() {
        return getPreferences().getString(USER_INFO, "");
    }

    /**
     * Serializes the user to JSON and stores it under the key that getUser and getUserBean read.
     */
    public static void saveUserBean(UserBean user) {
        saveUser(new Gson().toJson(user));
    }

    /**
     * Parses the text returned by getUser back into a UserBean with a new Gson instance.
     */
    public static UserBean getUserBean() {
        return new Gson().fromJson(getUser(), UserBean.class);
    }

    public static void saveUserName(String userName) {
        getPreferences().edit().putString(USER_NAME, userName).commit();
    }

    public static String getUserName() {
        return getPreferences().getString(USER_NAME, "");
    }

    /**
     * Free-form string storage under the caller's key; getKeyValue returns an empty string when
     * the key is absent.
     */
    public static void saveKeyValue(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public static String getKeyValue(String key) {
        return getPreferences().getString(key, "");
    }

    public static void savePhoneNum(String phoneNum) {
        getPreferences().edit().putString(USER_PHONE_NUM, phoneNum).commit();
    }

    public static String getUserId() {
        return getPreferences().getString(USER_ID, "");
    }

    public static void saveUserId(String userId) {
        getPreferences().edit().putString(USER_ID, userId).commit();
    }

    public static String getPhoneNum() {
        return getPreferences().getString(USER_PHONE_NUM, "");
    }

    public static void saveToken(String token) {
        getPreferences().edit().putString(USER_TOKEN, token).commit();
    }

    public static String getToken() {
        return getPreferences().getString(USER_TOKEN, "");
    }

    public static void savePushRegisterId(String registrationID) {
        getPreferences().edit().putString(REGISTRATION_ID, registrationID).commit();
    }

    public static String getPushRegisterId() {
        return getPreferences().getString(REGISTRATION_ID, "");
    }

    public static void saveBalance(String balance) {
        getPreferences().edit().putString(BALANCE, balance).commit();
    }

    public static String getBalance() {
        // Falls back to "0" when the key is missing, and the check below does the same when an
        // empty string was stored.
        String balance = getPreferences().getString(BALANCE, "0");
        if (balance.equals(""))
            balance = "0";
        return balance;
    }

    /**
     * Uses the user id itself as a boolean key set to true; getUserIsFirstIn reads false until
     * this runs for that id.
     */
    public static void saveUserIsFirstIn(String userId) {
        getPreferences().edit().putBoolean(userId, true).commit();
    }

    public static boolean getUserIsFirstIn(String userId) {
        return getPreferences().getBoolean(userId, false);
    }

    public static void saveContactPermission(boolean pass) {
        getPreferences().edit().putBoolean(CONTACT_PERMISSION, pass).commit();
    }

    public static boolean getContactPermission() {
        return getPreferences().getBoolean(CONTACT_PERMISSION, false);
    }

    /**
     * 保存 定位精度
     *
     * @param accuracy 精度
     */
    public static void saveAccuracy(String key, String accuracy) {
        // The caller's key is appended to the prefix, so key "home" is stored as "accuracyhome"
        // and several accuracy values can coexist.
        getPreferences().edit().putString(ACCURACY + key, accuracy).commit();
    }

    /**
     * 获取 定位精度
     */
    public static String getAccuracy(String key) {
        // Returns "0" when no accuracy was saved for this key.
        return getPreferences().getString(ACCURACY + key, "0");
    }

    /**
     * 保存 当前页面筛选类型
     *
     */
    public static void saveCurrentTypePosition(int position) {
        getPreferences().edit().putInt(SELECTED_TYPE_POSITION, position).commit();
    }

    /**
     * 获取 当前页面筛选类型
     */
    public static int getCurrentSelectedTypePosition() {
        // Returns 0 when no position has been saved.
        return getPreferences().getInt(SELECTED_TYPE_POSITION, 0);
    }

}
