/*
 * Jce response whose one field, a UserProfile at tag 0, is decoded through a lazily created static
 * template and written only when present. equals, hashCode and display all use that field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Response wrapping the logged-in user's UserProfile at tag 0.
 */
public class LoginRsp extends JceStruct implements Cloneable {

    /**
     * Created by the first readFrom and shared by all LoginRsp objects; it only fixes the struct
     * type for the tag 0 read.
     */
    static UserProfile cache_tProfile;

    /**
     * 用户资料
     */
    public UserProfile tProfile = null;

    public LoginRsp() {
    }

    public LoginRsp(UserProfile tProfile) {
        this.tProfile = tProfile;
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
        _ds.display(this.tProfile, "tProfile");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (LoginRsp.class != o.getClass()) {
            return false;
        } else {
            LoginRsp t = (LoginRsp) o;
            // Equality rests wholly on the profiles compared through JceUtil, after an exact class
            // check.
            return JceUtil.equals(this.tProfile, t.tProfile);
        }
    }

    public int hashCode() {
        int[] _hs = new int[]{JceUtil.hashCode(this.tProfile)};
        return Arrays.hashCode(_hs);
    }

    public void readFrom(JceInputStream _is) {
        if (null == cache_tProfile) {
            cache_tProfile = new UserProfile();
        }
        // With false, a response lacking tag 0 still decodes; the cast restores the UserProfile
        // type.
        this.tProfile = (UserProfile) _is.read(cache_tProfile, 0, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null profile writes no tags at all, so the encoded response is empty.
        if (null != this.tProfile) {
            _os.write(this.tProfile, 0);
        }
    }

    public String className() {
        return "VZM.LoginRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.LoginRsp";
    }
}
