/*
 * Holds a response of six fields, two strings and four ints, that the JCE stream classes encode
 * and decode under the fixed numeric tags 0 to 5. writeTo emits the fields in tag order and
 * readFrom reads them back by the same tags, so both methods must keep the same tag number and
 * type for each field, or data written on one side decodes wrongly on the other. equals, hashCode
 * and display cover the same six fields, and an added field needs an entry in all five methods.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserTitleCondRsp extends JceStruct implements Cloneable {
    public String sMsg = "";
    public int iFavorNum = 0;
    public int iNeedFavorNum = 0;
    public int iPostVideoNum = 0;
    public int iNeedPostVideoNum = 0;
    public String sPhone = "";
    public UserTitleCondRsp() {
    }
    public String className() {
        return "VZM.UserTitleCondRsp";
    }
    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.UserTitleCondRsp";
    }
    /**
     * Stores the given values as they are, so null strings are accepted here and writeTo later
     * leaves them out of the output.
     */
    public UserTitleCondRsp(String sMsg, int iFavorNum, int iNeedFavorNum, int iPostVideoNum, int iNeedPostVideoNum, String sPhone) {
        this.sMsg = sMsg;
        this.iFavorNum = iFavorNum;
        this.iNeedFavorNum = iNeedFavorNum;
        this.iPostVideoNum = iPostVideoNum;
        this.iNeedPostVideoNum = iNeedPostVideoNum;
        this.sPhone = sPhone;
    }
    public void display(StringBuilder displaySb, int level) {
        JceDisplayer jd = new JceDisplayer(displaySb, level);
        jd.display(sMsg, "sMsg");
        jd.display(iFavorNum, "iFavorNum");
        jd.display(iNeedFavorNum, "iNeedFavorNum");
        jd.display(iPostVideoNum, "iPostVideoNum");
        jd.display(iNeedPostVideoNum, "iNeedPostVideoNum");
        jd.display(sPhone, "sPhone");
    }
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        // Compares exact runtime classes, so an instance of a subclass is never equal to an
        // instance of this class, even with the same field values.
        if (UserTitleCondRsp.class != o.getClass()) {
            return false;
        }
        UserTitleCondRsp other = (UserTitleCondRsp)o;
        return  
            JceUtil.equals(sMsg, other.sMsg) &&
            JceUtil.equals(iFavorNum, other.iFavorNum) &&
            JceUtil.equals(iNeedFavorNum, other.iNeedFavorNum) &&
            JceUtil.equals(iPostVideoNum, other.iPostVideoNum) &&
            JceUtil.equals(iNeedPostVideoNum, other.iNeedPostVideoNum) &&
            JceUtil.equals(sPhone, other.sPhone);
    }
    public int hashCode() {
        // The per-field JceUtil hashes go into an int array that Arrays.hashCode combines in this
        // order, which is the same field order that equals checks.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(sMsg), JceUtil.hashCode(iFavorNum),
                JceUtil.hashCode(iNeedFavorNum), JceUtil.hashCode(iPostVideoNum), JceUtil.hashCode(iNeedPostVideoNum),
                JceUtil.hashCode(sPhone)});
    }
    /**
     * Returns null instead of throwing if super.clone() raises CloneNotSupportedException.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
    /**
     * Every read passes false for the required flag, and each int read gets the field's current
     * value as its default, so a tag missing from the stream leaves that field as it was, for
     * example 0 on a new object.
     */
    public void readFrom(JceInputStream _is) {
        sMsg = _is.readString(0, false);
        iFavorNum = _is.read(iFavorNum, 1, false);
        iNeedFavorNum = _is.read(iNeedFavorNum, 2, false);
        iPostVideoNum = _is.read(iPostVideoNum, 3, false);
        iNeedPostVideoNum = _is.read(iNeedPostVideoNum, 4, false);
        sPhone = _is.readString(5, false);
    }
    public void writeTo(JceOutputStream _os) {
        if (null != sMsg) {
            _os.write(sMsg, 0);
        }
        _os.write(iFavorNum, 1);
        _os.write(iNeedFavorNum, 2);
        _os.write(iPostVideoNum, 3);
        _os.write(iNeedPostVideoNum, 4);
        if (null != sPhone) {
            _os.write(sPhone, 5);
        }
    }
}
