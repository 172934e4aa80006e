/*
 * Looks up RunOrder rows by their order_id column, creating a row for an unknown id, and counts
 * the stored orders.
 */
package com.dorrerio.symiles.sqlites;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.dorrerio.symiles.model.RunOrder;

import java.util.List;

public class RunOrderService extends AbstractService<RunOrder> {

    public RunOrderService(Dao<RunOrder, Integer> dao) {
        super(dao);
    }

    /**
     * Get-or-create: the first row with this order_id is returned. If none exists, as for an id
     * not seen before, a new RunOrder holding only that id is inserted and returned. Any exception
     * yields null.
     */
    public RunOrder getOrderByID(String orderId) {
        RunOrder runOrder=null;
        try {
            QueryBuilder<RunOrder, Integer> qb = dao.queryBuilder();
            Where<RunOrder, Integer> where = qb.where();
            where.eq("order_id", orderId);
            List<RunOrder> runOrders= qb.query();
            if (runOrders != null && runOrders.size() > 0) {
                runOrder=runOrders.get(0);
            } else {
                runOrder=new RunOrder();
                runOrder.setOrderId(orderId);
                insert(runOrder);
            }
        }catch (Exception e) {
            e.printStackTrace();
            runOrder=null;
        }

        return runOrder;
    }
    /**
     * Counts orders by loading every row and returning the list size.
     */
    public int getAll() {
        List<RunOrder> runOrders=null;
        try {
            QueryBuilder<RunOrder, Integer> qb = dao.queryBuilder();
            runOrders= qb.query();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return runOrders.size();
    }
}
