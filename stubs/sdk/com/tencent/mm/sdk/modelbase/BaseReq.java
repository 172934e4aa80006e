/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): billing, which can't be had here. A request the
 * app hands to WeChat through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
