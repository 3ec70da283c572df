// Stand-in for the vivo push SDK (com.vivo.push), which no registry serves; written for this project.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

/** A vivo push notification: its id, title, content and custom parameters. */
public class UPSNotificationMessage {
    private long msgId;
    private String title;
    private String content;
    private Map<String, String> params = new HashMap<>();

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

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

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
