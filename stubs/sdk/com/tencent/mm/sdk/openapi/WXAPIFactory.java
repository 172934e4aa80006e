/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): billing, which can't be had here. The WeChat it
 * stands for supports payment (the level the app asks for) but pays nothing: sendReq hands the
 * request to no one and answers false, so a payment never completes and the wallet is not credited.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    /** The payment-capable WeChat level the app checks for. */
    private static final int PAY_SUPPORTED_API = 570425345;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return PAY_SUPPORTED_API;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
