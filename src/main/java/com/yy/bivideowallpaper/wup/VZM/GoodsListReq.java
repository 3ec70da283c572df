/*
 * Jce request pairing a UserId at tag 0 with an int goods type at tag 1. writeTo omits a null tId,
 * and readFrom decodes it through the static cache_tId template, so a request can be built with
 * just a type.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Asks for the goods of one goods type, on behalf of tId.
 */
public class GoodsListReq extends JceStruct implements Cloneable {

    /**
     * Shared by every instance and created on the first read; it only tells the stream which
     * struct type to decode at tag 0.
     */
    static UserId cache_tId;

    /**
     * 用户信息
     */
    public UserId tId = null;
    /**
     * 商品类型
     */
    public int iGoodsType = 0;

    public GoodsListReq() {
    }

    public GoodsListReq(UserId tId, int iGoodsType) {
        this.tId = tId;
        this.iGoodsType = iGoodsType;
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
        _ds.display(this.iGoodsType, "iGoodsType");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (GoodsListReq.class != o.getClass()) {
            return false;
        } else {
            GoodsListReq t = (GoodsListReq) o;
            return JceUtil.equals(this.tId, t.tId)
                    && JceUtil.equals(this.iGoodsType, t.iGoodsType);
        }
    }

    public int hashCode() {
        int[] _hs = new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iGoodsType)};
        return Arrays.hashCode(_hs);
    }

    public void readFrom(JceInputStream _is) {
        // The template is created lazily, on the first readFrom of any GoodsListReq.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // The struct read is cast back to UserId; with false, a stream lacking tag 0 is accepted.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.iGoodsType = _is.read(this.iGoodsType, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        // Leaving a null tId out still lets tag 1 be read, since the reader treats tag 0 as
        // optional.
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        // Tag 1 is always written, so a type of 0 is still sent explicitly.
        _os.write(this.iGoodsType, 1);
    }

    public String className() {
        return "VZM.GoodsListReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.GoodsListReq";
    }
}
