/*
 * Bundles a UserId and a list of VideoBrowseInfo entries into a JCE record under tags 0 and 1.
 * Both fields start as null and are declared after the methods. writeTo leaves out whichever field
 * is null. readFrom decodes both nested values by giving the stream static template objects that
 * show it which type to build.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class VideoBrowseReq extends JceStruct implements Cloneable {
    /**
     * These static templates are created on the first decode and then shared by every instance of
     * the class, and readFrom passes them to the stream as type samples.
     */
    static UserId cache_tId;
    static ArrayList<VideoBrowseInfo> cache_vBrowseInfo;
    public VideoBrowseReq() {
    }
    public String className() {
        return "VZM.VideoBrowseReq";
    }
    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.VideoBrowseReq";
    }
    public VideoBrowseReq(UserId tId, ArrayList<VideoBrowseInfo> vBrowseInfo) {
        this.tId = tId;
        this.vBrowseInfo = vBrowseInfo;
    }
    public void display(StringBuilder displaySb, int level) {
        JceDisplayer jd = new JceDisplayer(displaySb, level);
        jd.display(tId, "tId");
        jd.display(vBrowseInfo, "vBrowseInfo");
    }
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        if (VideoBrowseReq.class != o.getClass()) {
            return false;
        }
        VideoBrowseReq other = (VideoBrowseReq)o;
        return  
            JceUtil.equals(tId, other.tId) &&
            JceUtil.equals(vBrowseInfo, other.vBrowseInfo);
    }
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(tId), JceUtil.hashCode(vBrowseInfo)});
    }
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
    public void readFrom(JceInputStream _is) {
        // The template is created once and reused on later calls, so the second and later decodes
        // skip the allocation.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        // The list template holds one VideoBrowseInfo because generic types are erased at runtime,
        // so an empty list would give the stream no element type to decode into.
        if (null == cache_vBrowseInfo) {
            cache_vBrowseInfo = new ArrayList<VideoBrowseInfo>();
            VideoBrowseInfo info = new VideoBrowseInfo();
            cache_vBrowseInfo.add(info);
        }
        // The cast to ArrayList<VideoBrowseInfo> is unchecked, because the stream's read returns a
        // plain Object.
        vBrowseInfo = (ArrayList<VideoBrowseInfo>) _is.read(cache_vBrowseInfo, 1, false);
    }
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != vBrowseInfo) {
            _os.write(vBrowseInfo, 1);
        }
    }
    /**
     * These field initializers run before any constructor body, so the two-argument constructor's
     * assignments replace these null defaults.
     */
    public UserId tId = null;
    public ArrayList<VideoBrowseInfo> vBrowseInfo = null;
}
