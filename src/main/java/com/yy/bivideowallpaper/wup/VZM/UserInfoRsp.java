/*
 * Wraps the reply to a user-information request as a JCE struct holding a single UserProfile at
 * tag 0. Writing skips a null profile, and reading decodes tag 0 through a static UserProfile
 * prototype that is created on first use and shared by all instances.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserInfoRsp extends JceStruct implements Cloneable {

    static UserProfile cache_tProfile;
    public UserProfile tProfile = null;

    public UserInfoRsp() {
    }

    /**
     * Returns super.clone's result; a swallowed CloneNotSupportedException yields null.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ce) {
        }
        return o;
    }

    public UserInfoRsp(UserProfile tProfile) {
        this.tProfile = tProfile;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (null != this.tProfile) {
            os.write(this.tProfile, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        if (cache_tProfile == null) {
            cache_tProfile = new UserProfile();
        }
        this.tProfile = (UserProfile) is.read(cache_tProfile, 0, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.display(this.tProfile, "tProfile");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        if (UserInfoRsp.class != o.getClass()) {
            return false;
        }
        UserInfoRsp t = (UserInfoRsp) o;
        return JceUtil.equals(this.tProfile, t.tProfile);
    }

    @Override
    public int hashCode() {
        // With a single field, Arrays.hashCode gives 31 + h, where h is the profile's hash; for
        // example h = 0 gives 31.
        int[] _hs = new int[] { JceUtil.hashCode(this.tProfile), };

        return Arrays.hashCode(_hs);
    }

    /**
     * The JCE-style and Java names are literals, so they must be edited by hand if the class is
     * renamed or moved.
     */
    public String className() {
        return "VZM.UserInfoRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.UserInfoRsp";
    }

}
