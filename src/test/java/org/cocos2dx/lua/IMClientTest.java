/*
 * Drives the static IMClient methods the game's Lua calls against the in-memory LeanCloud stub,
 * and reads each answer back from the last Lua callback. Every test launches the app first and
 * uses its own client ids, because the stub keeps clients, members and messages for the whole
 * process, so state from earlier tests stays around.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMClientTest {

    @Before
    public void launch() {
        Game.launch();
    }

    /** Opens cid through IMClient and makes its private conversation with peer; gives its id. */
    private static String privateConv(String cid, String peer) throws Exception {
        IMClient.openWithClientId(cid, 1);
        assertEquals("success", Game.lastLua().getString("msg"));
        IMClient.createPrivateConv(peer, 2);
        JSONObject made = Game.lastLua();
        assertTrue(made.getBoolean("success"));
        // The stub calls back on this thread, so the answer is already the last Lua call when
        // createPrivateConv returns.
        return made.getString("conv_id");
    }

    @Test
    public void peerMessageReachesTheReceiveCallback() throws Exception {
        String conv = privateConv("alice", "bob");
        IMClient.setReceiveCallback(3);
        // Bob must be open or the stub refuses his send; alice, opened by privateConv, is then the
        // one other member handed the message.
        AVIMClient bob = AVIMClient.getInstance("bob");
        bob.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
            }
        });
        AVIMTextMessage hello = new AVIMTextMessage();
        hello.setText("hello");
        // This attribute must come back as a top-level "extra" field of the message JSON that Lua
        // gets.
        hello.setAttrs(Collections.<String, Object>singletonMap("extra", "1"));
        bob.getConversation(conv).sendMessage(hello, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
            }
        });
        JSONObject lua = Game.lastLua();
        assertEquals(conv, lua.getString("conv_id"));
        JSONObject msg = new JSONObject(lua.getString("msg"));
        assertEquals("bob", msg.getString("clientId"));
        assertEquals("hello", msg.getString("text"));
        assertEquals("1", msg.getString("extra"));
    }

    @Test
    public void historyGivesTheLatestOrThoseBefore() throws Exception {
        String conv = privateConv("carol", "erin");
        for (String text : new String[] {"one", "two", "three"}) {
            // The stub stores each send in order, with message ids ending -1, -2 and -3.
            IMClient.sendMsg(conv, text, "0", 4);
            assertEquals("send success", Game.lastLua().getString("msg"));
        }
        // An empty id with "0" as the timestamp must give the latest messages: with limit 2 that
        // is two, then three, oldest first.
        IMClient.getHistory(conv, "", "0", 2, 5);
        JSONArray latest = new JSONArray(Game.lastLua().getString("msg"));
        assertEquals(2, latest.length());
        assertEquals("two", latest.getJSONObject(0).getString("text"));
        assertEquals("three", latest.getJSONObject(1).getString("text"));

        JSONObject two = latest.getJSONObject(0);
        // Paging back from two's id and timestamp: the stub cuts at the first message with that
        // id, so only one remains before it, even with limit 10.
        IMClient.getHistory(conv, two.getString("messageId"), String.valueOf(two.getLong("sendTimestamp")), 10, 5);
        JSONArray before = new JSONArray(Game.lastLua().getString("msg"));
        assertEquals(1, before.length());
        assertEquals("one", before.getJSONObject(0).getString("text"));
    }

    @Test
    public void sendOnALostConnectionAnswersFailure() throws Exception {
        String conv = privateConv("ivan", "judy");
        // Closing ivan's client stands for a lost connection; the stub then fails his sends
        // without storing them.
        AVIMClient.getInstance("ivan").close(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
            }
        });
        IMClient.sendMsg(conv, "lost", "0", 4);
        JSONObject lua = Game.lastLua();
        assertFalse(lua.getBoolean("success"));
        // Even the failure answer must carry the conversation's id.
        assertEquals(conv, lua.getString("conv_id"));
    }

    @Test
    public void joinAndUnknownConversations() throws Exception {
        String conv = privateConv("frank", "grace");
        // heidi is not a member; the stub ignores the tag, and joining adds heidi to the existing
        // members.
        IMClient.openWithClientId("heidi", "mobile", 1);
        IMClient.joinWithId(conv, 6);
        assertTrue(Game.lastLua().getBoolean("success"));

        // An unknown id fails in the stub's join and again at send.
        IMClient.joinWithId("no-such-conv", 6);
        assertFalse(Game.lastLua().getBoolean("success"));
        IMClient.sendMsg("no-such-conv", "lost", "0", 4);
        JSONObject lua = Game.lastLua();
        assertFalse(lua.getBoolean("success"));
        // Lua's msg must be exactly "conversation not found", without the id that the stub's
        // exception text adds.
        assertEquals("conversation not found", lua.getString("msg"));
    }
}
