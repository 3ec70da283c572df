/*
 * A JCE struct of eight string fields that writeTo serializes and readFrom decodes, under tags 0
 * to 7 in the order they are declared. Since every field is a String, each is optional on read and
 * skipped on write when null. display, equals and hashCode cover all eight fields, and clone
 * returns a shallow copy that shares the same strings.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class WechatPrepay extends JceStruct implements Cloneable {
    public String sAppId = "";
    public String sPartnerId = "";
    public String sPrePayId = "";
    public String sPackage = "";
    public String sNonceStr = "";
    public String sTimestamp = "";
    public String sSign = "";
    public String sSignType = "";

    public WechatPrepay() {
    }

    /**
     * If super.clone throws CloneNotSupportedException, the exception is swallowed and the method
     * returns null.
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
     * Appends the eight fields with their names to _os at depth _level, in tag order, through a
     * JceDisplayer.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sAppId, "sAppId");
        _ds.display(sPartnerId, "sPartnerId");
        _ds.display(sPrePayId, "sPrePayId");
        _ds.display(sPackage, "sPackage");
        _ds.display(sNonceStr, "sNonceStr");
        _ds.display(sTimestamp, "sTimestamp");
        _ds.display(sSign, "sSign");
        _ds.display(sSignType, "sSignType");
    }

    /**
     * Matches only an object of exactly this class, not a subclass, whose eight strings are all
     * equal under JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || WechatPrepay.class != o.getClass()) return false;
        WechatPrepay t = (WechatPrepay)o;
        return JceUtil.equals(sAppId, t.sAppId) &&
                JceUtil.equals(sPartnerId, t.sPartnerId) &&
                JceUtil.equals(sPrePayId, t.sPrePayId) &&
                JceUtil.equals(sPackage, t.sPackage) &&
                JceUtil.equals(sNonceStr, t.sNonceStr) &&
                JceUtil.equals(sTimestamp, t.sTimestamp) &&
                JceUtil.equals(sSign, t.sSign) &&
                JceUtil.equals(sSignType, t.sSignType);
    }

    /**
     * Builds an array of the eight per-field hashes in field order and passes it to
     * Arrays.hashCode, so objects that equals accepts hash alike.
     */
    public int hashCode() {
        int[] _code = {
                JceUtil.hashCode(sAppId), JceUtil.hashCode(sPartnerId), JceUtil.hashCode(sPrePayId),
                JceUtil.hashCode(sPackage), JceUtil.hashCode(sNonceStr), JceUtil.hashCode(sTimestamp),
                JceUtil.hashCode(sSign), JceUtil.hashCode(sSignType)
        };
        return Arrays.hashCode(_code);
    }

    /**
     * Tags 0 through 7 are read in sequence with isRequired false, and each field must keep the
     * tag number that writeTo uses for it.
     */
    public void readFrom(JceInputStream _is) {
        this.sAppId = _is.readString(0, false);
        this.sPartnerId = _is.readString(1, false);
        this.sPrePayId = _is.readString(2, false);
        this.sPackage = _is.readString(3, false);
        this.sNonceStr = _is.readString(4, false);
        this.sTimestamp = _is.readString(5, false);
        this.sSign = _is.readString(6, false);
        this.sSignType = _is.readString(7, false);
    }

    /**
     * Each string is written under its tag only when it is non-null, so a struct with some fields
     * null produces a shorter stream. readFrom accepts those missing tags because every read is
     * optional.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.sAppId != null) {
            _os.write(this.sAppId, 0);
        }
        if (this.sPartnerId != null) {
            _os.write(this.sPartnerId, 1);
        }
        if (this.sPrePayId != null) {
            _os.write(this.sPrePayId, 2);
        }
        if (this.sPackage != null) {
            _os.write(this.sPackage, 3);
        }
        if (this.sNonceStr != null) {
            _os.write(this.sNonceStr, 4);
        }
        if (this.sTimestamp != null) {
            _os.write(this.sTimestamp, 5);
        }
        if (this.sSign != null) {
            _os.write(this.sSign, 6);
        }
        if (this.sSignType != null) {
            _os.write(this.sSignType, 7);
        }
    }
    /**
     * Assigns all eight strings as given; nulls are accepted, and writeTo then omits those tags.
     */
    public WechatPrepay(String sAppId, String sPartnerId, String sPrePayId, String sPackage, String sNonceStr, String sTimestamp, String sSign, String sSignType) {
        this.sAppId = sAppId;
        this.sPartnerId = sPartnerId;
        this.sPrePayId = sPrePayId;
        this.sPackage = sPackage;
        this.sNonceStr = sNonceStr;
        this.sTimestamp = sTimestamp;
        this.sSign = sSign;
        this.sSignType = sSignType;
    }


    /**
     * Both names are fixed literals, the short VZM-qualified form and the full Java path, and they
     * must follow the class if it is moved or renamed.
     */
    public String className() {
        return "VZM.WechatPrepay";
    }
    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.WechatPrepay";
    }


}
