/*
 * Keeps one process-wide factory that holds an ORMLite DatabaseHelper from OpenHelperManager and
 * lazily builds one RecordLocationService and one RunOrderService on its DAOs.
 */
package com.dorrerio.symiles.sqlites;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

/**
 * 描述：服务工厂
 */
public class ServiceFactory {

    private static ServiceFactory mFactory;
    private DatabaseHelper mHelper;
    private RecordLocationService recordLocationService;
    private RunOrderService runOrderService;

    private ServiceFactory(Context context) {
        mHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    /**
     * Clears only the static reference; the next getInstance builds a new factory and new services
     * and asks OpenHelperManager for a helper again.
     */
    public void release() {
        mFactory = null;
    }

    /**
     * Only the first caller's context reaches OpenHelperManager; later calls return the cached
     * factory.
     */
    public static ServiceFactory getInstance(Context context) {
        if (mFactory == null) {
            mFactory = new ServiceFactory(context);
        }
        return mFactory;
    }

    public RecordLocationService createRecordLocationService() {
        // When DAO creation throws, the error is logged and null is returned; the field stays
        // null, so the next call tries again.
        if (recordLocationService == null) {
            try {
                recordLocationService = new RecordLocationService(mHelper.getRecordLocation());
            } catch (SQLException e) {
                Log.e("TAG", e.getMessage());
            }
        }

        return recordLocationService;
    }

    public RunOrderService createRunOrderService() {
        if (runOrderService == null) {
            try {
                runOrderService = new RunOrderService(mHelper.getRunOrder());
            } catch (SQLException e) {
                Log.e("TAG", e.getMessage());
            }
        }

        return runOrderService;
    }

}
