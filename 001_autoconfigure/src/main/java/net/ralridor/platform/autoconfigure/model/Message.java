/*
 * Plain holder for one push notification: title, body text and a string-to-string map of extra
 * data. It has bare getters and setters and no checks, so any field may stay null.
 */
package net.ralridor.platform.autoconfigure.model;

import java.util.Map;

/**
 * 推送消息：标题、内容以及附加数据
 */
public class Message {
    private String title;
    private String content;
    private Map<String, String> payload;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getPayload() {
        return payload;
    }

    public void setPayload(Map<String, String> payload) {
        this.payload = payload;
    }
}
