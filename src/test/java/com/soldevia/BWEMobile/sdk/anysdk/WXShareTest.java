/*
 * Tests WeChat sharing through sdkManager.doShare and the reply path through WXEntryActivity. What
 * reached the game's Lua is read from the bridge's log, and what reached WeChat from the WXAPI log
 * tag. Whether WeChat counts as installed is set by registering a package named com.tencent.mm
 * with Robolectric's package manager.
 */
package com.soldevia.BWEMobile.sdk.anysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Game;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXShareTest {

    @Test
    public void shareWithoutWeChatTellsLuaNotInstalled() throws Exception {
        Game.launch();
        // With no WeChat package the share is refused before any request: doShare gives false, Lua
        // gets -7, and the WXAPI log stays empty.
        assertFalse(AppActivity.sdkManager.doShare("https://example.org/page", "file:/none", "Title", "Desc", 5));
        JSONObject lua = Game.lastLua();
        assertEquals(-7, lua.getInt("retCode"));
        assertEquals("not installed wechat", lua.getString("errStr"));
        assertTrue(ShadowLog.getLogsForTag("WXAPI").isEmpty());
    }

    @Test
    public void shareWithWeChatSendsThePageToTheTimeline() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        File thumb = File.createTempFile("thumb", ".png");
        // Five bytes, matched below by thumb=5 in the logged request.
        Files.write(thumb.toPath(), new byte[] {1, 2, 3, 4, 5});
        Game.launch();

        // The last argument 6 must reach WeChat as scene=1, the timeline scene by this test's
        // name.
        assertTrue(AppActivity.sdkManager.doShare("https://example.org/page", thumb.toURI().toString(), "Title", "Desc", 6));
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("WXAPI");
        String req = sent.get(sent.size() - 1).msg;
        // Only the start and the end are fixed; whatever follows "transaction=webpage" up to "
        // url=" is not asserted.
        assertTrue(req, req.startsWith("sendReq scene=1 transaction=webpage"));
        assertTrue(req, req.endsWith(" url=https://example.org/page title=Title description=Desc thumb=5"));
    }

    @Test
    public void weChatAnswerGoesToLua() throws Exception {
        Game.launch();
        // An Intent carrying the fields of a WeChat reply; building the activity with it must
        // forward all four to Lua and finish the activity.
        Intent answer = new Intent().putExtra("errCode", -2).putExtra("errStr", "cancelled")
                .putExtra("transaction", "webpage1").putExtra("openId", "oid");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        JSONObject lua = Game.lastLua();
        assertEquals(-2, lua.getInt("retCode"));
        assertEquals("cancelled", lua.getString("errStr"));
        assertEquals("webpage1", lua.getString("transId"));
        assertEquals("oid", lua.getString("openid"));
        assertTrue(entry.isFinishing());
    }
}
