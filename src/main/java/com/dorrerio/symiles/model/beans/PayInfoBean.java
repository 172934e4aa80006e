package com.dorrerio.symiles.model.beans;

/**
 * The server's Alipay order (pay/rechargePay, payType 1): the order parameters and their signature,
 * joined by ALiPayUtil into the string PayTask pays.
 */
public class PayInfoBean {
    private String parameter;
    private String sign;

    public String getParameter() {
        return parameter;
    }

    public String getSign() {
        return sign;
    }
}
