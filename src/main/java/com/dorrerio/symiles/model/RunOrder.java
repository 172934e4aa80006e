/*
 * Maps one row of the local run_order table through ORMLite: a generated row id, the order's id,
 * the metres driven and the trip start, each read and written through its getter and setter.
 */
package com.dorrerio.symiles.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 司机端本地记录的订单行程：开始时间和已行驶的里程，轨迹点见 RecordLocation
 */
@DatabaseTable(tableName = RunOrder.TABLE_NAME_ORDER)
public class RunOrder {

    public static final String TABLE_NAME_ORDER = "run_order";

    /**
     * The database assigns _id on insert; useGetSet makes ORMLite go through get_id and set_id
     * instead of the field itself.
     */
    @DatabaseField(columnName = "_id", generatedId = true, useGetSet = true)
    private int _id;

    @DatabaseField(columnName = "order_id", useGetSet = true)
    private String orderId;

    /**
     * Metres driven so far.
     */
    @DatabaseField(columnName = "_distance", useGetSet = true)
    private float distance;

    /**
     * Trip start in epoch milliseconds, 0 until the trip starts.
     */
    @DatabaseField(columnName = "_start_date", useGetSet = true)
    private long startDate;

    /**
     * ORMLite builds each row it reads with this no-argument constructor, then fills the fields
     * through the setters.
     */
    public RunOrder() {
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
}
