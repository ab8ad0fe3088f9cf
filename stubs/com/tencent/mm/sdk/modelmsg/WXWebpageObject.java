/*
 * Stand-in for WeChat's SDK (not served under this package; WeChat is another app): a web page to share.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
