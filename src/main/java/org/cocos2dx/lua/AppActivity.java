/*
 * Ties the Cocos2d-x game activity to the static SDKManager: onCreate registers the activity with
 * the manager, runs its extra setup, gets the IMClient instance and starts SaveService. Each
 * lifecycle callback is forwarded to the manager after the superclass has run, except onDestroy,
 * which tells the manager first.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.soldevia.BWEMobile.sdk.SDKManager;
import com.soldevia.BWEMobile.sdk.anysdk.AnySDKInit;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. LActivity makes sdkManager before it starts this activity; this activity
 * hands itself to the manager and passes its lifecycle on to the channel SDK.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Static and shared with the launcher and the tests; onCreate and every callback dereference
     * it, so it must be set before this activity is created or a NullPointerException follows.
     */
    public static SDKManager sdkManager = null;

    /* AnySDK 初始化完成 */
    public static boolean anysdkStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdkManager.appActivity = this;
        sdkManager.extraInit(this);
        IMClient.getInstance(this);
        startService(new Intent(this, SaveService.class));
    }

    public void initYSDK() {
        AnySDKInit.setYSDK();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkManager.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkManager.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        sdkManager.onDestroy();
        super.onDestroy();
    }
}
