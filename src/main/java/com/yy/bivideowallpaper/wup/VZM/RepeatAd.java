/*
 * Describes an advertisement that is shown more than once, as a JCE struct. The ad itself is tag
 * 0, and three int settings are tags 1 to 3. writeTo and readFrom keep those tag numbers, and
 * equals, hashCode and display cover the same four fields in the same order. Decoding the nested
 * Advertisement relies on a static template shared by every instance.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * <p/>
 * 多次展示的广告
 */

public class RepeatAd extends JceStruct implements Cloneable {

    /**
     * 广告
     */
    public Advertisement tAd = null;

    /**
     * 可着的起始位置
     */
    public int iStartPosition = 0;

    /**
     * 多少条一着
     */
    public int iPositionInterval = 0;

    /**
     * Travels as tag 3 and defaults to 0. This code puts no range on it.
     */
    public int iPos = 0;

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }

        return o;
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tAd, "tAd");
        _ds.display(this.iStartPosition, "iStartPosition");
        _ds.display(this.iPositionInterval, "iPositionInterval");
        _ds.display(this.iPos, "iPos");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o || RepeatAd.class != o.getClass()) {
            return false;
        } else {
            RepeatAd t = (RepeatAd) o;
            // The chained conditionals stop at the first differing field in tag order. The last
            // comparison gives the result only when the first three already match.
            return !JceUtil.equals(this.tAd, t.tAd) ? false :
                    (!JceUtil.equals(this.iStartPosition, t.iStartPosition) ? false :
                            (!JceUtil.equals(this.iPositionInterval, t.iPositionInterval) ? false :
                                    JceUtil.equals(this.iPos, t.iPos)));
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tAd), JceUtil.hashCode(this.iStartPosition),
                JceUtil.hashCode(this.iPositionInterval), JceUtil.hashCode(this.iPos)});
    }

    /**
     * A null tAd is skipped, so tag 0 is missing from the output. The three ints are always
     * written, so a default instance sends tags 1, 2 and 3, each holding 0.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.tAd) {
            _os.write(this.tAd, 0);
        }

        _os.write(this.iStartPosition, 1);
        _os.write(this.iPositionInterval, 2);
        _os.write(this.iPos, 3);
    }

    /**
     * Built lazily the first time any instance calls readFrom, and reused as the decoding template
     * for tag 0 from then on.
     */
    static Advertisement cache_tAd;

    public void readFrom(JceInputStream _is) {
        if (null == cache_tAd) {
            cache_tAd = new Advertisement();
        }

        tAd =  (Advertisement) _is.read(cache_tAd, 0, false);
        iStartPosition = _is.read(iStartPosition, 1, false);
        iPositionInterval = _is.read(iPositionInterval, 2, false);
        iPos = _is.read(iPos, 3, false);
    }

    public RepeatAd(Advertisement tAd, int iStartPosition, int iPositionInterval, int iPos) {

        this.tAd = tAd;
        this.iStartPosition = iStartPosition;
        this.iPositionInterval = iPositionInterval;
        this.iPos = iPos;
    }

    public RepeatAd() {
    }

    public String className() {
        return "VZM.RepeatAd";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.RepeatAd";
    }
}
