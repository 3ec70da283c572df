/*
 * Describes one video record as eleven tagged fields, six strings, four ints and one long, which
 * the JCE stream classes encode and decode under tags 0 to 10. writeTo and readFrom work as a
 * pair: a value written under tag n is read back from tag n, so changing a tag on one side alone
 * breaks decoding against the other. equals and hashCode cover the same eleven fields in the same
 * order, and display writes each field with its name into the given StringBuilder at the given
 * level.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class VideoBase extends JceStruct implements Cloneable {
    public String sCoverUrl = "";
    public String sOrigPicUrl = "";
    public String sVideoUrl = "";
    public int iDuration = 0;
    public int iWidth = 0;
    public int iHeight = 0;
    public String sMD5 = "";
    public int iVoice = 0;
    /**
     * Uses the long overloads of the stream's read and write, so this field is stored as a 64-bit
     * value, not narrowed to an int.
     */
    public long lSize = 0;
    public String sPreviewUrl = "";
    public String sWatermarkUrl = "";
    public VideoBase() {
    }
    public String className() {
        return "VZM.VideoBase";
    }
    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.VideoBase";
    }
    public VideoBase(String sCoverUrl, String sOrigPicUrl, String sVideoUrl, int iDuration, int iWidth, int iHeight, String sMD5, int iVoice, long lSize, String sPreviewUrl, String sWatermarkUrl) {
        this.sCoverUrl = sCoverUrl;
        this.sOrigPicUrl = sOrigPicUrl;
        this.sVideoUrl = sVideoUrl;
        this.iDuration = iDuration;
        this.iWidth = iWidth;
        this.iHeight = iHeight;
        this.sMD5 = sMD5;
        this.iVoice = iVoice;
        this.lSize = lSize;
        this.sPreviewUrl = sPreviewUrl;
        this.sWatermarkUrl = sWatermarkUrl;
    }
    public void display(StringBuilder displaySb, int level) {
        JceDisplayer jd = new JceDisplayer(displaySb, level);
        jd.display(sCoverUrl, "sCoverUrl");
        jd.display(sOrigPicUrl, "sOrigPicUrl");
        jd.display(sVideoUrl, "sVideoUrl");
        jd.display(iDuration, "iDuration");
        jd.display(iWidth, "iWidth");
        jd.display(iHeight, "iHeight");
        jd.display(sMD5, "sMD5");
        jd.display(iVoice, "iVoice");
        jd.display(lSize, "lSize");
        jd.display(sPreviewUrl, "sPreviewUrl");
        jd.display(sWatermarkUrl, "sWatermarkUrl");
    }
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        // Uses an exact class match rather than instanceof, so a subclass instance with the same
        // fields still compares unequal.
        if (VideoBase.class != o.getClass()) {
            return false;
        }
        VideoBase other = (VideoBase)o;
        return  
            JceUtil.equals(sCoverUrl, other.sCoverUrl) &&
            JceUtil.equals(sOrigPicUrl, other.sOrigPicUrl) &&
            JceUtil.equals(sVideoUrl, other.sVideoUrl) &&
            JceUtil.equals(iDuration, other.iDuration) &&
            JceUtil.equals(iWidth, other.iWidth) &&
            JceUtil.equals(iHeight, other.iHeight) &&
            JceUtil.equals(sMD5, other.sMD5) &&
            JceUtil.equals(iVoice, other.iVoice) &&
            JceUtil.equals(lSize, other.lSize) &&
            JceUtil.equals(sPreviewUrl, other.sPreviewUrl) &&
            JceUtil.equals(sWatermarkUrl, other.sWatermarkUrl);
    }
    public int hashCode() {
        // Each field's JceUtil hash goes into an int array in field order, and Arrays.hashCode
        // combines them with position weighting, so moving a field in this list changes every
        // hash.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(sCoverUrl), JceUtil.hashCode(sOrigPicUrl),
                JceUtil.hashCode(sVideoUrl), JceUtil.hashCode(iDuration), JceUtil.hashCode(iWidth),
                JceUtil.hashCode(iHeight), JceUtil.hashCode(sMD5), JceUtil.hashCode(iVoice), JceUtil.hashCode(lSize),
                JceUtil.hashCode(sPreviewUrl), JceUtil.hashCode(sWatermarkUrl)});
    }
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
    /**
     * Reads tags in ascending order from 0 to 10, matching writeTo. Each int and long read passes
     * the field's current value as its fallback, so a missing numeric tag keeps the existing value
     * and does not reset it.
     */
    public void readFrom(JceInputStream _is) {
        sCoverUrl = _is.readString(0, false);
        sOrigPicUrl = _is.readString(1, false);
        sVideoUrl = _is.readString(2, false);
        iDuration = _is.read(iDuration, 3, false);
        iWidth = _is.read(iWidth, 4, false);
        iHeight = _is.read(iHeight, 5, false);
        sMD5 = _is.readString(6, false);
        iVoice = _is.read(iVoice, 7, false);
        lSize = _is.read(lSize, 8, false);
        sPreviewUrl = _is.readString(9, false);
        sWatermarkUrl = _is.readString(10, false);
    }
    /**
     * Only the six string fields are checked for null, and a null one is left out. For example,
     * with sMD5 null the output holds tags 0 to 5 and 7 to 10, and the reader finds tag 6 absent.
     * The int and long fields are written on every call.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != sCoverUrl) {
            _os.write(sCoverUrl, 0);
        }
        if (null != sOrigPicUrl) {
            _os.write(sOrigPicUrl, 1);
        }
        if (null != sVideoUrl) {
            _os.write(sVideoUrl, 2);
        }
        _os.write(iDuration, 3);
        _os.write(iWidth, 4);
        _os.write(iHeight, 5);
        if (null != sMD5) {
            _os.write(sMD5, 6);
        }
        _os.write(iVoice, 7);
        _os.write(lSize, 8);
        if (null != sPreviewUrl) {
            _os.write(sPreviewUrl, 9);
        }
        if (null != sWatermarkUrl) {
            _os.write(sWatermarkUrl, 10);
        }
    }
}
