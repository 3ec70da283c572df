// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), which no registry serves; written for this project.
package com.tencent.mm.sdk.modelmsg;

/** A web page link in a WeChat message. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject() {
    }

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
