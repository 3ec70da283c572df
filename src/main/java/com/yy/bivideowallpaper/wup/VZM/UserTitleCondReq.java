/*
 * Carries only the caller's UserId, at tag 0, as a JCE struct. With tId null, writeTo emits
 * nothing at all, and readFrom decodes tag 0 through a static UserId prototype of its own, since
 * each request class keeps a separate cache_tId.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserTitleCondReq extends JceStruct implements Cloneable {

    /**
     * Created lazily on the first readFrom and reused by every later decode in this class.
     */
    static UserId cache_tId;
    public UserId tId = null;

    public UserTitleCondReq() {
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ce) {
        }
        return o;
    }

    public UserTitleCondReq(UserId tId) {
        this.tId = tId;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (null != this.tId) {
            os.write(this.tId, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) is.read(cache_tId, 0, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.display(this.tId, "tId");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        if (UserTitleCondReq.class != o.getClass()) {
            return false;
        }
        UserTitleCondReq t = (UserTitleCondReq) o;
        return JceUtil.equals(this.tId, t.tId);
    }

    @Override
    public int hashCode() {
        // One hash h yields 31 + h from Arrays.hashCode.
        int[] _hs = new int[] { JceUtil.hashCode(this.tId), };

        return Arrays.hashCode(_hs);
    }

    /**
     * Returns the JCE-style name, while fullClassName returns the Java one.
     */
    public String className() {
        return "VZM.UserTitleCondReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.UserTitleCondReq";
    }

}
