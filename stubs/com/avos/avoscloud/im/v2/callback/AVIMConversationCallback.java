/*
 * In-memory replacement for LeanCloud's IM client (its service can't be reached here): the answer to join and sendMessage.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
