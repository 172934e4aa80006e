/*
 * Opens the app's SQLite database through ORMLite, creates the RunOrder and RecordLocation tables
 * on first open, and rebuilds them when the version rises. It also hands out one cached Dao per
 * entity, built on the helper's own connection source. The file name comes from a mutable static,
 * so it must be set before a helper is constructed.
 */
package com.dorrerio.symiles.sqlites;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dorrerio.symiles.model.RecordLocation;
import com.dorrerio.symiles.model.RunOrder;

import java.sql.SQLException;

/**
 * 描述：数据库帮助类
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Raising this runs onUpgrade on the next open, which drops and recreates both tables and
     * loses their rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static String DATABASE_NAME = "symailes.db";
    private Dao<RunOrder, Integer> runOrderDao;
    private Dao<RecordLocation, Integer> recordLocationDao;

    /**
     * Takes effect only for helpers constructed afterwards, since the constructor reads the name
     * when it calls super.
     */
    public static void setDATABASE_NAME(String DB_NAME){
        DATABASE_NAME = DB_NAME;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the Dao on the first call and reuses it for this helper; getRecordLocation below
     * works the same way.
     */
    public Dao<RunOrder, Integer> getRunOrder() throws SQLException {
        if (runOrderDao == null) {
            runOrderDao = DaoManager.createDao(getConnectionSource(), RunOrder.class);
        }
        return runOrderDao;
    }
    public Dao<RecordLocation, Integer> getRecordLocation() throws SQLException {
        if (recordLocationDao == null) {
            recordLocationDao = DaoManager.createDao(getConnectionSource(), RecordLocation.class);
        }
        return recordLocationDao;
    }

    /**
     * One table list shared by onCreate and onUpgrade, so an entity added here is both created and
     * dropped.
     */
    private Class<?>[] getTableClasses() {
        return new Class[]{RunOrder.class, RecordLocation.class};
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Log.i("DB", "-----DB begin");

            Class<?>[] classes = getTableClasses();
            for (Class<?> cls : classes) {
                // A SQLException stops the loop and is only printed, so later tables in the list
                // may be left uncreated.
                TableUtils.createTable(connectionSource, cls);
            }

            Log.i("DB", "-----DB end");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i("DB", "-----");

            Class<?>[] classes = getTableClasses();
            for (Class<?> cls : classes) {
                // The true argument makes dropTable ignore errors, so a missing table does not
                // stop the rebuild.
                TableUtils.dropTable(connectionSource, cls, true);
            }

            onCreate(db, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
