/*
 * In-memory replacement for LeanCloud's IM client (its service can't be reached here): the receiver of a client's connection events.
 */
package com.avos.avoscloud.im.v2;

public abstract class AVIMClientEventHandler {
    public abstract void onClientOffline(AVIMClient client, int code);

    public abstract void onConnectionPaused(AVIMClient client);

    public abstract void onConnectionResume(AVIMClient client);
}
