/*
 * Carries an ad-placement request as a JCE struct: an embedded Advertisement plus position, tab,
 * time window, platform, version range, state and weight. writeTo encodes each field under a fixed
 * tag from 0 to 9, and readFrom decodes the same tags. Both methods must keep the same numbering
 * for the two sides of a connection to agree. equals and hashCode compare the same ten fields, and
 * display prints them in tag order.
 */
package com.yy.bivideowallpaper.wup.VZM;

import java.util.Arrays;

public class AdReq extends com.duowan.taf.jce.JceStruct implements Cloneable {
    /**
     * Static template handed to the decoder for tag 0. It is created lazily on the first readFrom
     * and then shared by every AdReq.
     */
    static Advertisement cache_tAd;
    public  Advertisement tAd = null;
    public  int iAdPosition = 0;
    public  int iTabId = 0;
    public  int iStartTime = 0;
    public  int iStopTime = 0;
    public  int iPlatform = 0;
    public  String sBeginVer = "";
    public  String sEndVer = "";
    public  int iState = 0;
    public  int iWeight = 0;

    public AdReq() {
    }

    /**
     * If super.clone throws CloneNotSupportedException, the exception is swallowed and null is
     * returned.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return (Object) o;
    }

    public void display(StringBuilder sb, int level) {
        com.duowan.taf.jce.JceDisplayer _os = new com.duowan.taf.jce.JceDisplayer(sb, level);
        _os.display(this.tAd, "tAd");
        _os.display(this.iAdPosition, "iAdPosition");
        _os.display(this.iTabId, "iTabId");
        _os.display(this.iStartTime, "iStartTime");
        _os.display(this.iStopTime, "iStopTime");
        _os.display(this.iPlatform, "iPlatform");
        _os.display(this.sBeginVer, "sBeginVer");
        _os.display(this.sEndVer, "sEndVer");
        _os.display(this.iState, "iState");
        _os.display(this.iWeight, "iWeight");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        Class c = o.getClass();
        // Requires an exact class match, so an instance of a subclass never equals an AdReq, even
        // with identical fields.
        if (AdReq.class != c) {
            return false;
        }
        AdReq adReq = (AdReq) o;
        if (!com.duowan.taf.jce.JceUtil.equals(this.tAd, adReq.tAd) || !com.duowan.taf.jce.JceUtil.equals(this.iAdPosition, adReq.iAdPosition) || !com.duowan.taf.jce.JceUtil.equals(this.iTabId, adReq.iTabId) || !com.duowan.taf.jce.JceUtil.equals(this.iStartTime, adReq.iStartTime) || !com.duowan.taf.jce.JceUtil.equals(this.iStopTime, adReq.iStopTime) || !com.duowan.taf.jce.JceUtil.equals(this.iPlatform, adReq.iPlatform) || !com.duowan.taf.jce.JceUtil.equals(this.sBeginVer, adReq.sBeginVer) || !com.duowan.taf.jce.JceUtil.equals(this.sEndVer, adReq.sEndVer) || !com.duowan.taf.jce.JceUtil.equals(this.iState, adReq.iState) || !com.duowan.taf.jce.JceUtil.equals(this.iWeight, adReq.iWeight)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the per-field hashes in the same order that equals compares them, so equal objects
        // yield equal hashes.
        return Arrays.hashCode(new int[]{com.duowan.taf.jce.JceUtil.hashCode(this.tAd), com.duowan.taf.jce.JceUtil.hashCode(this.iAdPosition), com.duowan.taf.jce.JceUtil.hashCode(this.iTabId), com.duowan.taf.jce.JceUtil.hashCode(this.iStartTime), com.duowan.taf.jce.JceUtil.hashCode(this.iStopTime), com.duowan.taf.jce.JceUtil.hashCode(this.iPlatform), com.duowan.taf.jce.JceUtil.hashCode(this.sBeginVer), com.duowan.taf.jce.JceUtil.hashCode(this.sEndVer), com.duowan.taf.jce.JceUtil.hashCode(this.iState), com.duowan.taf.jce.JceUtil.hashCode(this.iWeight)});
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream _is) {
        if (cache_tAd == null) {
            cache_tAd = new Advertisement();
        }
        // Each field is read with required set to false, so an absent tag does not fail the read.
        // The numeric reads pass the field's current value in as the fallback.
        this.tAd = (Advertisement) _is.read(cache_tAd, 0, false);
        this.iAdPosition = _is.read(this.iAdPosition, 1, false);
        this.iTabId = _is.read(this.iTabId, 2, false);
        this.iStartTime = _is.read(this.iStartTime, 3, false);
        this.iStopTime = _is.read(this.iStopTime, 4, false);
        this.iPlatform = _is.read(this.iPlatform, 5, false);
        // String reads take no current value, unlike the numeric reads around them.
        this.sBeginVer = _is.readString(6, false);
        this.sEndVer = _is.readString(7, false);
        this.iState = _is.read(this.iState, 8, false);
        this.iWeight = _is.read(this.iWeight, 9, false);
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream _os) {
        // Null object fields are skipped rather than written, while numeric fields are always
        // written. For example, with sBeginVer null the stream holds tags 0 to 5 and 7 to 9, and
        // the reader sees no tag 6.
        if (this.tAd != null) {
            _os.write(this.tAd, 0);
        }
        _os.write(this.iAdPosition, 1);
        _os.write(this.iTabId, 2);
        _os.write(this.iStartTime, 3);
        _os.write(this.iStopTime, 4);
        _os.write(this.iPlatform, 5);
        if (this.sBeginVer != null) {
            _os.write(this.sBeginVer, 6);
        }
        if (this.sEndVer != null) {
            _os.write(this.sEndVer, 7);
        }
        _os.write(this.iState, 8);
        _os.write(this.iWeight, 9);
    }

    /**
     * Stores the arguments as given, including nulls, which writeTo then skips.
     */
    public AdReq(Advertisement tAd, int iAdPosition, int iTabId, int iStartTime, int iStopTime, int iPlatform, String sBeginVer, String sEndVer, int iState, int iWeight) {
        this.tAd = tAd;
        this.iAdPosition = iAdPosition;
        this.iTabId = iTabId;
        this.iStartTime = iStartTime;
        this.iStopTime = iStopTime;
        this.iPlatform = iPlatform;
        this.sBeginVer = sBeginVer;
        this.sEndVer = sEndVer;
        this.iState = iState;
        this.iWeight = iWeight;
    }

    /**
     * Returns the module-qualified struct name; fullClassName returns the Java class name.
     */
    public String className() {
        return "VZM.AdReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.AdReq";
    }
}
