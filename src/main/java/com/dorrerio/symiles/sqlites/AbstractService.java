/*
 * Wraps an ORMLite Dao with integer ids for basic row operations. Each method catches
 * SQLException, logs it and returns a fallback instead of throwing: 0 rows for insert, delete and
 * update, and a null list for the queries. Subclasses add filtered queries through the shared dao
 * field.
 */
package com.dorrerio.symiles.sqlites;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 描述：基础服务
 */
public abstract class AbstractService<T> {

    /**
     * Public and set once by the constructor; subclasses use it to build filtered queries.
     */
    public Dao<T, Integer> dao;

    public AbstractService(Dao<T, Integer> dao) {
        this.dao = dao;
    }

    /**
     * Returns the row count reported by Dao.create, usually 1 for a stored row, or 0 when the
     * insert fails.
     */
    public int insert(T t) {
        int number = 0;

        try {
            number = dao.create(t);
        } catch (SQLException e) {
            Log.e("TAG", e.getMessage()+number);
        }

        return number;
    }

    public int delete(T t) {
        int number = 0;

        try {
            number = dao.delete(t);
        } catch (SQLException e) {
            Log.e("TAG", e.getMessage()+number);
        }

        return number;
    }

    public int update(T t) {
        int number = 0;

        try {
            number = dao.update(t);
        } catch (SQLException e) {
            Log.e("TAG", e.getMessage());
        }

        return number;
    }

    /**
     * Builds an unfiltered query, so it loads every row; the result is null, not an empty list,
     * when the query fails.
     */
    public List<T> queryAll() {
        List<T> list = null;

        try {
            QueryBuilder<T, Integer> qb = dao.queryBuilder();
            list = qb.query();
        } catch (SQLException e) {
            Log.e("TAG", e.getMessage());
        }

        return list;
    }

    public List<T> queryAlls() {
        List<T> list = null;

        try {
            QueryBuilder<T, Integer> qb = dao.queryBuilder();
            list = qb.query();
        } catch (SQLException e) {
            Log.e("TAG", e.getMessage());
        }

        return list;
    }

}
