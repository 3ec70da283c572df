/*
 * Requests a favor operation on one comment inside a moment, sending user id, moment id, comment
 * id and operation code on JCE tags 0 to 3. The three numbers are always written, so only the user
 * id can be absent from the stream. readFrom reads the tags in the same order writeTo emits them,
 * decoding the user id against a static UserId template.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 评论点赞
 */
public class PostCommentFavorReq extends JceStruct implements Cloneable {
    /**
     * 用户Id
     */
    public UserId tId;
    /**
     * 评论所在的朋友圈Id
     */
    public long lMomId;
    /**
     * 需要点赞的评论Id
     */
    public long lComId;
    /**
     * 点赞操作
     */
    public int iOp;

    /**
     * tId starts null, so a default request writes only tags 1 to 3, all of them zero.
     */
    public PostCommentFavorReq() {
        this.tId = null;

        this.lMomId = 0L;

        this.lComId = 0L;

        this.iOp = 0;
    }
    public PostCommentFavorReq(UserId tId, long lMomId, long lComId, int iOp) {
        this.tId = tId;
        this.lMomId = lMomId;
        this.lComId = lComId;
        this.iOp = iOp;
    }

    public String className() {
        return "VZM.PostCommentFavorReq";
    }


    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.PostCommentFavorReq";
    }


    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        // The moment id, comment id and operation code are written even when zero; the operation's
        // meaning comes only from its int value.
        _os.write(this.lMomId, 1);
        _os.write(this.lComId, 2);
        _os.write(this.iOp, 3);
    }
    /**
     * Built lazily on the first read and shared by every instance, it only names the struct type
     * expected at tag 0.
     */
    static UserId cache_tId;
    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.lMomId = (long) _is.read(this.lMomId, 1, false);
        this.lComId = (long) _is.read(this.lComId, 2, false);
        // The current iOp value is passed as the read default, and the result is cast back to int.
        this.iOp = (int) _is.read(this.iOp, 3, false);
    }

    
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.lMomId, "lMomId");
        _ds.display(this.lComId, "lComId");
        _ds.display(this.iOp, "iOp");
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (null == _o) return false;
        if (PostCommentFavorReq.class != _o.getClass()) return false;

        PostCommentFavorReq t = (PostCommentFavorReq) _o;
        return JceUtil.equals(this.tId, t.tId)
                && JceUtil.equals(this.lMomId, t.lMomId)
                && JceUtil.equals(this.lComId, t.lComId)
                && JceUtil.equals(this.iOp, t.iOp);
    }


    @Override
    public int hashCode() {
        // Four hashes a, b, c and d fold to ((((31+a)*31+b)*31+c)*31+d), so for example hashes 0,
        // 1, 2 and 3 give 923521*1 + 29791*1 + 961*2 + 31*3 + 3 rounded into int arithmetic.
        int[] hashCodes = {JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.lComId), JceUtil.hashCode(this.iOp)};
        return Arrays.hashCode(hashCodes);
    }
    @Override
    public Object clone() {
        try {
           // The copy is shallow, so the clone and the original share one UserId.
           return super.clone();
        } catch (CloneNotSupportedException e) {}
        return  null;
    }
}
