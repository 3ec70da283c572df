// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), which no registry serves; written for this project.
package com.tencent.mm.sdk.modelmsg;

/** A video link in a WeChat message. */
public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
