/*
 * Checks the start-up chain under Robolectric: the manifest's launcher is LActivity, launching
 * wires the AppActivity into sdkManager, WXShare and AnySDKInit, and a second launch reuses the
 * running game. Lifecycle, exit and channel calls must reach the stubbed AnySDK framework. Most
 * checks count log lines by tag and message prefix, written by the stubs and by the app.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.soldevia.BWEMobile.LActivity;
import com.soldevia.BWEMobile.sdk.anysdk.AnySDKInit;
import com.soldevia.BWEMobile.sdk.anysdk.WXShare;

import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Counts the log lines of one tag whose message starts with msg; the counts build up over the
     * whole test.
     */
    private static int count(String tag, String msg) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(msg)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void launchBringsUpAppActivityAndInitsTheChannel() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // The first activity matching MAIN and LAUNCHER in this package must be LActivity, not
        // AppActivity.
        assertEquals(LActivity.class.getName(), found.get(0).activityInfo.name);

        AppActivity app = Game.launch().get();
        assertSame(app, AppActivity.sdkManager.appActivity);
        assertSame(app, WXShare.gameContext);
        // The activity held in AnySDKInit.mContext must already be finishing once the game is up.
        assertTrue(AnySDKInit.mContext.isFinishing());
        assertEquals(1, count("PluginWrapper", "init"));
        assertEquals(SaveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Still false right after launch; it turns true later, off this thread, so the loop waits
        // up to 50 × 100 ms = 5 s.
        assertFalse(AppActivity.anysdkStarted);
        for (int i = 0; i < 50 && !AppActivity.anysdkStarted; i++) {
            Thread.sleep(100);
        }
        assertTrue(AppActivity.anysdkStarted);
    }

    @Test
    public void relaunchReusesTheManagerAndTheAppActivity() {
        ActivityController<AppActivity> app = Game.launch();
        // A second launcher start while the game runs becomes the manager's lActivity and
        // finishes, init runs a second time, and AnySDKInit keeps the first game activity.
        LActivity again = Robolectric.buildActivity(LActivity.class).setup().get();
        assertSame(again, AppActivity.sdkManager.lActivity);
        assertTrue(again.isFinishing());
        assertEquals(2, count("PluginWrapper", "init"));
        assertSame(app.get(), AnySDKInit.appActivity);
        Intent started = shadowOf(again).getNextStartedActivity();
        // CLEAR_TOP with SINGLE_TOP brings the running AppActivity forward and hands it the Intent
        // through onNewIntent instead of creating another; app.newIntent below imitates that
        // delivery.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
        app.newIntent(started);
        assertEquals(1, count("PluginWrapper", "onNewIntent"));
    }

    @Test
    public void restartFinishesTheLauncherUnlessUserAction() {
        Game.launch();
        // A launcher restarted without the userAction extra logs finishedddd once; with userAction
        // true, no second line may appear.
        Robolectric.buildActivity(LActivity.class).setup().pause().stop().restart();
        assertEquals(1, count("cocoss", "finishedddd"));
        Intent user = new Intent().putExtra("userAction", true);
        Robolectric.buildActivity(LActivity.class, user).setup().pause().stop().restart();
        assertEquals(1, count("cocoss", "finishedddd"));
    }

    @Test
    public void lifecycleReachesTheChannelFramework() {
        ActivityController<AppActivity> app = Game.launch();
        // Walks the game through pause, stop, restart, resume, a direct activity result and
        // destroy, so that the PluginWrapper stub logs each forwarded callback at least once.
        app.pause().stop().restart().resume();
        app.get().onActivityResult(7, Activity.RESULT_OK, null);
        app.pause().stop().destroy();
        for (String call : new String[] {"onPause", "onResume", "onStop", "onRestart", "onActivityResult", "onDestroy"}) {
            assertTrue(call, count("PluginWrapper", call) > 0);
        }
    }

    @Test
    public void askExitAndFloatButtonReachTheChannel() {
        AppActivity app = Game.launch().get();
        AppActivity.sdkManager.askExit(app);
        AppActivity.sdkManager.showFloatButton(app);
        // Matching is by prefix, and "ask Exit called" does not start with "exit called", so the
        // two counts are separate.
        assertEquals(1, count("PixelQuest", "ask Exit called"));
        assertEquals(1, count("PixelQuest", "exit called"));
    }

    @Test
    public void exitFinishesTheLauncherAndEndsTheProcess() {
        Game.launch();
        Activity launcher = AnySDKInit.mContext;
        final int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        // Catches System.exit: checkExit records the status and throws so the JVM keeps running,
        // while the empty checkPermission lets every other action, including putting the previous
        // manager back, go through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit stopped by the test");
            }
        });
        try {
            AppActivity.sdkManager.exit();
        } finally {
            // Restored whatever exit throws, so later tests run under the previous manager.
            System.setSecurityManager(before);
        }
        assertTrue(launcher.isFinishing());
        // The initial -1 would remain if System.exit had never been reached; 0 is the status it
        // got.
        assertEquals(0, status[0]);
    }
}
