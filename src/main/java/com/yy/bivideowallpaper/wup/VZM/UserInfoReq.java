/*
 * Requests one user's information as a JCE struct: the caller's UserId at tag 0 and the numeric id
 * of the user being asked about at tag 1. tId is omitted from the output when null, while lUserId
 * is always written, 0 included.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserInfoReq extends JceStruct implements Cloneable {

    /**
     * Shared, lazily created UserId prototype handed to the stream when readFrom decodes tag 0;
     * one instance serves every UserInfoReq.
     */
    static UserId cache_tId;
    public UserId tId = null;
    public long lUserId = 0L;

    public UserInfoReq() {
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ce) {
        }
        return o;
    }

    public UserInfoReq(UserId tId, long lUserId) {
        this.tId = tId;
        this.lUserId = lUserId;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (null != this.tId) {
            os.write(this.tId, 0);
        }
        os.write(this.lUserId, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) is.read(cache_tId, 0, false);
        // The current lUserId is passed as the default for tag 1, so it survives a stream that
        // lacks the tag.
        this.lUserId = is.read(this.lUserId, 1, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.display(this.tId, "tId");
        ds.display(this.lUserId, "lUserId");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        if (UserInfoReq.class != o.getClass()) {
            return false;
        }
        UserInfoReq t = (UserInfoReq) o;
        // Both the nested UserId, compared through JceUtil.equals, and the numeric id must match.
        return JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.lUserId, t.lUserId);
    }

    @Override
    public int hashCode() {
        int[] _hs = new int[] { JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lUserId), };

        return Arrays.hashCode(_hs);
    }

    public String className() {
        return "VZM.UserInfoReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.UserInfoReq";
    }

}
