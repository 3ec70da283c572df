/*
 * Wraps one UserId as a JCE struct under tag 0, with equals, hashCode and display built on that
 * field. readFrom decodes tag 0 using a static UserId template, and writeTo omits the tag when tId
 * is null.
 */
package com.yy.bivideowallpaper.wup.VZM;

import java.util.Arrays;

public class AntiCodeReq extends com.duowan.taf.jce.JceStruct implements Cloneable {
    /**
     * Template for decoding tag 0; it is created on the first readFrom and shared by every
     * AntiCodeReq.
     */
    static UserId cache_tId;
    public  UserId tId = null;

    public AntiCodeReq() {
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return (Object) o;
    }

    public void display(StringBuilder sb, int level) {
        new com.duowan.taf.jce.JceDisplayer(sb, level).display(this.tId, "tId");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        Class c = o.getClass();
        if (AntiCodeReq.class != c) {
            return false;
        }
        if (!com.duowan.taf.jce.JceUtil.equals(this.tId, ((AntiCodeReq) o).tId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{com.duowan.taf.jce.JceUtil.hashCode(this.tId)});
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The field is optional on read, and tId is replaced by what the decoder returns for tag
        // 0.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        // A null tId encodes as an empty struct.
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
    }

    public AntiCodeReq(UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "VZM.AntiCodeReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.AntiCodeReq";
    }
}
