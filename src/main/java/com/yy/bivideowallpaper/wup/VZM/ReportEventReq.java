/*
 * Carries an event report as a JCE struct: the requesting user under tag 0, then the event type
 * and content strings under tags 1 and 2. All three fields can be null, so writeTo checks each one
 * separately, while readFrom reads all three tags as optional. equals and hashCode compare the
 * fields in tag order.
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
 * 事件上报协议
 */
public class ReportEventReq extends JceStruct implements Cloneable {

    /**
     * 申请人
     */
    public UserId tId = null;

    /**
     * 事件类型
     */
    public String sType = "";
    /**
     * Sent as tag 2. It starts empty, not null, so it is written unless it is cleared to null.
     */
    public String sContent = "";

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
        _ds.display(this.sType, "sType");
        _ds.display(this.sContent, "sContent");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o || ReportEventReq.class != o.getClass()) {
            return false;
        } else {
            ReportEventReq t = (ReportEventReq) o;
            // A request matches another only when the user, the type and the content all match,
            // checked in that order.
            return !JceUtil.equals(this.tId, t.tId) ? false :
                    (!JceUtil.equals(this.sType, t.sType) ? false : JceUtil.equals(this.sContent, t.sContent));
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.sType),
                JceUtil.hashCode(this.sContent)});
    }

    /**
     * Each field is written only when it is non-null. With the default empty strings, tags 1 and 2
     * are present even when tId is null, so a default instance writes just tags 1 and 2.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }

        if (null != this.sType) {
            _os.write(this.sType, 1);
        }

        if (null != this.sContent) {
            _os.write(this.sContent, 2);
        }
    }

    /**
     * Lazily created on the first decode by any instance, then kept as the template for tag 0.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }

        tId =  (UserId) _is.read(cache_tId, 0, false);
        // Strings are read without a fallback value, unlike the numeric fields in the other
        // structs here.
        sType =  _is.readString(1, false);
        sContent =  _is.readString(2, false);
    }

    public ReportEventReq(UserId tId, String sType, String sContent) {
        this.tId = tId;
        this.sType = sType;
        this.sContent = sContent;
    }

    public ReportEventReq() {
    }

    public String className() {
        return "VZM.ReportEventReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ReportEventReq";
    }
}
