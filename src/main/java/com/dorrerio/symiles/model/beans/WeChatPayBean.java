/*
 * Holds the fields of a prepay order as the server returns them, read only through getters.
 */
package com.dorrerio.symiles.model.beans;

import com.google.gson.annotations.SerializedName;

/**
 * The server's WeChat prepay order (pay/rechargePay, payType 0), copied into a PayReq.
 */
public class WeChatPayBean {
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * The JSON key is package, a Java keyword, so the field is named packages and Gson maps it
     * back to that key by SerializedName.
     */
    @SerializedName("package")
    private String packages;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackages() {
        return packages;
    }

    public String getSign() {
        return sign;
    }
}
