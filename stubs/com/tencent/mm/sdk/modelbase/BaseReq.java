/*
 * Stand-in for WeChat's SDK (not served under this package; WeChat is another app): a request to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
