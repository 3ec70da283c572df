/*
 * Identifies the calling user as a JCE struct: numeric uid at tag 0, version string at tag 1, guid
 * at tag 2, token type at tag 3 and token string at tag 4. TrimUrlReq, UserInfoReq and
 * UserTitleCondReq embed it at their tag 0 and decode it through a static prototype built with the
 * public no-argument constructor. writeTo always emits lUid and iTokenType and emits the three
 * strings only when non-null.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserId extends JceStruct implements Cloneable {

    public long lUid = 0L;
    public String sVersion = "";
    public String sGuid = "";
    public int iTokenType = 0;
    public String sToken = "";

    public UserId() {
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ce) {
        }
        return o;
    }

    /**
     * The strings passed in become the fields directly, and any that is null is later skipped by
     * writeTo.
     */
    public UserId(long lUid, String sVersion, String sGuid, int iTokenType, String sToken) {
        this.lUid = lUid;
        this.sVersion = sVersion;
        this.sGuid = sGuid;
        this.iTokenType = iTokenType;
        this.sToken = sToken;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.lUid, 0);
        if (null != this.sVersion) {
            os.write(this.sVersion, 1);
        }
        if (null != this.sGuid) {
            os.write(this.sGuid, 2);
        }
        os.write(this.iTokenType, 3);
        if (null != this.sToken) {
            os.write(this.sToken, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Reads tags in the order writeTo writes them; changing a tag number on one side without
        // the other breaks round-tripping.
        this.lUid = is.read(this.lUid, 0, false);
        this.sVersion = is.readString(1, false);
        this.sGuid = is.readString(2, false);
        this.iTokenType = is.read(this.iTokenType, 3, false);
        this.sToken = is.readString(4, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.display(this.lUid, "lUid");
        ds.display(this.sVersion, "sVersion");
        ds.display(this.sGuid, "sGuid");
        ds.display(this.iTokenType, "iTokenType");
        ds.display(this.sToken, "sToken");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        // Exact-class check rather than instanceof, so a subclass instance is never equal to a
        // UserId.
        if (UserId.class != o.getClass()) {
            return false;
        }
        UserId t = (UserId) o;
        return JceUtil.equals(this.lUid, t.lUid) && JceUtil.equals(this.sVersion, t.sVersion)
                && JceUtil.equals(this.sGuid, t.sGuid) && JceUtil.equals(this.iTokenType, t.iTokenType)
                && JceUtil.equals(this.sToken, t.sToken);
    }

    @Override
    public int hashCode() {
        // Five hashes are combined as 31*acc+h starting from 1; for example, five zero component
        // hashes give 31^5 = 28629151.
        int[] _hs = new int[] { JceUtil.hashCode(this.lUid), JceUtil.hashCode(this.sVersion), JceUtil.hashCode(this.sGuid),
                JceUtil.hashCode(this.iTokenType), JceUtil.hashCode(this.sToken), };

        return Arrays.hashCode(_hs);
    }

    public String className() {
        return "VZM.UserId";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.UserId";
    }

}
