/*
 * Jce request whose only field is a UserId at tag 0, written only when set and read through a
 * lazily created static template. equals, hashCode and display cover just that field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request with a single field, tId on tag 0, sent when the app launches.
 */
public class LaunchReq extends JceStruct implements Cloneable {

    /**
     * Type template for the tag 0 read, created on first use and shared across instances.
     */
    static UserId cache_tId;

    /**
     * 用户信息
     */
    public UserId tId = null;

    public LaunchReq() {
    }

    public LaunchReq(UserId tId) {
        this.tId = tId;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (LaunchReq.class != o.getClass()) {
            return false;
        } else {
            LaunchReq t = (LaunchReq) o;
            // Two requests are equal when their UserIds compare equal through JceUtil; the class
            // must match exactly.
            return JceUtil.equals(this.tId, t.tId);
        }
    }

    public int hashCode() {
        int[] _hs = new int[]{JceUtil.hashCode(this.tId)};
        return Arrays.hashCode(_hs);
    }

    public void readFrom(JceInputStream _is) {
        // Only readFrom touches the template, so a request that is only built and written never
        // creates it.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
    }

    public void writeTo(JceOutputStream _os) {
        // With no tId, writeTo emits no tags at all.
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
    }

    public String className() {
        return "VZM.LaunchReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.LaunchReq";
    }
}
