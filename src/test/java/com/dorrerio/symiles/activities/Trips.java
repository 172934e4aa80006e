package com.dorrerio.symiles.activities;

import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.OrderDetailBean;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.InterfaceUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

/**
 * Calls to the stand-in server through the app's NetCloud and ParamsUtils (as the user logged in
 * last), and a trip made through the ride endpoints: 李四 drives 张三 and finishes it.
 */
final class Trips {

    static final String PATH = "104.066,30.657|104.071,30.656|104.078,30.654";

    private Trips() {
    }

    /** A finished trip of 张三 driven by 李四, ended now; 张三 is logged in after. Its order id. */
    static String finishedTrip() {
        TestSupport.login("张三", "13800000001");
        String demand = call(InterfaceUtils.PUBUSHLIFTDEMAND, ParamsUtils.getPubushLiftDemand(
                "天府广场", 30.657, 104.066, "春熙路", 30.654, 104.078, "1", "1500", null)).getAsString();
        TestSupport.login("李四", "13800000002");
        String order = call(InterfaceUtils.RESPONDLIFTDEMAND, ParamsUtils.getRespondLiftDemand(demand, 1, 104.06, 30.65))
                .getAsJsonObject().get("objectId").getAsString();
        call(InterfaceUtils.REQUESTSTART_ORDER, ParamsUtils.getParamsOrderId(order));
        TestSupport.login("张三", "13800000001");
        call(InterfaceUtils.RESPONSESTART_ORDER, ParamsUtils.getResponseStartOrder(order, true));
        TestSupport.login("李四", "13800000002");
        call(InterfaceUtils.FINISH_ORDER, ParamsUtils.finishOrder(order, "1500", "天府广场", "104.066", "30.657",
                "春熙路", "104.078", "30.654", "", "", PATH));
        TestSupport.login("张三", "13800000001");
        return order;
    }

    /** The order as the logged-in user's ride records hold it. */
    static OrderDetailBean record(String orderId) {
        for (JsonElement row : call(InterfaceUtils.FIND_ORDER, ParamsUtils.addDivider(null, 1)).getAsJsonObject().getAsJsonArray("data")) {
            if (row.getAsJsonObject().get("objectId").getAsString().equals(orderId)) {
                return new Gson().fromJson(row, OrderDetailBean.class);
            }
        }
        throw new AssertionError("no order " + orderId + " in the ride records");
    }

    /** The answer's data; fails unless code 200. */
    static JsonElement call(String url, Map<String, String> params) {
        return TestSupport.call(url, handler -> NetCloud.INSTANCE.post(url, params, handler)).getData();
    }

    /** The whole answer, whatever its code. */
    static FeedBackEntity answer(String url, Map<String, String> params) {
        return TestSupport.answer(url, handler -> NetCloud.INSTANCE.post(url, params, handler));
    }
}
