/*
 * In-memory replacement for LeanCloud's IM client (its service can't be reached here): holds the handler that every arriving message is handed to.
 */
package com.avos.avoscloud.im.v2;

public class AVIMMessageManager {
    static AVIMMessageHandler defaultHandler;

    public static void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        defaultHandler = handler;
    }
}
