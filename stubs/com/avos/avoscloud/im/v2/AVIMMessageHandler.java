/*
 * In-memory replacement for LeanCloud's IM client (its service can't be reached here): the receiver of messages that arrive for an open client.
 */
package com.avos.avoscloud.im.v2;

public abstract class AVIMMessageHandler {
    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }
}
