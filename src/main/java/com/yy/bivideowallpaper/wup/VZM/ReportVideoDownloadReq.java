/*
 * Reports one download action on a moment as a JCE struct: the user under tag 0, the moment id
 * under tag 1, and two ints under tags 2 and 3. writeTo and readFrom share this tag layout.
 * equals, hashCode and display cover the same four fields in the same order.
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
 * 下载行为上报
 */
public class ReportVideoDownloadReq extends JceStruct implements Cloneable {

    /**
     * 发出请求用户的uid
     */
    public UserId tId = null;

    /**
     * 下载的moment的ID
     */
    public long lMomId = 0;

    /**
     * 该视频对应的pos
     */
    public int iPosition = 0;

    /**
     * 具体的下载行为
     */
    public int iMenuType = 0;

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
        _ds.display(this.tId, "tId");
        _ds.display(this.lMomId, "lMomId");
        _ds.display(this.iPosition, "iPosition");
        _ds.display(this.iMenuType, "iMenuType");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o || ReportVideoDownloadReq.class != o.getClass()) {
            return false;
        } else {
            ReportVideoDownloadReq t = (ReportVideoDownloadReq) o;
            // The && chain stops at the first differing field. Field order follows the tag
            // numbers, as in the other methods here.
            return JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.lMomId, t.lMomId)
                    && JceUtil.equals(this.iPosition, t.iPosition) && JceUtil.equals(this.iMenuType, t.iMenuType);
        }
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMomId),
                JceUtil.hashCode(this.iPosition), JceUtil.hashCode(this.iMenuType)});
    }

    /**
     * Only a null tId is skipped. The moment id, position and menu type are always sent, so a
     * default request writes tags 1 to 3 with zeros.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }

        _os.write(this.lMomId, 1);
        _os.write(this.iPosition, 2);
        _os.write(this.iMenuType, 3);
    }

    /**
     * Created the first time any instance decodes and reused as the tag 0 template after that.
     */
    static UserId cache_tId;

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }

        // All four tags are optional. Each primitive read passes the field's current value along
        // with its tag.
        tId =  (UserId) _is.read(cache_tId, 0, false);
        lMomId = _is.read(lMomId, 1, false);
        iPosition = _is.read(iPosition, 2, false);
        iMenuType = _is.read(iMenuType, 3, false);
    }

    public ReportVideoDownloadReq(UserId tId, long lMomId, int iPosition, int iMenuType) {
        this.tId = tId;
        this.lMomId = lMomId;
        this.iPosition = iPosition;
        this.iMenuType = iMenuType;
    }

    public ReportVideoDownloadReq() {
    }

    public String className() {
        return "VZM.ReportVideoDownloadReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ReportVideoDownloadReq";
    }
}
