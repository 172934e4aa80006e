/*
 * Stores RecordLocation rows and deletes or reads them either all at once or by the RunOrder id
 * held in the RUN_ORDER column. SQL errors are printed and swallowed, so callers cannot tell a
 * failed delete from a successful one.
 */
package com.dorrerio.symiles.sqlites;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.dorrerio.symiles.model.RecordLocation;
import com.dorrerio.symiles.model.RunOrder;

import java.sql.SQLException;
import java.util.List;

public class RecordLocationService extends AbstractService<RecordLocation>{
    public RecordLocationService(Dao<RecordLocation, Integer> dao) {
        super(dao);
    }

    public void clearAllData() {
        try {
            // No where clause is set, so this deletes every RecordLocation row.
            DeleteBuilder<RecordLocation, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void clearOrderData(RunOrder order) {
        try {
            DeleteBuilder<RecordLocation, Integer> deleteBuilder = dao.deleteBuilder();
            // Matches rows whose RUN_ORDER column equals the order's _id, so order must not be
            // null.
            Where<RecordLocation, Integer> where = deleteBuilder.where();
            where.eq(RecordLocation.RUN_ORDER, order.get_id());
            deleteBuilder.delete();
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<RecordLocation> getOrderData(RunOrder order) {
        List<RecordLocation> locations=null;
        try {
            QueryBuilder<RecordLocation, Integer> qb = dao.queryBuilder();
            Where<RecordLocation, Integer> where = qb.where();
            where.eq(RecordLocation.RUN_ORDER, order.get_id());
            // Returns the matching rows, or null rather than an empty list when the query throws.
            locations= qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return locations;
    }
}
