/*
 * In-memory replacement for LeanCloud's IM client (its service can't be reached here): a text message with attributes; its content is both as JSON.
 */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.Map;

import org.json.JSONObject;

public class AVIMTextMessage extends AVIMMessage {
    private String text;
    private Map<String, Object> attrs;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    @Override
    public String getContent() {
        JSONObject content = new JSONObject();
        try {
            content.put("text", text);
            content.put("attrs", attrs == null ? null : new JSONObject(attrs));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }
}
