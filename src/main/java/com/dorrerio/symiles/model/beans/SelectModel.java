/*
 * Process-wide registry of Activity instances. getInstance lazily creates one shared SelectModel
 * on its first call, add ignores an activity that is already listed, and finishAll calls finish on
 * each entry.
 */
package com.dorrerio.symiles.model.beans;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SelectModel {

    private static SelectModel selectModel;

    public List<Activity> activities = new ArrayList<>();

    public static SelectModel getInstance() {

        if (selectModel == null) {

            selectModel = new SelectModel();
        }

        return selectModel;
    }

    /**
     * 添加Activity到容器中
     */
    public void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 从容器中删除Activity
     */
    public void remove(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * 遍历所有Activity并finish
     */
    public void finishAll() {
        // finishAll leaves the list unchanged, so entries disappear only through remove.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

}
