/*
 * Wraps an int, a nested VideoParseRsp and a string in a JCE record under tags 0, 1 and 2.
 * readFrom decodes the nested VideoParseRsp by giving the stream a static template that it creates
 * on first use, and writeTo leaves out the nested record and the string when they are null.
 * VideoParseReq embeds this record under its own tag 4.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class VideoLocalParseResult extends JceStruct implements Cloneable {
    /**
     * Created on the first decode and shared by every instance, this static template tells the
     * stream which type to decode tag 1 into.
     */
    static VideoParseRsp cache_tResult;
    public VideoLocalParseResult() {
    }
    public String className() {
        return "VZM.VideoLocalParseResult";
    }
    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.VideoLocalParseResult";
    }
    public VideoLocalParseResult(int iType, VideoParseRsp tResult, String sPageContent) {
        this.iType = iType;
        this.tResult = tResult;
        this.sPageContent = sPageContent;
    }
    public void display(StringBuilder displaySb, int level) {
        JceDisplayer jd = new JceDisplayer(displaySb, level);
        jd.display(iType, "iType");
        jd.display(tResult, "tResult");
        jd.display(sPageContent, "sPageContent");
    }
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        if (VideoLocalParseResult.class != o.getClass()) {
            return false;
        }
        VideoLocalParseResult other = (VideoLocalParseResult)o;
        return  
            JceUtil.equals(iType, other.iType) &&
            JceUtil.equals(tResult, other.tResult) &&
            JceUtil.equals(sPageContent, other.sPageContent);
    }
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(iType), JceUtil.hashCode(tResult),
                JceUtil.hashCode(sPageContent)});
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
     * Reads the tags in ascending order from 0 to 2. iType keeps its current value if tag 0 is
     * absent, because that value is passed as the default.
     */
    public void readFrom(JceInputStream _is) {
        iType = _is.read(iType, 0, false);
        if (null == cache_tResult) {
            cache_tResult = new VideoParseRsp();
        }
        tResult = (VideoParseRsp) _is.read(cache_tResult, 1, false);
        sPageContent = _is.readString(2, false);
    }
    /**
     * iType is written on every call, while tResult and sPageContent are written only when they
     * are not null. A newly built object therefore emits tag 0 and tag 2, since its empty string
     * is not null, but not tag 1.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(iType, 0);
        if (null != tResult) {
            _os.write(tResult, 1);
        }
        if (null != sPageContent) {
            _os.write(sPageContent, 2);
        }
    }
    /**
     * tResult starts as null, unlike the string, so a new object carries no nested result until
     * one is assigned or decoded.
     */
    public int iType = 0;
    public VideoParseRsp tResult = null;
    public String sPageContent = "";
}
