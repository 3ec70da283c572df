/*
 * Carries a report filed against some target as a JCE struct. The reporting user is tag 0,
 * followed by two ints and two longs under tags 1 to 4. writeTo emits the tags in order, and
 * readFrom reads them back as optional fields. equals, hashCode and display visit the five fields
 * in that same order, so a change to the layout has to touch all of them together.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * <p/>
 * 举报评论
 */
public class ReportEvilReq extends JceStruct implements Cloneable {

    /**
     * 请求人，也是举报者
     */
    public UserId tId = null;

    /**
     * 理由
     */
    public int iReason = 0;

    /**
     * Travels as tag 2 next to iReason and defaults to 0.
     */
    public int iType = 0;

    /**
     * 目标id
     */
    public long lId = 0;

    /**
     * Travels as tag 4, the last field, and defaults to 0.
     */
    public long lExId = 0;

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
        _ds.display(this.iReason, "iReason");
        _ds.display(this.iType, "iType");
        _ds.display(this.lId, "lId");
        _ds.display(this.lExId, "lExId");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o || ReportEvilReq.class != o.getClass()) {
            return false;
        } else {
            ReportEvilReq t = (ReportEvilReq) o;
            // Each nested conditional returns false at the first field that differs. lExId decides
            // the result only when the other four are equal.
            return !JceUtil.equals(this.tId, t.tId) ? false :
                    (!JceUtil.equals(this.iReason, t.iReason) ? false :
                            (!JceUtil.equals(this.iType, t.iType) ? false :
                                    (!JceUtil.equals(this.lId, t.lId) ? false :
                                            JceUtil.equals(this.lExId, t.lExId))));
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iReason),
                JceUtil.hashCode(this.iType), JceUtil.hashCode(this.lId), JceUtil.hashCode(this.lExId)});
    }

    /**
     * Only tId can be left out. The four numeric fields are always written, so a report with a
     * null user still carries tags 1 to 4.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }

        _os.write(this.iReason, 1);
        _os.write(this.iType, 2);
        _os.write(this.lId, 3);
        _os.write(this.lExId, 4);
    }

    /**
     * Shared by all instances and created on the first readFrom call, where it acts as the
     * template for the tag 0 user id.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }

        tId =  (UserId) _is.read(cache_tId, 0, false);
        iReason = _is.read(iReason, 1, false);
        iType = _is.read(iType, 2, false);
        lId = _is.read(lId, 3, false);
        lExId = _is.read(lExId, 4, false);
    }

    public ReportEvilReq(UserId tId, int iReason, int iType, long lId, long lExId) {

        this.tId = tId;
        this.iReason = iReason;
        this.iType = iType;
        this.lId = lId;
        this.lExId = lExId;
    }

    public ReportEvilReq() {
    }

    public String className() {
        return "VZM.ReportEvilReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ReportEvilReq";
    }
}
