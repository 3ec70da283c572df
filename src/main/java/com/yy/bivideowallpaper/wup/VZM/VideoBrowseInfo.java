/*
 * Pairs a long and an int in a two-field JCE record: writeTo emits them as tags 0 and 1, and
 * readFrom reads them back under the same tags. equals, hashCode and display cover both fields,
 * and VideoBrowseReq carries a list of these records.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class VideoBrowseInfo extends JceStruct implements Cloneable {
    public long lMomId = 0;
    public int iMenuType = 0;
    public VideoBrowseInfo() {
    }
    public String className() {
        return "VZM.VideoBrowseInfo";
    }
    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.VideoBrowseInfo";
    }
    public VideoBrowseInfo(long lMomId, int iMenuType) {
        this.lMomId = lMomId;
        this.iMenuType = iMenuType;
    }
    public void display(StringBuilder displaySb, int level) {
        JceDisplayer jd = new JceDisplayer(displaySb, level);
        jd.display(lMomId, "lMomId");
        jd.display(iMenuType, "iMenuType");
    }
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        if (VideoBrowseInfo.class != o.getClass()) {
            return false;
        }
        VideoBrowseInfo other = (VideoBrowseInfo)o;
        return  
            JceUtil.equals(lMomId, other.lMomId) &&
            JceUtil.equals(iMenuType, other.iMenuType);
    }
    public int hashCode() {
        // Combines the two field hashes in order, so records with the same two values swapped
        // between fields do not hash by the same path.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(lMomId), JceUtil.hashCode(iMenuType)});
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
     * Both reads are optional and use the current values as defaults, so a stream that holds only
     * tag 0 updates lMomId and leaves iMenuType unchanged.
     */
    public void readFrom(JceInputStream _is) {
        lMomId = _is.read(lMomId, 0, false);
        iMenuType = _is.read(iMenuType, 1, false);
    }
    /**
     * Both fields are primitives, so there is no null check here, and every call writes exactly
     * tags 0 and 1.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(lMomId, 0);
        _os.write(iMenuType, 1);
    }
}
