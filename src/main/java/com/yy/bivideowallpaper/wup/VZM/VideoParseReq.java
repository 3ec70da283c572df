/*
 * A request record that carries a UserId, three strings and a nested VideoLocalParseResult under
 * tags 0 to 4 for the JCE stream classes. The nested record, which holds a VideoParseRsp of its
 * own, is decoded from the static template in cache_tLocalResult. Each nesting level numbers its
 * tags from 0: this record's tag 0 holds the UserId, and the nested record's tag 0 holds its int.
 * writeTo checks every field for null because all five are references.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class VideoParseReq extends JceStruct implements Cloneable {
    /**
     * Static templates shared by every instance and created on the first readFrom call. They are
     * passed to the stream as type samples for tags 0 and 4.
     */
    static UserId cache_tId;
    static VideoLocalParseResult cache_tLocalResult;
    public VideoParseReq() {
    }
    public String className() {
        return "VZM.VideoParseReq";
    }
    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.VideoParseReq";
    }
    /**
     * Stores the arguments without checks. Null strings or objects given here are left out by
     * writeTo.
     */
    public VideoParseReq(UserId tId, String sApp, String sGuid, String sVideoUrl, VideoLocalParseResult tLocalResult) {
        this.tId = tId;
        this.sApp = sApp;
        this.sGuid = sGuid;
        this.sVideoUrl = sVideoUrl;
        this.tLocalResult = tLocalResult;
    }
    public void display(StringBuilder displaySb, int level) {
        JceDisplayer jd = new JceDisplayer(displaySb, level);
        jd.display(tId, "tId");
        jd.display(sApp, "sApp");
        jd.display(sGuid, "sGuid");
        jd.display(sVideoUrl, "sVideoUrl");
        jd.display(tLocalResult, "tLocalResult");
    }
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        if (VideoParseReq.class != o.getClass()) {
            return false;
        }
        VideoParseReq other = (VideoParseReq)o;
        return  
            JceUtil.equals(tId, other.tId) &&
            JceUtil.equals(sApp, other.sApp) &&
            JceUtil.equals(sGuid, other.sGuid) &&
            JceUtil.equals(sVideoUrl, other.sVideoUrl) &&
            JceUtil.equals(tLocalResult, other.tLocalResult);
    }
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(tId), JceUtil.hashCode(sApp), JceUtil.hashCode(sGuid),
                JceUtil.hashCode(sVideoUrl), JceUtil.hashCode(tLocalResult)});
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
     * Reads the tags in order from 0 to 4: the UserId first, then the three strings, then the
     * nested local result. All five reads are optional, so a stream without some tags still
     * decodes.
     */
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        sApp = _is.readString(1, false);
        sGuid = _is.readString(2, false);
        sVideoUrl = _is.readString(3, false);
        if (null == cache_tLocalResult) {
            cache_tLocalResult = new VideoLocalParseResult();
        }
        // The stream's read returns an Object, which is cast back to the nested record's type.
        tLocalResult = (VideoLocalParseResult) _is.read(cache_tLocalResult, 4, false);
    }
    /**
     * A newly built request emits tags 1 to 3 as empty strings and leaves out tags 0 and 4,
     * because tId and tLocalResult start as null.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != sApp) {
            _os.write(sApp, 1);
        }
        if (null != sGuid) {
            _os.write(sGuid, 2);
        }
        if (null != sVideoUrl) {
            _os.write(sVideoUrl, 3);
        }
        if (null != tLocalResult) {
            _os.write(tLocalResult, 4);
        }
    }
    /**
     * Declared after the methods but set before any constructor body runs. The two reference
     * fields default to null and the three strings to empty.
     */
    public UserId tId = null;
    public String sApp = "";
    public String sGuid = "";
    public String sVideoUrl = "";
    public VideoLocalParseResult tLocalResult = null;
}
