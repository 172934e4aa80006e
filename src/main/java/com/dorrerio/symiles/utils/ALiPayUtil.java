/*
 * Starts a recharge payment through the Alipay SDK. zhiPay posts the fee to the recharge-order
 * endpoint. On success, a new thread parses the response data into a PayInfoBean, getPayInfo joins
 * its parameters with the signature and sign type, and PayTask.pay runs the payment. Results reach
 * the caller only through the WeakHandler: message 2001 carrying the pay result, or an empty
 * message 0 when the bean is null. Failure and error responses send nothing to the handler.
 */
package com.dorrerio.symiles.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.PayInfoBean;

public class ALiPayUtil {
    /**
     * fee goes unchanged to ParamsUtils.getOrderInfo along with the fixed second argument "1".
     * activity is kept for building the PayTask, and mHandler receives every outcome that gets
     * reported.
     */
    public static void zhiPay(final Activity activity, final WeakHandler mHandler, String fee) {

        NetCloud.INSTANCE.post(InterfaceUtils.ORDER_INFO,
                ParamsUtils.getOrderInfo(fee, "1"), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                    @Override
                    public void onFailure(int errorCode) {

                    }

                    @Override
                    public void onErrorResponse(int errorCode, String message) {

                    }

                    @Override
                    public void onSuccess(final FeedBackEntity bean) {
                        try {
                            // PayTask.pay blocks until the payment flow ends, so it runs on its
                            // own thread, and the handler carries the result back.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // 解析PayInfo对象
                                    PayInfoBean payInfoBean = new Gson().fromJson(bean.getData(), PayInfoBean.class);

                                    PayTask alipay = new PayTask(activity);
                                    String payInfo = getPayInfo(payInfoBean, mHandler);
                                    // An empty string means getPayInfo had no bean and has already
                                    // sent message 0, so pay is skipped.
                                    if (payInfo.length() != 0) {
                                        // 调用支付接口
                                        String result = alipay.pay(payInfo, true);
                                        // obtainMessage sets what to 2001 and obj to the raw
                                        // result string returned by PayTask.pay.
                                        mHandler.sendMessage(mHandler.obtainMessage(2001, result));
                                    }
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } catch (Exception e) {
                            // This only covers creating and starting the thread; an exception
                            // thrown inside run, such as a Gson parse error, is not caught here.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * create the order info. 获取支付宝支付参数
     *
     * @return 拼接好参数的支付字符串 含签名
     */
    private static String getPayInfo(PayInfoBean payInfoBean, WeakHandler mHandler) {
        String info = "";
        if (payInfoBean == null) {
            mHandler.sendEmptyMessage(0);
        } else {
            // Example: parameter a=1&b=2 with sign XYZ gives a=1&b=2&sign="XYZ"&sign_type="RSA".
            info = payInfoBean.getParameter() + "&sign=\"" + payInfoBean.getSign() + "\"&"
                    + getSignType();
        }
        return info;
    }

    private static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
