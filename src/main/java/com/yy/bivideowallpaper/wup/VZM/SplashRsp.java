/*
 * Holds an Advertisement struct and an int, iShowTime, as a JCE struct under tags 0 and 1. A
 * static Advertisement template, created on the first readFrom, tells the stream what to decode at
 * tag 0. writeTo and readFrom share the tag numbers.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SplashRsp extends JceStruct implements Cloneable{
    public Advertisement tAd = null;
    public int iShowTime = 0;

    public SplashRsp() {
    }

    public SplashRsp(Advertisement tAd, int iShowTime) {
        this.tAd = tAd;
        this.iShowTime = iShowTime;
    }

    public String className() {
        return "VZM.SplashRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.SplashRsp";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // tAd is left out when null, but iShowTime is always written, so tag 1 appears even when
        // it is 0.
        if (null != tAd) {
            _os.write(tAd, 0);
        }
        _os.write(iShowTime, 1);
    }

    static Advertisement cache_tAd;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tAd) {
            cache_tAd = new Advertisement();
        }
        tAd = (Advertisement)_is.read(cache_tAd, 0, false);
        // If tag 1 is absent, iShowTime keeps the value passed in, which is 0 on a new object.
        iShowTime = _is.read(iShowTime, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tAd, "tAd");
        _ds.display(iShowTime, "iShowTime");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The getClass() check limits equality to exact SplashRsp instances.
        if (null == o || SplashRsp.class != o.getClass()) {
            return false;
        }

        SplashRsp t = (SplashRsp) o;
        return (
                JceUtil.equals(this.tAd, t.tAd) &&
                JceUtil.equals(this.iShowTime, t.iShowTime));
    }

    @Override
    public int hashCode() {
        // The hash is built from both fields equals compares, in the same order.
        return Arrays.hashCode(new int[] { JceUtil.hashCode(this.tAd), JceUtil.hashCode(this.iShowTime) });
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
