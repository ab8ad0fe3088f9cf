/*
 * Stand-in for the AnySDK framework's PluginWrapper (the channel framework is not served): each
 * call is only logged, tag PluginWrapper.
 */
package com.anysdk.framework;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.util.Log;

/**
 * Keeps no state: init's context and setGLSurfaceView's view are dropped once logged, and no call
 * depends on another's order.
 */
public class PluginWrapper {
    private static final String TAG = "PluginWrapper";

    public static void init(Context context) {
        Log.d(TAG, "init " + context);
    }

    public static void setGLSurfaceView(GLSurfaceView view) {
        Log.d(TAG, "setGLSurfaceView " + view);
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
    }

    public static void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public static void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
