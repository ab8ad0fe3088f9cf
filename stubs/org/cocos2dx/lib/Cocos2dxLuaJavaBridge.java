/*
 * Stand-in for the cocos2d-x engine's bridge into the game's Lua scripts: there is no Lua here, so
 * each call is logged (tag Cocos2dxLuaJavaBridge, "<callback id> <value>") for a run to read.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        // Only logged here; cocos2d-x calls the Lua function.
        Log.d("Cocos2dxLuaJavaBridge", luaFunctionId + " " + value);
        return 0;
    }
}
