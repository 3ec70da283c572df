/*
 * Holds a UserId under tag 0, an int iGoodsType under tag 1 and a long lGoodsId under tag 2, and
 * reads and writes them in the JCE tagged format. writeTo always writes the two numbers but writes
 * the UserId only when it is set. readFrom decodes the UserId through the static cache_tId
 * template, which is created on the first read and shared by every instance. equals, hashCode and
 * display cover the same three fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class QueryPaymentReq extends JceStruct implements Cloneable {

    /**
     * tId starts null, so a default instance writes only tags 1 and 2, both with value 0.
     */
    public QueryPaymentReq() {
    	this.tId = null;
    	this.iGoodsType = 0;
    	this.lGoodsId = 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (null == o) {
            return false;
        }

        Class c;

        c = o.getClass();
        // Only the exact class matches; a subclass instance never compares equal.
        if (QueryPaymentReq.class == c) {
            QueryPaymentReq obj = (QueryPaymentReq) o;

            if (!JceUtil.equals(tId, obj.tId)) {
                return false;
            }
            if (!JceUtil.equals(iGoodsType, obj.iGoodsType)) {
                return false;
            }
            if (!JceUtil.equals(lGoodsId, obj.lGoodsId)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(iGoodsType),
                JceUtil.hashCode(lGoodsId),
        });
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(tId, "tId");
        _ds.display(iGoodsType, "iGoodsType");
        _ds.display(lGoodsId, "lGoodsId");
    }

    public void readFrom(JceInputStream _is) {
        // Builds the shared template once; later reads on any instance reuse it.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // The numbers pass their current values, which remain when tag 1 or tag 2 is missing.
        this.iGoodsType = _is.read(this.iGoodsType, 1, false);
        this.lGoodsId = _is.read(this.lGoodsId, 2, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null tId drops tag 0. new QueryPaymentReq(null, 3, 7L) writes tag 1 with 3 and tag 2
        // with 7.
        if (null != this.tId) {
            _os.write(tId, 0);
        }
        _os.write(this.iGoodsType, 1);
        _os.write(this.lGoodsId, 2);
    }

    public String className() {
        return "VZM.QueryPaymentReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.QueryPaymentReq";
    }

    public UserId tId;
    public int iGoodsType;
    public long lGoodsId;

    /**
     * Stores the arguments as given; a null tId is allowed and only affects whether tag 0 is
     * written.
     */
    public QueryPaymentReq(UserId tId, int iGoodsType, long lGoodsId) {
        this.tId = tId;
        this.iGoodsType = iGoodsType;
        this.lGoodsId = lGoodsId;
    }

    /**
     * Static decoding template shared by all instances.
     */
    static UserId cache_tId;

}
