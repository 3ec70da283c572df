/*
 * Requests a notification count as a JCE struct: a UserId under tag 0 and an int source under tag
 * 1. readFrom decodes the nested UserId using a shared static template that it creates on first
 * use. writeTo omits tId when it is null. equals and hashCode compare and combine both fields.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class NotificationAmountReq extends JceStruct implements Cloneable {

    /**
     * Null by default, so a default-built request writes only iSrc.
     */
    public UserId tId = null;

    /**
     * 消息来源
     **/
    public int iSrc = 0;

    public NotificationAmountReq() {
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(this.tId, "tId");
        _os.display(this.iSrc, "iSrc");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else {
            if (NotificationAmountReq.class != o.getClass()) {
                return false;
            } else {
                NotificationAmountReq t = (NotificationAmountReq) o;
                return JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.iSrc, t.iSrc);
            }
        }
    }

    public int hashCode() {
        int[] array = new int[2];
        array[0] = JceUtil.hashCode(this.tId);
        array[1] = JceUtil.hashCode(this.iSrc);
        return Arrays.hashCode(array);
    }

    /**
     * Static template shared by all instances. It is built once on the first readFrom and handed
     * to every later read as the UserId to decode at tag 0.
     */
    static UserId cache_tId = null;

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // The result is cast back to UserId and replaces tId. iSrc keeps its value if tag 1 is
        // absent.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.iSrc = _is.read(this.iSrc, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        _os.write(this.iSrc, 1);
    }

    public NotificationAmountReq(UserId tId, int iSrc) {
        this.tId = tId;
        this.iSrc = iSrc;
    }

    public String className() {
        return "VZM.NotificationAmountReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.NotificationAmountReq";
    }
}
