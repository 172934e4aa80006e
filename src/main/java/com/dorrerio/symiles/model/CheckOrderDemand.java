package com.dorrerio.symiles.model;

import com.dorrerio.symiles.model.beans.Demand;

import java.util.List;

/**
 * The user's running orders and open demands, as order/checkOnLineDemandsAndOrders returns them.
 */
public class CheckOrderDemand {
    private List<Order> orders;
    private List<Demand> demands;

    public List<Order> getOrders() {
        return orders;
    }

    public List<Demand> getDemands() {
        return demands;
    }
}
