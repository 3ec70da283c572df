/*
 * Holds a page of notifications plus the next paging marker, encoded as a list at JCE tag 0 and a
 * long at tag 1. readFrom and writeTo mirror each other tag for tag, and equals and hashCode use
 * both fields. The static one-element list is shared by all instances and serves only to describe
 * the element type when decoding.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 通知列表
 */
public class NotificationListRsp extends JceStruct implements Cloneable {

    /**
     * Built once in readFrom with a single Notification, so the stream knows which type each
     * element of tag 0 decodes to.
     */
    static ArrayList<Notification> cache_vNotification;

    public NotificationListRsp() {

    }

    /**
     * 通知列表
     */
    public ArrayList<Notification> vNotification = null;
    /**
     * 翻页标识
     */
    public long lNextId = 0L;

    /**
     * Returns null if super.clone throws CloneNotSupportedException.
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
        _ds.display(this.vNotification, "vNotification");
        _ds.display(this.lNextId, "lNextId");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (NotificationListRsp.class != o.getClass()) {
            return false;
        } else {
            NotificationListRsp t = (NotificationListRsp) o;
            return JceUtil.equals(this.vNotification, t.vNotification) && JceUtil.equals(this.lNextId, t.lNextId);
        }
    }

    public int hashCode() {
        int[] val = new int[]{JceUtil.hashCode(this.vNotification), JceUtil.hashCode(this.lNextId)};
        return Arrays.hashCode(val);
    }

    public void readFrom(JceInputStream _is) {
        if (null == cache_vNotification) {
            cache_vNotification = new ArrayList();
            Notification notification = new Notification();
            cache_vNotification.add(notification);
        }

        // Unchecked raw cast: the element type comes from the template list, not from the generic
        // declaration.
        this.vNotification = (ArrayList) _is.read(cache_vNotification, 0, false);
        // The current lNextId is the default, kept when tag 1 is absent.
        this.lNextId = _is.read(this.lNextId, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null list leaves tag 0 out entirely, while an empty list is still written. lNextId
        // always goes out as tag 1.
        if (null != this.vNotification) {
            _os.write(this.vNotification, 0);
        }

        _os.write(this.lNextId, 1);
    }

    public NotificationListRsp(ArrayList<Notification> vNotification, long lNextId) {
        this.vNotification = vNotification;
        this.lNextId = lNextId;
    }

    public String className() {
        return "VZM.NotificationListRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.NotificationListRsp";
    }

    static {
        cache_vNotification = null;
    }
}
