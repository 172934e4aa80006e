/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): billing, which can't be had here. A payment
 * request, filled by the app from the server's prepay order.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
