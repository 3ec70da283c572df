/*
 * Holds an int content type, a picture URL string and a VideoBase as a JCE struct at tags 0 to 2.
 * readFrom decodes them in tag order, using a static VideoBase prototype shared by all instances
 * as the type for tag 2. writeTo emits the int always and the two references only when non-null.
 * equals, hashCode and display cover the same three fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ContentItem extends JceStruct
        implements Cloneable {

    public int iContentType = 0;

    public String sPicUrl = "";

    public VideoBase tVideo = null;

    /**
     * Shallow copy: the clone shares tVideo with its source.
     */
    public Object clone(){
        Object o = null;
        try {
            o = super.clone();
        }
        catch(CloneNotSupportedException e) {
        }
        return o;
    }

    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.iContentType, "iContentType");
        displayer.display(this.sPicUrl, "sPicUrl");
        displayer.display(this.tVideo, "tVideo");
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Exact class match, so subclasses never compare equal.
        if (ContentItem.class != other.getClass()) {
            return false;
        }
        ContentItem item = (ContentItem)other;
        if (!JceUtil.equals(this.iContentType, item.iContentType)) {
            return false;
        }
        if (!JceUtil.equals(this.sPicUrl, item.sPicUrl)) {
            return false;
        }
        if (!JceUtil.equals(this.tVideo, item.tVideo)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int[] hashes = new int[3];
        hashes[0] = JceUtil.hashCode(this.iContentType);
        hashes[1] = JceUtil.hashCode(this.sPicUrl);
        hashes[2] = JceUtil.hashCode(this.tVideo);
        return Arrays.hashCode(hashes);
    }

    /**
     * Created on the first readFrom and kept for every later call as the template for tag 2.
     */
    static VideoBase cachedTVideo;

    public void readFrom(JceInputStream stream) {
        // The current iContentType is the fallback when tag 0 is missing.
        this.iContentType = stream.read(this.iContentType, 0, false);
        this.sPicUrl = stream.readString(1, false);
        if (cachedTVideo == null) {
            cachedTVideo = new VideoBase();
        }
        this.tVideo = ((VideoBase)stream.read(cachedTVideo, 2, false));
    }

    /**
     * With tVideo null, as on a default instance, only tags 0 and 1 are written.
     */
    public void writeTo(JceOutputStream stream) {
        stream.write(this.iContentType, 0);
        if (this.sPicUrl != null) {
            stream.write(this.sPicUrl, 1);
        }
        if (this.tVideo != null) {
            stream.write(this.tVideo, 2);
        }
    }

    public ContentItem() {
    }

    /**
     * Stores arguments unchanged; a null sPicUrl or tVideo is later skipped by writeTo.
     */
    public ContentItem(int iContentType, String sPicUrl, VideoBase tVideo) {
        this.iContentType = iContentType;
        this.sPicUrl = sPicUrl;
        this.tVideo = tVideo;
    }

    public String className() {
        return "VZM.ContentItem";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ContentItem";
    }

}
