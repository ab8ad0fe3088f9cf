/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not built here): a plain
 * Activity that shows the game's (empty) GL view and runs GL-thread work on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new Cocos2dxGLSurfaceView(this));
    }

    public void runOnGLThread(Runnable runnable) {
        // UI thread here; cocos2d-x queues it on the GL thread.
        runOnUiThread(runnable);
    }
}
