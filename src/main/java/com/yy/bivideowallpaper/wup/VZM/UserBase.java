/*
 * Describes a user's base record as a JCE struct with fourteen serialized fields, tags 0 through
 * 13 in declaration order, from lUid through iFirstLoginTime. writeTo emits every primitive
 * unconditionally and every string only when non-null; readFrom reads the same tags with required
 * set to false. equals, hashCode and display each visit all fourteen fields in that same order, so
 * adding a field means touching the field list, the full constructor, the two stream methods and
 * these three methods together.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserBase extends JceStruct implements Cloneable {

    static int cache_eGender;
    public long lUid = 0L;
    public String sNickname = "";
    public String sIcon = "";
    /**
     * The gender is kept as an int code, not the enum, defaulting to the integer value of
     * GenderType.male, and travels as tag 3.
     */
    public int eGender = com.yy.bivideowallpaper.wup.VZM.GenderType.male.getValue();
    public String sRemark = "";
    public long lQQ = 0L;
    public String sPhone = "";
    public int iFavorNum = 0;
    public long lVideoPlayNum = 0L;
    public int iFansNum = 0;
    public int iFollowNum = 0;
    public int iLoginMethod = 0;
    public int iUserTitle = 0;
    public int iFirstLoginTime = 0;

    public UserBase() {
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
     * Stores each argument as given; string arguments may be null, in which case writeTo omits
     * their tags.
     */
    public UserBase(long lUid, String sNickname, String sIcon, int eGender, String sRemark, long lQQ,
            String sPhone, int iFavorNum, long lVideoPlayNum, int iFansNum, int iFollowNum,
            int iLoginMethod, int iUserTitle, int iFirstLoginTime) {
        this.lUid = lUid;
        this.sNickname = sNickname;
        this.sIcon = sIcon;
        this.eGender = eGender;
        this.sRemark = sRemark;
        this.lQQ = lQQ;
        this.sPhone = sPhone;
        this.iFavorNum = iFavorNum;
        this.lVideoPlayNum = lVideoPlayNum;
        this.iFansNum = iFansNum;
        this.iFollowNum = iFollowNum;
        this.iLoginMethod = iLoginMethod;
        this.iUserTitle = iUserTitle;
        this.iFirstLoginTime = iFirstLoginTime;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // lUid is written even when 0, unlike the string fields below, which are skipped when
        // null.
        os.write(this.lUid, 0);
        if (null != this.sNickname) {
            os.write(this.sNickname, 1);
        }
        if (null != this.sIcon) {
            os.write(this.sIcon, 2);
        }
        os.write(this.eGender, 3);
        if (null != this.sRemark) {
            os.write(this.sRemark, 4);
        }
        os.write(this.lQQ, 5);
        if (null != this.sPhone) {
            os.write(this.sPhone, 6);
        }
        os.write(this.iFavorNum, 7);
        os.write(this.lVideoPlayNum, 8);
        os.write(this.iFansNum, 9);
        os.write(this.iFollowNum, 10);
        os.write(this.iLoginMethod, 11);
        os.write(this.iUserTitle, 12);
        os.write(this.iFirstLoginTime, 13);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Each primitive read passes the field's current value as the default, so fields absent
        // from the stream keep their prior values; for example lQQ stays 0 on a new instance if
        // tag 5 is missing.
        this.lUid = is.read(this.lUid, 0, false);
        this.sNickname = is.readString(1, false);
        this.sIcon = is.readString(2, false);
        this.eGender = is.read(this.eGender, 3, false);
        this.sRemark = is.readString(4, false);
        this.lQQ = is.read(this.lQQ, 5, false);
        this.sPhone = is.readString(6, false);
        this.iFavorNum = is.read(this.iFavorNum, 7, false);
        this.lVideoPlayNum = is.read(this.lVideoPlayNum, 8, false);
        this.iFansNum = is.read(this.iFansNum, 9, false);
        this.iFollowNum = is.read(this.iFollowNum, 10, false);
        this.iLoginMethod = is.read(this.iLoginMethod, 11, false);
        this.iUserTitle = is.read(this.iUserTitle, 12, false);
        this.iFirstLoginTime = is.read(this.iFirstLoginTime, 13, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        // Appends each field with its label to sb at the given indentation level, in tag order.
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.display(this.lUid, "lUid");
        ds.display(this.sNickname, "sNickname");
        ds.display(this.sIcon, "sIcon");
        ds.display(this.eGender, "eGender");
        ds.display(this.sRemark, "sRemark");
        ds.display(this.lQQ, "lQQ");
        ds.display(this.sPhone, "sPhone");
        ds.display(this.iFavorNum, "iFavorNum");
        ds.display(this.lVideoPlayNum, "lVideoPlayNum");
        ds.display(this.iFansNum, "iFansNum");
        ds.display(this.iFollowNum, "iFollowNum");
        ds.display(this.iLoginMethod, "iLoginMethod");
        ds.display(this.iUserTitle, "iUserTitle");
        ds.display(this.iFirstLoginTime, "iFirstLoginTime");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        if (UserBase.class != o.getClass()) {
            return false;
        }
        UserBase t = (UserBase) o;
        // Compares all fourteen serialized fields; two records differing only in, say, iFansNum
        // are unequal.
        return JceUtil.equals(this.lUid, t.lUid) && JceUtil.equals(this.sNickname, t.sNickname)
                && JceUtil.equals(this.sIcon, t.sIcon) && JceUtil.equals(this.eGender, t.eGender)
                && JceUtil.equals(this.sRemark, t.sRemark) && JceUtil.equals(this.lQQ, t.lQQ)
                && JceUtil.equals(this.sPhone, t.sPhone) && JceUtil.equals(this.iFavorNum, t.iFavorNum)
                && JceUtil.equals(this.lVideoPlayNum, t.lVideoPlayNum) && JceUtil.equals(this.iFansNum, t.iFansNum)
                && JceUtil.equals(this.iFollowNum, t.iFollowNum) && JceUtil.equals(this.iLoginMethod, t.iLoginMethod)
                && JceUtil.equals(this.iUserTitle, t.iUserTitle)
                && JceUtil.equals(this.iFirstLoginTime, t.iFirstLoginTime);
    }

    @Override
    public int hashCode() {
        // Per-field hashes are combined by Arrays.hashCode as 31*acc+h starting from 1, so order
        // matters and must mirror equals.
        int[] _hs = new int[] { JceUtil.hashCode(this.lUid), JceUtil.hashCode(this.sNickname), JceUtil.hashCode(this.sIcon),
                JceUtil.hashCode(this.eGender), JceUtil.hashCode(this.sRemark), JceUtil.hashCode(this.lQQ),
                JceUtil.hashCode(this.sPhone), JceUtil.hashCode(this.iFavorNum), JceUtil.hashCode(this.lVideoPlayNum),
                JceUtil.hashCode(this.iFansNum), JceUtil.hashCode(this.iFollowNum), JceUtil.hashCode(this.iLoginMethod),
                JceUtil.hashCode(this.iUserTitle), JceUtil.hashCode(this.iFirstLoginTime), };

        return Arrays.hashCode(_hs);
    }

    /**
     * className gives the JCE-style name and fullClassName the Java name; both literals must
     * follow any rename or package move.
     */
    public String className() {
        return "VZM.UserBase";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.UserBase";
    }

}
