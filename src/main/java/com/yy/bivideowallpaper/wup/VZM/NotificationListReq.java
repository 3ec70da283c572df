/*
 * Carries a notification-list query as a JCE struct: user id at tag 0, source at tag 1,
 * unread-only flag at tag 2 and paging marker at tag 3. readFrom and writeTo must use the same tag
 * for each field, so these numbers are the wire contract. display, equals and hashCode each walk
 * the same four fields in that order. The static cache_tId is shared by every instance and is
 * built only on the first readFrom.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 获取通知列表
 */
public class NotificationListReq extends JceStruct implements Cloneable {

    /**
     * Shared template handed to the stream when decoding tag 0. It is created lazily in readFrom,
     * not once per instance.
     */
    static UserId cache_tId;

    public NotificationListReq() {

    }

    /**
     * 用户信息
     */
    public UserId tId = null;
    /**
     * 来源
     */
    public int iSrc = 0;
    /**
     * 仅仅获取未读
     */
    public int iOnlyUnread = 0;
    /**
     * 翻页标识
     */
    public long lNextId = 0L;

    /**
     * Returns null instead of throwing if super.clone raises CloneNotSupportedException.
     */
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
        _ds.display(this.iSrc, "iSrc");
        _ds.display(this.iOnlyUnread, "iOnlyUnread");
        _ds.display(this.lNextId, "lNextId");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (NotificationListReq.class != o.getClass()) {
            return false;
        } else {
            NotificationListReq t = (NotificationListReq) o;
            return JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.iSrc, t.iSrc)
                    && JceUtil.equals(this.iOnlyUnread, t.iOnlyUnread) && JceUtil.equals(this.lNextId, t.lNextId);
        }
    }

    public int hashCode() {
        // Hashes the same fields that equals compares, so equal requests get equal hashes.
        int[] val = new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iSrc), JceUtil.hashCode(this.iOnlyUnread),
                JceUtil.hashCode(this.lNextId)};
        return Arrays.hashCode(val);
    }

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }

        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // Each primitive read passes the current value as its default, so a missing optional tag
        // leaves the field unchanged (0 on a fresh object).
        this.iSrc = _is.read(this.iSrc, 1, false);
        this.iOnlyUnread = _is.read(this.iOnlyUnread, 2, false);
        this.lNextId = _is.read(this.lNextId, 3, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null tId is skipped, but the primitives are always written. For example, new
        // NotificationListReq(null, 1, 1, 0L) emits only tags 1, 2 and 3.
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }

        _os.write(this.iSrc, 1);
        _os.write(this.iOnlyUnread, 2);
        _os.write(this.lNextId, 3);
    }

    public NotificationListReq(UserId tId, int iSrc, int iOnlyUnread, long lNextId) {
        this.tId = tId;
        this.iSrc = iSrc;
        this.iOnlyUnread = iOnlyUnread;
        this.lNextId = lNextId;
    }

    public String className() {
        return "VZM.NotificationListReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.NotificationListReq";
    }

    static {
        cache_tId = null;
    }
}
