/*
 * In-memory replacement for LeanCloud's IM client (its service can't be reached here): a failed call.
 */
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    public AVIMException(String message) {
        super(message);
    }
}
