/*
 * In-memory replacement for LeanCloud's IM client (its service can't be reached here): a conversation as one client sees it. Members and messages are kept per conversation id
 * for the whole process.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVIMConversation {
    private static final Map<String, List<String>> members = new HashMap<String, List<String>>();
    private static final Map<String, List<AVIMMessage>> messages = new HashMap<String, List<AVIMMessage>>();
    private static int lastId = 0;

    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    static synchronized String create(List<String> memberIds) {
        String id = "conv-" + (++lastId);
        members.put(id, new ArrayList<String>(memberIds));
        messages.put(id, new ArrayList<AVIMMessage>());
        return id;
    }

    static synchronized String findByMembers(Set<String> memberIds) {
        for (Map.Entry<String, List<String>> entry : members.entrySet()) {
            if (new HashSet<String>(entry.getValue()).equals(memberIds)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void join(AVIMConversationCallback callback) {
        AVIMException error = null;
        synchronized (AVIMConversation.class) {
            List<String> ids = members.get(conversationId);
            if (ids == null) {
                error = new AVIMException("conversation not found: " + conversationId);
            } else if (!ids.contains(client.getClientId())) {
                ids.add(client.getClientId());
            }
        }
        callback.done(error);
    }

    /** Fails when the sender is not open; else stamps and stores the message, then hands it to every other member's open client. */
    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        // Stores and delivers in process and calls back on the caller's thread before returning,
        // where LeanCloud's send goes through its server and calls back later.
        if (!client.open) {
            callback.done(new AVIMException("client not open: " + client.getClientId()));
            return;
        }
        List<String> receivers;
        synchronized (AVIMConversation.class) {
            List<AVIMMessage> stored = messages.get(conversationId);
            if (stored == null) {
                callback.done(new AVIMException("conversation not found: " + conversationId));
                return;
            }
            message.from = client.getClientId();
            message.conversationId = conversationId;
            message.messageId = conversationId + "-" + (stored.size() + 1);
            // This device's clock stamps the message here; in LeanCloud the server stamps it.
            message.timestamp = System.currentTimeMillis();
            message.receiptTimestamp = message.timestamp;
            stored.add(message);
            receivers = new ArrayList<String>(members.get(conversationId));
        }
        callback.done(null);
        for (String id : receivers) {
            AVIMClient receiver = AVIMClient.find(id);
            if (receiver != client && receiver != null && receiver.open && AVIMMessageManager.defaultHandler != null) {
                AVIMMessageManager.defaultHandler.onMessage(message, new AVIMConversation(receiver, conversationId), receiver);
            }
        }
    }

    /** The latest limit messages, oldest first. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        queryMessages(null, Long.MAX_VALUE, limit, callback);
    }

    /** The limit messages before the one of msgId (or before timestamp), oldest first. */
    public void queryMessages(String msgId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
        List<AVIMMessage> before;
        synchronized (AVIMConversation.class) {
            List<AVIMMessage> stored = messages.get(conversationId);
            if (stored == null) {
                stored = new ArrayList<AVIMMessage>();
            }
            int end = stored.size();
            for (int i = 0; i < stored.size(); i++) {
                AVIMMessage m = stored.get(i);
                if (m.getMessageId().equals(msgId) || m.getTimestamp() > timestamp) {
                    end = i;
                    break;
                }
            }
            before = new ArrayList<AVIMMessage>(stored.subList(Math.max(0, end - limit), end));
        }
        callback.done(before, null);
    }
}
