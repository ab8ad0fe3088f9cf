/*
 * In-memory replacement for LeanCloud's IM client (its service can't be reached here): one client per id in this process; an open client is handed the messages of its
 * conversations.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new HashMap<String, AVIMClient>();

    private final String clientId;
    boolean open = false;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    /** The tag only marks the device kind of a login: the client of an id is the same. */
    public static AVIMClient getInstance(String clientId, String tag) {
        return getInstance(clientId);
    }

    static synchronized AVIMClient find(String clientId) {
        return clients.get(clientId);
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Sets open and calls back at once on the caller's thread; LeanCloud's open connects to its
     * server and reports later.
     */
    public void open(AVIMClientCallback callback) {
        open = true;
        callback.done(this, null);
    }

    /** Ends the connection, as a lost network does: sends fail until the client opens again. */
    public void close(AVIMClientCallback callback) {
        open = false;
        callback.done(this, null);
    }

    /** A unique conversation is the one that already has exactly these members, if any. */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   boolean isTransient, boolean isUnique, AVIMConversationCreatedCallback callback) {
        List<String> all = new ArrayList<String>(members);
        if (!all.contains(clientId)) {
            all.add(clientId);
        }
        String id = isUnique ? AVIMConversation.findByMembers(new HashSet<String>(all)) : null;
        if (id == null) {
            id = AVIMConversation.create(all);
        }
        callback.done(new AVIMConversation(this, id), null);
    }

    public AVIMConversation getConversation(String conversationId) {
        return new AVIMConversation(this, conversationId);
    }
}
