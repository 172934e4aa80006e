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

    public RunOrder getOrderByID(String orderId) {
        RunOrder Push=null;
        QueryBuilder<RunOrder, Integer> qb;
        List<RunOrder> pushInfo=null;
        try {
            qb = dao.queryBuilder();
            Where<RunOrder, Integer> where = qb.where();
            where.eq("order_id", orderId);
            pushInfo= qb.query();
            if (pushInfo != null && pushInfo.size() > 0) {
                Push=pushInfo.get(0);
            } else {
                Push=new RunOrder();
                Push.setOrderId(orderId);
                insert(Push);
            }
        }catch (Exception e) {
            e.printStackTrace();
            Push=null;
        }

        return Push;
    }
    public int getAll() {
        QueryBuilder<RunOrder, Integer> qb;
        List<RunOrder> pushInfo=null;
        try {
            qb = dao.queryBuilder();
            pushInfo= qb.query();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return pushInfo.size();
    }
}
