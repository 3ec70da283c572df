/*
 * A JCE struct of five strings and three ints that writeTo sends to a JceOutputStream and readFrom
 * reads back from a JceInputStream, using numeric tags 0 to 7 in declaration order. writeTo and
 * readFrom must give each field the same tag, or values land in the wrong field on the other side.
 * display appends every field with its name, equals and hashCode cover the same eight fields
 * through JceUtil, and clone makes a shallow copy.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class VideoParseRsp extends JceStruct implements Cloneable {
    public String sVideoUrl = "";
    public String sPicUrl = "";
    public int iWidth = 0;
    public int iHeight = 0;
    public String sTitle = "";
    public String sDesc = "";
    public int iDurations = 0;
    public String sMsg = "";

    public VideoParseRsp() {
    }

    /**
     * super.clone copies field references, so the copy shares its String objects with the
     * original. If super.clone throws CloneNotSupportedException, the exception is swallowed and
     * null is returned.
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
     * Appends each field, with its name, to _os at nesting depth _level through a JceDisplayer, in
     * the same order as the tags.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sVideoUrl, "sVideoUrl");
        _ds.display(sPicUrl, "sPicUrl");
        _ds.display(iWidth, "iWidth");
        _ds.display(iHeight, "iHeight");
        _ds.display(sTitle, "sTitle");
        _ds.display(sDesc, "sDesc");
        _ds.display(iDurations, "iDurations");
        _ds.display(sMsg, "sMsg");
    }

    /**
     * Equality holds only for another object of exactly this class, not a subclass, and only if
     * all eight fields match through JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || VideoParseRsp.class != o.getClass()) return false;
        VideoParseRsp t = (VideoParseRsp)o;
        return JceUtil.equals(sVideoUrl, t.sVideoUrl) &&
                JceUtil.equals(sPicUrl, t.sPicUrl) &&
                JceUtil.equals(iWidth, t.iWidth) &&
                JceUtil.equals(iHeight, t.iHeight) &&
                JceUtil.equals(sTitle, t.sTitle) &&
                JceUtil.equals(sDesc, t.sDesc) &&
                JceUtil.equals(iDurations, t.iDurations) &&
                JceUtil.equals(sMsg, t.sMsg);
    }

    /**
     * Hashes the same eight fields that equals compares, in field order, and combines them with
     * Arrays.hashCode so that equal objects hash alike.
     */
    public int hashCode() {
        int[] _code = {
                JceUtil.hashCode(sVideoUrl), JceUtil.hashCode(sPicUrl), JceUtil.hashCode(iWidth),
                JceUtil.hashCode(iHeight), JceUtil.hashCode(sTitle), JceUtil.hashCode(sDesc),
                JceUtil.hashCode(iDurations), JceUtil.hashCode(sMsg)
        };
        return Arrays.hashCode(_code);
    }

    /**
     * Every tag is read with isRequired false, so a missing tag does not fail the read. For the
     * three ints, the current field value is passed in along with the tag.
     */
    public void readFrom(JceInputStream _is) {
        this.sVideoUrl = _is.readString(0, false);
        this.sPicUrl = _is.readString(1, false);
        this.iWidth = _is.read(this.iWidth, 2, false);
        this.iHeight = _is.read(this.iHeight, 3, false);
        this.sTitle = _is.readString(4, false);
        this.sDesc = _is.readString(5, false);
        this.iDurations = _is.read(this.iDurations, 6, false);
        this.sMsg = _is.readString(7, false);
    }

    /**
     * A null string is left out rather than written, so the reading side sees that tag as absent.
     * The ints at tags 2, 3 and 6 are always written.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.sVideoUrl != null) {
            _os.write(this.sVideoUrl, 0);
        }
        if (this.sPicUrl != null) {
            _os.write(this.sPicUrl, 1);
        }
        _os.write(this.iWidth, 2);
        _os.write(this.iHeight, 3);
        if (this.sTitle != null) {
            _os.write(this.sTitle, 4);
        }
        if (this.sDesc != null) {
            _os.write(this.sDesc, 5);
        }
        _os.write(this.iDurations, 6);
        if (this.sMsg != null) {
            _os.write(this.sMsg, 7);
        }
    }
    /**
     * Assigns all eight fields as given; null strings are accepted, and writeTo then skips them.
     */
    public VideoParseRsp(String sVideoUrl, String sPicUrl, int iWidth, int iHeight, String sTitle, String sDesc, int iDurations, String sMsg) {
        this.sVideoUrl = sVideoUrl;
        this.sPicUrl = sPicUrl;
        this.iWidth = iWidth;
        this.iHeight = iHeight;
        this.sTitle = sTitle;
        this.sDesc = sDesc;
        this.iDurations = iDurations;
        this.sMsg = sMsg;
    }


    /**
     * className returns the short VZM-qualified name and fullClassName the Java package path; both
     * are literals that have to change if the class is moved or renamed.
     */
    public String className() {
        return "VZM.VideoParseRsp";
    }
    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.VideoParseRsp";
    }


}
