/*
 * Jce message holding one int, which readFrom and writeTo move through tag 0. equals, hashCode and
 * display all cover that same field, so two responses match exactly when their counts match.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Unread count of the follow list at tag 0.
 */
public class FollowListUnreadNumRsp extends JceStruct implements Cloneable {

    /**
     * 未读数
     */
    public int iNum = 0;

    public FollowListUnreadNumRsp() {
    }

    public FollowListUnreadNumRsp(int iNum) {
        this.iNum = iNum;
    }

    /**
     * Returns a copy from the superclass clone, or null if that call throws.
     */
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
        _ds.display(this.iNum, "iNum");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (FollowListUnreadNumRsp.class != o.getClass()) {
            return false;
        } else {
            FollowListUnreadNumRsp t = (FollowListUnreadNumRsp) o;
            // The exact class check above means a subclass instance never equals this one.
            return JceUtil.equals(this.iNum, t.iNum);
        }
    }

    public int hashCode() {
        int[] _hs = new int[]{JceUtil.hashCode(this.iNum)};
        return Arrays.hashCode(_hs);
    }

    public void readFrom(JceInputStream _is) {
        // Tag 0 is read as optional (false), so a stream without it still decodes; the current
        // value is handed over as the fallback.
        this.iNum = _is.read(this.iNum, 0, false);
    }

    public void writeTo(JceOutputStream _os) {
        // The tag must stay 0 on both sides for the peer to decode the count.
        _os.write(this.iNum, 0);
    }

    public String className() {
        return "VZM.FollowListUnreadNumRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.FollowListUnreadNumRsp";
    }
}
