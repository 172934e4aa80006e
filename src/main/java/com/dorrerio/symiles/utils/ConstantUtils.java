/*
 * Holds shared string keys, request and result codes, and range limits. It also builds a
 * detail-type map once in a static block, and creates fresh option lists for the distance and time
 * filters on each call, so callers may modify the lists they receive.
 */
package com.dorrerio.symiles.utils;

import com.dorrerio.symiles.model.KVModel;
import com.dorrerio.symiles.model.beans.DetailTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstantUtils {
    public static final String RECOMMEND_ID = "recommend_id";
    public static final int MAX_EFFECTIVE_RANGE = 10000;

    public static final String PASSWORD = "password";
    public static final String CHECK_CODE = "check_code";
    public static final String NAME = "name";
    public static final String PHONE_NUM = "phone_num";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final int MIN_EFFECTIVE_RANGE = 40;
    public static final int REQUEST_CODE_2 = 1002;

    public static final String PASS_OBJECT = "object";
    public static final String PASS_VALUE = "value";
    public static final String PASS_EXTRA = "extra";

    public static final String LICHENG_DETAIL = "licheng_detail";
    public static final String WITCH_DETAIL = "witch_detail";
    public static final String SERVICE_DETAIL = "service_detail";


    public static final String WHO = "who";
    public static final String BALANCE_DETAIL = "balance_detail";
    public static final String PASS_ID = "id";
    public static final int REQUEST_CODE = 1001;
    public static final int RESULT_CODE = 2001;
    /**
     * 1000 ms × 60 × 30 = 1,800,000 ms, which is thirty minutes; the cast makes the multiplication
     * long.
     */
    public static final long CUT_TIME = (long) 1000 * 60 * 30;


    /**
     * Public and mutable. The static block below fills it with three keys mapped to DetailTypeBean
     * 0, 1 and 2. WITCH_DETAIL has no entry, so a lookup with it returns null.
     */
    public static Map<String, DetailTypeBean> detailType;

    /**
     * Index 2 of getDistanceRange is the 10 km entry, and index 0 of getTimeRange is the 0 entry.
     */
    public static final int DEFAULT_DISTANCE_POSITION = 2;
    public static final int DEFAULT_TIME_POSITION = 0;

    static {
        detailType = new HashMap<>();
        detailType.put(BALANCE_DETAIL, new DetailTypeBean(0));
        detailType.put(LICHENG_DETAIL, new DetailTypeBean(1));
        detailType.put(SERVICE_DETAIL, new DetailTypeBean(2));
    }


    /**
     * Each KVModel pairs a kilometre count with its label, in the order 2, 5, 10.
     */
    public static List<KVModel> getDistanceRange() {
        List<KVModel> distances = new ArrayList<>();
        distances.add(new KVModel(2, "2公里"));
        distances.add(new KVModel(5, "5公里"));
        distances.add(new KVModel(10, "10公里"));
        return distances;
    }

    /**
     * Hours 0, 1, 5 and 12; the 0 entry is labelled 全部 (all) rather than a duration.
     */
    public static List<KVModel> getTimeRange() {
        List<KVModel> hours = new ArrayList<>();
        hours.add(new KVModel(0, "全部"));
        hours.add(new KVModel(1, "1小时"));
        hours.add(new KVModel(5, "5小时"));
        hours.add(new KVModel(12, "12小时"));
        return hours;
    }
}
