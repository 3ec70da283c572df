/*
 * Wraps a single UserId as a JCE struct under tag 0 for sending and receiving. writeTo and
 * readFrom must agree on that tag, and equals, hashCode and display each use only tId.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

// 分享视频解析switch开关获取
public class ShareParseSwitchReq extends JceStruct implements Cloneable {
    public com.yy.bivideowallpaper.wup.VZM.UserId tId = null;

    public ShareParseSwitchReq() {
    }

    public ShareParseSwitchReq(com.yy.bivideowallpaper.wup.VZM.UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "VZM.ShareParseSwitchReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.ShareParseSwitchReq";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Nothing is written when tId is null, so the encoded struct is then empty.
        if (null != tId) {
            _os.write(tId, 0);
        }
    }

    /**
     * Static template telling the stream which struct type to decode for tag 0; it is built lazily
     * on the first decode.
     */
    static com.yy.bivideowallpaper.wup.VZM.UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new com.yy.bivideowallpaper.wup.VZM.UserId();
        }
        // Tag 0 is read as optional, so input lacking it does not fail here.
        tId = (com.yy.bivideowallpaper.wup.VZM.UserId) _is.read(cache_tId, 0, false);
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

        if (null == o || ShareParseSwitchReq.class != o.getClass()) {
            return false;
        }

        ShareParseSwitchReq t = (ShareParseSwitchReq) o;
        return (JceUtil.equals(this.tId, t.tId));
    }

    @Override
    public int hashCode() {
        // Hashes the one field equals compares, so equal objects get equal hash codes.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId)});
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
}
