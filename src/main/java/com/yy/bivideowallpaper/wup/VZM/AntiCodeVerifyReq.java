/*
 * Pairs a UserId at tag 0 with a result string at tag 1 as a JCE struct. readFrom decodes the
 * UserId through a lazily built static template and reads the string as an optional field. writeTo
 * skips whichever of the two is null. equals, hashCode and display all cover both fields in tag
 * order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import java.util.Arrays;

public class AntiCodeVerifyReq extends com.duowan.taf.jce.JceStruct implements Cloneable {
    /**
     * Shared UserId template for tag 0, separate from the one AntiCodeReq keeps; it is built on
     * the first readFrom.
     */
    static UserId cache_tId;
    public  UserId tId = null;
    public  String sResult = "";

    public AntiCodeVerifyReq() {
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
        com.duowan.taf.jce.JceDisplayer _os = new com.duowan.taf.jce.JceDisplayer(sb, level);
        _os.display(this.tId, "tId");
        _os.display(this.sResult, "sResult");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        Class c = o.getClass();
        // Requires an exact class match, so subclasses never compare equal.
        if (AntiCodeVerifyReq.class != c) {
            return false;
        }
        AntiCodeVerifyReq antiCodeVerifyReq = (AntiCodeVerifyReq) o;
        if (!com.duowan.taf.jce.JceUtil.equals(this.tId, antiCodeVerifyReq.tId) || !com.duowan.taf.jce.JceUtil.equals(this.sResult, antiCodeVerifyReq.sResult)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{com.duowan.taf.jce.JceUtil.hashCode(this.tId), com.duowan.taf.jce.JceUtil.hashCode(this.sResult)});
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // sResult is replaced by whatever the decoder returns for tag 1, with no current value
        // passed as a fallback.
        this.sResult = _is.readString(1, false);
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        // For example, with tId null and sResult set, only tag 1 is written.
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        if (this.sResult != null) {
            _os.write(this.sResult, 1);
        }
    }

    public AntiCodeVerifyReq(UserId tId, String sResult) {
        this.tId = tId;
        this.sResult = sResult;
    }

    public String className() {
        return "VZM.AntiCodeVerifyReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.AntiCodeVerifyReq";
    }
}
