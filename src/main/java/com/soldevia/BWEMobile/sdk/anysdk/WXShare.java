/*
 * Shares a web page to the WeChat timeline and reports results to a Lua callback. The constructor
 * reads WECHAT_ID from the manifest metadata and registers with WeChat only when the app is
 * installed; doShare stores the Lua callback id and sends the request. Results come back through
 * callLuaFunc, which doShare calls directly when WeChat is missing and WXEntryActivity.onResp
 * calls otherwise. callLuaFunc runs the callback on the GL thread of gameContext.
 */
package com.soldevia.BWEMobile.sdk.anysdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.soldevia.BWEMobile.wxapi.WXUtil;
import com.soldevia.PixelQuest.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class WXShare  {

	private IWXAPI api;
	public static Activity mContext=null;
	private Boolean enabled=true;
	public static Context gameContext=null;
	/**
	 * Static, so the id from the most recent doShare receives every later result, including those
	 * from WXEntryActivity.
	 */
	public static Integer luaCallback=0;

	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type, so "webpage" at 12345 ms gives
		// "webpage12345"; a null type gives only the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	public static void callLuaFunc(final int retCode,final String errstr,final String transid,final String openid){
		final JSONObject item = new JSONObject();
		try {
			item.put("retCode",retCode);
			item.put("errStr",errstr);
			item.put("transId",transid);
			item.put("openid",openid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("cocoss","res"+item.toString());
		((Cocos2dxActivity)gameContext).runOnGLThread(new Thread(){
			public void run(){
				super.run();
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, item.toString());

			}
		});
	}
	public WXShare(Activity mcontext) {
		String mAppID = "";
		try {
			mAppID= mcontext.getPackageManager().getApplicationInfo(
					mcontext.getPackageName(), PackageManager.GET_META_DATA).metaData//微信开放平台appid
					.getString("WECHAT_ID");
			//获取ID
		} catch (Exception e) {
			e.printStackTrace();
		}
		mContext=mcontext;
		this.api= WXAPIFactory.createWXAPI(mcontext, mAppID,false);
		// When WeChat is not installed, enabled becomes false for this instance and registerApp is
		// skipped.
		if(!this.api.isWXAppInstalled()){
			enabled=false;
		}else{
			// 将应用注册到微信
			this.api.registerApp(mAppID);
		}
		Log.d("cocosss", mAppID+mContext.getPackageName());

	}
	public Boolean doShare(String webpageUrl,String thumbPath,String title,String desc,int retCode) {
		// Stored before the enabled check so that the not-installed result also reaches the
		// caller's callback.
		luaCallback=retCode;
		if(!this.enabled){
			// Reports retCode -7 straight to Lua without contacting WeChat.
			WXShare.callLuaFunc(-7, "not installed wechat", "0", "0");
			return false;
		}else{
			// 初始化一个WXWebpageObject，填写url
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webpageUrl;

// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = desc;
			Bitmap thumb=BitmapFactory.decodeResource(mContext.getResources(),R.drawable.plugin_btn_close);
			// The thumbnail bytes are the ones WXUtil.getHtmlByteArray returns for thumbPath.
			msg.thumbData=WXUtil.getHtmlByteArray(thumbPath);
// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
// 向微信发送请求
			api.sendReq(req);
			// true only means the request was handed to WeChat; the share result arrives later
			// through WXEntryActivity.onResp.
			return true;
		}

	}
}
