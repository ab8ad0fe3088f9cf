/*
 * Receives the callback intent from the WeChat SDK, hands it to an IWXAPI built from the WECHAT_ID
 * manifest metadata, and finishes at once. Responses go to onResp, which forwards each result to
 * Lua through WXShare.callLuaFunc before logging it.
 */
package com.soldevia.BWEMobile.sdk.anysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any window content is set, which is why this
		// comes ahead of super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_PROGRESS);

		super.onCreate(savedInstanceState);
		Intent intent=this.getIntent();

		// If the metadata lookup throws, the exception is printed and the API is created with this
		// initial value.
		String mAppID = "";
		try {
			mAppID= getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA).metaData//微信开放平台appid
					.getString("WECHAT_ID");
			//获取ID
			Log.d("cocosss",mAppID+intent.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		api = WXAPIFactory.createWXAPI(this,  mAppID, false);
		Log.d("cocosss","calleddemomomo");
		// handleIntent dispatches the intent to onReq or onResp on this object.
		api.handleIntent(this.getIntent(), this);
		// The activity finishes whether or not reading the extra throws.
		try {
			String str=intent.getStringExtra("try");
		}catch (Throwable t){
			this.finish();
			return;
		}
		this.finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the one that
		// created the activity.
		this.setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("cocosss","onreq");
		switch (req.getType()) {
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Runs first for every response code, so Lua also sees cancels and denials;
		// WXShare.gameContext must already have been set by AnySDKInit.doInit.
		WXShare.callLuaFunc(resp.errCode, resp.errStr, resp.transaction, resp.openId);
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Log.d("cocossss","auth denied");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Log.d("cocossss","user cancel");
				break;
			case BaseResp.ErrCode.ERR_OK:
				Log.d("cocossss", "errok");
				break;
			default:
				Log.d("cocossss", "default"+resp.errStr+resp.errCode);
				break;
		}
	}
}
