// Stand-in for the OPPO (ColorOS) push SDK (com.coloros.mcssdk), which no registry serves; written for this project.
package com.coloros.mcssdk.mode;

/** One subscribed item (tag, alias or account) in the OPPO push callbacks. */
public class SubscribeResult {
    private String content;

    public SubscribeResult() {
    }

    public SubscribeResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return String.valueOf(content);
    }
}
