/*
 * Combines a user's UserBase record with relation and honor values as a JCE struct: the nested
 * UserBase at tag 0, then iRelation, iHonor and iHonorExpiryTime at tags 1 to 3. It is the type
 * that UserInfoRsp holds at its tag 0, and its own readFrom decodes the nested UserBase through a
 * static prototype.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserProfile extends JceStruct implements Cloneable {

    /**
     * UserBase prototype created on the first readFrom and then shared by all UserProfile
     * instances for decoding tag 0.
     */
    static UserBase cache_tBase;
    public UserBase tBase = null;
    public int iRelation = 0;
    public int iHonor = 0;
    public int iHonorExpiryTime = 0;

    public UserProfile() {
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
     * Keeps the given UserBase reference, so later changes to that object show through this
     * profile.
     */
    public UserProfile(UserBase tBase, int iRelation, int iHonor, int iHonorExpiryTime) {
        this.tBase = tBase;
        this.iRelation = iRelation;
        this.iHonor = iHonor;
        this.iHonorExpiryTime = iHonorExpiryTime;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // A null tBase is left out, but the three ints are always written, zeros included.
        if (null != this.tBase) {
            os.write(this.tBase, 0);
        }
        os.write(this.iRelation, 1);
        os.write(this.iHonor, 2);
        os.write(this.iHonorExpiryTime, 3);
    }

    @Override
    public void readFrom(JceInputStream is) {
        if (cache_tBase == null) {
            cache_tBase = new UserBase();
        }
        // The nested record is decoded before the int fields, matching the tag order used by
        // writeTo.
        this.tBase = (UserBase) is.read(cache_tBase, 0, false);
        this.iRelation = is.read(this.iRelation, 1, false);
        this.iHonor = is.read(this.iHonor, 2, false);
        this.iHonorExpiryTime = is.read(this.iHonorExpiryTime, 3, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.display(this.tBase, "tBase");
        ds.display(this.iRelation, "iRelation");
        ds.display(this.iHonor, "iHonor");
        ds.display(this.iHonorExpiryTime, "iHonorExpiryTime");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        if (UserProfile.class != o.getClass()) {
            return false;
        }
        UserProfile t = (UserProfile) o;
        return JceUtil.equals(this.tBase, t.tBase) && JceUtil.equals(this.iRelation, t.iRelation)
                && JceUtil.equals(this.iHonor, t.iHonor) && JceUtil.equals(this.iHonorExpiryTime, t.iHonorExpiryTime);
    }

    @Override
    public int hashCode() {
        // Four hashes are combined as 31*acc+h starting from 1, in the same field order that
        // equals uses.
        int[] _hs = new int[] { JceUtil.hashCode(this.tBase), JceUtil.hashCode(this.iRelation), JceUtil.hashCode(this.iHonor),
                JceUtil.hashCode(this.iHonorExpiryTime), };

        return Arrays.hashCode(_hs);
    }

    public String className() {
        return "VZM.UserProfile";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.UserProfile";
    }

}
