/*
 * In-memory replacement for LeanCloud's IM client (its service can't be reached here): a message, stamped by the conversation that sends it.
 */
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    String from;
    String conversationId;
    String messageId;
    long timestamp;
    long receiptTimestamp;

    public String getFrom() {
        return from;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getReceiptTimestamp() {
        return receiptTimestamp;
    }

    /**
     * Always null in this stub; LeanCloud's returns the message's content.
     */
    public String getContent() {
        return null;
    }
}
