/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing, which can't be had here.
 * No payment is made: pay() answers as a payment the user cancelled (result status 6001), so the
 * order stays unpaid and the wallet is not credited.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs on a worker thread in the app; answers at once, unpaid. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消支付};result={}";
    }
}
