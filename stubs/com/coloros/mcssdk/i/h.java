// Stand-in for the OPPO (ColorOS) push SDK (com.coloros.mcssdk), which no registry serves; written for this project.
package com.coloros.mcssdk.i;

/** One subscribed item (tag, alias or account) in the OPPO push callbacks. */
public class h {
    private String content;

    public h() {
    }

    public h(String content) {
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
