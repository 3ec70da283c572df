// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), which no registry serves; written for this project.
package com.tencent.mm.sdk.modelmsg;

/** An emoji (animated image) file in a WeChat message. */
public class WXEmojiObject implements WXMediaMessage.IMediaObject {
    public String emojiPath;
}
