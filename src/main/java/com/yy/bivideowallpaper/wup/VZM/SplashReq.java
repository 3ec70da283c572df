/*
 * Wraps a single UserId as a JCE struct under tag 0. writeTo and readFrom must use the same tag,
 * and equals, hashCode and display cover only that field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

// 拉取开屏广告
public class SplashReq extends JceStruct implements Cloneable{
    public UserId tId = null;

    public SplashReq() {
    }

    public SplashReq(UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "VZM.SplashReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.SplashReq";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // With tId null the struct encodes to nothing, since tag 0 is skipped.
        if (null != tId) {
            _os.write(tId, 0);
        }
    }

    /**
     * Static template shared by every instance and created on the first decode; it names the
     * struct type read from tag 0.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // The false flag makes tag 0 optional on input.
        tId = (UserId)_is.read(cache_tId, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // An exact class match is required, so subclasses never compare equal.
        if (null == o || SplashReq.class != o.getClass()) {
            return false;
        }

        SplashReq t = (SplashReq) o;
        return (
                JceUtil.equals(this.tId, t.tId));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[] { JceUtil.hashCode(this.tId) });
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {}
        return o;
    }
}
