/*
 * Records its launch intent on creation and creates or refreshes the shared
 * AppActivity.sdkManager, so the SDK object is bound to this activity. The result, new-intent and
 * resume callbacks are also forwarded by reflection to static methods of YSDKApi; any failure
 * there is printed and ignored. A restart without the userAction extra closes the activity.
 */
package com.soldevia.BWEMobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.soldevia.BWEMobile.sdk.SDKManager;

import java.lang.reflect.Method;

import org.cocos2dx.lua.AppActivity;

public class LActivity extends Activity {

    /* 是否使用应用宝登陆，登陆方式不同，SDK初始化参数不同 */
    private Boolean isYSDK = false;

    /* 记录最近的intent */
    private Intent lastIntent = null;

    /**
     * Reloaded by name in each forwarding callback instead of being cached, so each callback works
     * whether or not initYSDK ran.
     */
    private Class<?> ysdkClass;

    private Object sdk;

    /**
     * Calls onCreate, handleIntent and onResume on YSDKApi in that order; they are static, so the
     * target is null. If any lookup or call throws, the later steps are skipped and isYSDK stays
     * false.
     */
    public void initYSDK() {
        String className = "com.tencent.ysdk.api.YSDKApi";
        try {
            ysdkClass = Class.forName(className);

            /* 通知SDK, Activity 的生命周期 */
            Method onCreateMethod = ysdkClass.getMethod("onCreate", Activity.class);
            onCreateMethod.invoke(null,this);
            /* 接受 intent 传回数据 */
            Method handleIntentMethod = ysdkClass.getMethod("handleIntent", Intent.class);
            Log.d("cocoss", "oncreateintent");
            handleIntentMethod.invoke(null, lastIntent);

            Method onResumeMethod = ysdkClass.getMethod("onResume", Activity.class);
            onResumeMethod.invoke(null,this);
            isYSDK = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("cocoss", "result" + requestCode + data);

        try {
            ysdkClass = Class.forName("com.tencent.ysdk.api.YSDKApi");
            Method onActivityResultMethod = ysdkClass.getMethod("onActivityResult", int.class, int.class, Intent.class);
            // Forwarded before super so the class sees the result first; if the class is absent,
            // the exception is caught and only the superclass handling runs.
            onActivityResultMethod.invoke(null, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("cocoss", "oncreatelactivity" + savedInstanceState);
        Log.d("cocoss", "oncreatelactivity" + this.getIntent());
        // Stored here so initYSDK can hand it to handleIntent; calling initYSDK before onCreate
        // would pass null.
        lastIntent = getIntent();
        String sdkName;
        try {
            // With the literal "anysdk" the "alipay" prefix check does not match, so the manager
            // is built for the "anysdk" entry of its class map.
            sdkName = "anysdk";
            if(sdkName.startsWith("alipay")) {
                sdkName = "demo";
            }
        } catch (Exception e) {
            sdkName = "uc";
            e.printStackTrace();
        }
        // The manager is a static shared with AppActivity, so it outlives a destroyed and
        // re-created activity; only the first creation constructs it.
        if(AppActivity.sdkManager == null) {
            Log.d("cocoss", "new ");
            AppActivity.sdkManager = new SDKManager(this, sdkName);
            AppActivity.sdkManager.lActivity = this;
        }else {
            if (AppActivity.sdkManager.lActivity != null) {
                Log.d("cocoss", "init sdk again." + AppActivity.sdkManager.lActivity + "replace to " + this);
                // The swap comes before initSDK because initSDK builds a new SDK object from
                // lActivity; it only happens when an earlier activity was recorded.
                AppActivity.sdkManager.lActivity = this;
            }
            Log.d("cocoss", "init sdk again");
            AppActivity.sdkManager.initSDK();
            // Repeats the init step with the context saved by the last extraInit call, so the new
            // SDK object gets the same setup.
            AppActivity.sdkManager.reExtraInit();
        }
        // Copies the flag as it stands now; it turns true only after initYSDK completes, and
        // onCreate does not call initSDK's counterpart initYSDK itself.
        AppActivity.sdkManager.isYSDK = isYSDK;
        Log.d("cocoss", "oncreate" + AppActivity.sdkManager);
    }

    @Override
    protected void onDestroy() {
        Log.d("cocoss", "onDestroy" + this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("cocoss", "newintent" + intent.toString());
        super.onNewIntent(intent);
        try {
            ysdkClass = Class.forName("com.tencent.ysdk.api.YSDKApi");
            Method handleIntentMethod = ysdkClass.getMethod("handleIntent", Intent.class);
            handleIntentMethod.invoke(null, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        Log.d("cocoss", "onPause");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log.d("cocoss", "onRestart");
        super.onRestart();
        // getIntent still returns the launching intent, because onNewIntent does not replace it.
        // Without a true userAction extra (absent counts as false) the activity finishes on
        // restart.
        if(!getIntent().getBooleanExtra("userAction", false)){
            Log.d("cocoss", "finishedddd");
            finish();
        }
    }

    @Override
    protected void onResume() {
        Log.d("cocoss", "onResume");
        try {
            ysdkClass = Class.forName("com.tencent.ysdk.api.YSDKApi");
            Method methodResume = ysdkClass.getMethod("onResume", Activity.class);
            methodResume.invoke(null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
    }

    @Override
    protected void onStop() {
        Log.d("cocoss", "lactivity onStop");
        super.onStop();

    }

}
