// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), which no registry serves; written for this project.
package com.tencent.mm.sdk.modelmsg;

/**
 * A message for WeChat: title, description, thumbnail bytes and the shared object.
 */
public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
