/*
 * Stand-in for WeChat's SDK (not served under this package; WeChat is another app): it makes the API object. WeChat counts as installed when the package manager knows
 * com.tencent.mm; a request is logged (tag WXAPI) instead of being handed to WeChat; WeChat's
 * answer arrives as the intent extras errCode, errStr, transaction and openId.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    private static final String TAG = "WXAPI";

    /**
     * appId and checkSignature are ignored in this stub; the WeChat SDK uses them for registration
     * and a signature check.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String id) {
                Log.d(TAG, "registerApp " + id);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only SendMessageToWX.Req is accepted here; other requests throw
                // ClassCastException, unlike the WeChat SDK.
                SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                byte[] thumb = send.message.thumbData;
                Log.d(TAG, "sendReq scene=" + send.scene + " transaction=" + send.transaction
                        + " url=" + send.message.mediaObject.webpageUrl + " title=" + send.message.title
                        + " description=" + send.message.description
                        + " thumb=" + (thumb == null ? 0 : thumb.length));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("errCode")) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("errCode", 0);
                resp.errStr = intent.getStringExtra("errStr");
                resp.transaction = intent.getStringExtra("transaction");
                resp.openId = intent.getStringExtra("openId");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
