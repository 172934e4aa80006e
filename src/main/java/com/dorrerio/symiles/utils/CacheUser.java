/*
 * Keeps the current user's UserBean in one static field and answers role and status questions from
 * it. The field is loaded lazily from SharePreferencesUtils on the first read. Every read goes
 * through checkUser, so after setCurrentUserBean(null) the next read reloads the bean from
 * preferences.
 */
package com.dorrerio.symiles.utils;

import com.dorrerio.symiles.model.beans.UserBean;

public class CacheUser {
    private static UserBean currentUserBean;

    public static boolean isEnable() {
        checkUser();
        // Enabled means not locked and the recommendation accepted; both values come from the same
        // status object.
        return !currentUserBean.getStatus().isLocked() && currentUserBean.getStatus().isAcceptedRecomend();
    }

    public static boolean isLocked() {
        checkUser();
        return currentUserBean.getStatus().isLocked();
    }

    public static boolean isDriver() {
        checkUser();
        return currentUserBean.isDriver();
    }

    public static boolean isCarOwner() {
        checkUser();
        return currentUserBean.isOwnner();
    }

    private static void checkUser() {
        if (currentUserBean == null) {
            currentUserBean = SharePreferencesUtils.getUserBean();
        }
    }

    public static void setCurrentUserBean(UserBean currentUserBean) {
        CacheUser.currentUserBean = currentUserBean;
    }

    public static UserBean getCurrentUserBean() {
        checkUser();
        return currentUserBean;
    }
}
