/*
 * A test helper that clears AppActivity's static state, runs the real launch chain from the
 * launcher, and decodes Lua bridge calls from Robolectric's log.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soldevia.BWEMobile.LActivity;

import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does, and reads what the game's Lua was handed. */
public class Game {

    /** The launcher starts LActivity; the AppActivity that LActivity asks for is then brought up. */
    public static ActivityController<AppActivity> launch() {
        // Both fields are static, so clearing them keeps one test's manager and AnySDK flag from
        // leaking into the next.
        AppActivity.sdkManager = null;
        AppActivity.anysdkStarted = false;
        LActivity launcher = Robolectric.buildActivity(LActivity.class).setup().get();
        // Robolectric only records the Intent LActivity started, so the AppActivity is built here
        // with that same Intent.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(AppActivity.class, next).setup();
    }

    /** The value of the last Lua callback, which is JSON. */
    public static JSONObject lastLua() throws Exception {
        List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge");
        String line = calls.get(calls.size() - 1).msg;
        // The JSON is whatever follows the first space of the log line.
        return new JSONObject(line.substring(line.indexOf(' ') + 1));
    }
}
