/*
 * Wraps a single UserId as a JCE struct under tag 0, encoded by writeTo and decoded by readFrom
 * with matching tag numbers. equals, hashCode and display use only that field.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

// 拉取问卷弹窗
public class SurveyWindowReq extends JceStruct implements Cloneable{
    public UserId tId = null;

    public SurveyWindowReq() {
    }

    public SurveyWindowReq(UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "VZM.SurveyWindowReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.SurveyWindowReq";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Skipped when null, which leaves the encoded struct with no tags.
        if (null != tId) {
            _os.write(tId, 0);
        }
    }

    /**
     * Static template for tag 0, made once on the first decode and then reused by every instance.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // The false flag marks tag 0 as optional when reading.
        tId = (UserId)_is.read(cache_tId, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (null == o || SurveyWindowReq.class != o.getClass()) {
            return false;
        }

        SurveyWindowReq t = (SurveyWindowReq) o;
        return (
                JceUtil.equals(this.tId, t.tId));
    }

    @Override
    public int hashCode() {
        // Single-field hash, matching the one field equals checks.
        return Arrays.hashCode(new int[] { JceUtil.hashCode(this.tId) });
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Returns super.clone(), or null if that throws CloneNotSupportedException.
            o = super.clone();
        } catch (CloneNotSupportedException e) {}
        return o;
    }
}
