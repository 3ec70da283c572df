/*
 * Describes a batch operation on moments. The user id is at JCE tag 0, mode and op are ints at
 * tags 1 and 2, and two lists at tags 3 and 4 carry moment ids and md5 strings. readFrom decodes
 * the tags in ascending order and writeTo writes them the same way, so the two stay in step. Three
 * static templates, one per non-primitive field, are shared by all instances and built on first
 * use inside readFrom.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class OperMomentsReq extends JceStruct implements Cloneable {

    /**
     * Template for the struct at tag 0.
     */
    static UserId cache_tId;
    /**
     * One-element template marking tag 4 as a list of strings.
     */
    static ArrayList<String> cache_vMD5s;
    /**
     * One-element template marking tag 3 as a list of longs.
     */
    static ArrayList<Long> cache_vMomIds;

    public OperMomentsReq() {

    }

    /**
     * 用户信息
     */
    public UserId tId = null;
    /**
     * 操作类型
     */
    public int iMode = 0;
    /**
     * 操作
     */
    public int iOp = 0;
    /**
     * 动态id列表
     */
    public ArrayList<Long> vMomIds = null;
    /**
     * 动态md5列表
     */
    public ArrayList<String> vMD5s = null;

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
        _ds.display(this.tId, "tId");
        _ds.display(this.iMode, "iMode");
        _ds.display(this.iOp, "iOp");
        _ds.display(this.vMomIds, "vMomIds");
        _ds.display(this.vMD5s, "vMD5s");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (null == o) {
            return false;
        } else if (OperMomentsReq.class != o.getClass()) {
            return false;
        } else {
            OperMomentsReq t = (OperMomentsReq) o;
            return JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.iMode, t.iMode) && JceUtil.equals(this.iOp, t.iOp)
                    && JceUtil.equals(this.vMomIds, t.vMomIds) && JceUtil.equals(this.vMD5s, t.vMD5s);
        }
    }

    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal requests hash alike.
        int[] val = new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iMode), JceUtil.hashCode(this.iOp),
                JceUtil.hashCode(this.vMomIds), JceUtil.hashCode(this.vMD5s)};
        return Arrays.hashCode(val);
    }

    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }

        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // Each int read passes the current value as its default, so a missing tag 1 or 2 keeps
        // that value.
        this.iMode = _is.read(this.iMode, 1, false);
        this.iOp = _is.read(this.iOp, 2, false);
        // Each list template is created just before its own read, so each one exists by the time
        // it is needed.
        if (null == cache_vMomIds) {
            cache_vMomIds = new ArrayList();
            // The single 0L element only fixes the element type as Long for decoding.
            Long momId = 0L;
            cache_vMomIds.add(momId);
        }

        this.vMomIds = (ArrayList) _is.read(cache_vMomIds, 3, false);
        if (null == cache_vMD5s) {
            cache_vMD5s = new ArrayList();
            // The "" element only tells the decoder the elements are strings.
            cache_vMD5s.add("");
        }

        this.vMD5s = (ArrayList) _is.read(cache_vMD5s, 4, false);
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }

        _os.write(this.iMode, 1);
        _os.write(this.iOp, 2);
        // Null lists omit their tags entirely. For example, a request with only vMomIds set writes
        // tags 1, 2 and 3, plus tag 0 if tId is non-null.
        if (null != this.vMomIds) {
            _os.write(this.vMomIds, 3);
        }

        if (null != this.vMD5s) {
            _os.write(this.vMD5s, 4);
        }

    }

    public OperMomentsReq(UserId tId, int iMode, int iOp, ArrayList<Long> vMomIds, ArrayList<String> vMD5s) {
        this.tId = tId;
        this.iMode = iMode;
        this.iOp = iOp;
        this.vMomIds = vMomIds;
        this.vMD5s = vMD5s;
    }

    public String className() {
        return "VZM.OperMomentsReq";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.OperMomentsReq";
    }

    static {
        cache_tId = null;
        cache_vMomIds = null;
        cache_vMD5s = null;
    }
}
