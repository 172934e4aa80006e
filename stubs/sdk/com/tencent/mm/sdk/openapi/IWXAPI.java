/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): billing, which can't be had here. The app's
 * handle on WeChat, made by WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
