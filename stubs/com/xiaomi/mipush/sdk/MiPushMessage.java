// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves; written for this project.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** A message pushed to the app: its content and the topic or alias it was sent to. */
public class MiPushMessage implements Serializable {
    private String messageId;
    private String content;
    private String topic;
    private String alias;

    public MiPushMessage() {
    }

    public MiPushMessage(String messageId, String content, String topic, String alias) {
        this.messageId = messageId;
        this.content = content;
        this.topic = topic;
        this.alias = alias;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", content=" + content + ", topic=" + topic + ", alias=" + alias + "}";
    }
}
