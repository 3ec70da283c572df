/*
 * Requests posting a comment on a moment, sending the user id, moment id, text, a list of
 * ContentItem parts, parent comment id, reply target user and comment ids, and an upload source
 * code on JCE tags 0 to 7. writeTo emits the three reference fields only when non-null and the
 * five numbers always. readFrom reads the same tags in the same order, using two lazily built
 * static templates: one for the user id struct and one for the element type of the item list.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class PostCommentReq extends JceStruct implements Cloneable {
    /**
     * 用户Id
     */
    public UserId tId;
    /**
     * 评论所在的朋友圈的Id
     */
    public long lMomId;
    /**
     * 评论内容
     */
    public String sContent ;
    /**
     * 评论内容项
     */
    public ArrayList<ContentItem> vItem;
    /**
     * 父评论Id
     */
    public long lParentComId;
    /**
     * 回复目标的用户Id
     */
    public long lReplyToUid;
    /**
     * 回复目标的评论Id
     */
    public long lReplyToComId;
    /**
     * 上传来源
     */
    public int iUploadSrc;

    /**
     * tId and vItem start null, so a default request writes no tag 0 or tag 3, while tag 2 is
     * written as an empty string.
     */
    public PostCommentReq() {
        this.tId = null;

        this.lMomId = 0L;

        this.sContent = "";

        this.vItem = null;

        this.lParentComId = 0L;

        this.lReplyToUid = 0L;

        this.lReplyToComId = 0L;

        this.iUploadSrc = 0;
    }
    /**
     * Arguments are stored without copying, so the request and the caller share the same UserId
     * and item list.
     */
    public PostCommentReq(UserId tId, long lMomId, String sContent, ArrayList<ContentItem> vItem, long lParentComId, long lReplyToUid, long lReplyToComId, int iUploadSrc) {
        this.tId = tId;
        this.lMomId = lMomId;
        this.sContent = sContent;
        this.vItem = vItem;
        this.lParentComId = lParentComId;
        this.lReplyToUid = lReplyToUid;
        this.lReplyToComId = lReplyToComId;
        this.iUploadSrc = iUploadSrc;
    }

    public String className() {
        return "VZM.PostCommentReq";
    }


    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.PostCommentReq";
    }


    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        // Each tag number here must match the one readFrom uses for the same field; changing it on
        // only one side would drop the value into the wrong field or leave it unread.
        _os.write(this.lMomId, 1);
        if (null != this.sContent) {
            _os.write(this.sContent, 2);
        }
        if (null != this.vItem) {
            _os.write(this.vItem, 3);
        }
        // The parent and reply target ids are written even when zero, so the receiver always sees
        // all three.
        _os.write(this.lParentComId, 4);
        _os.write(this.lReplyToUid, 5);
        _os.write(this.lReplyToComId, 6);
        _os.write(this.iUploadSrc, 7);
    }
    /**
     * Lazily created and shared by every instance, it only tells the stream what struct type tag 0
     * holds.
     */
    static UserId cache_tId;
    /**
     * A template list that is given one empty ContentItem on the first read, so the stream can
     * learn the element type of tag 3.
     */
    static ArrayList<ContentItem> cache_vItem;
    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.lMomId = (long) _is.read(this.lMomId, 1, false);
        this.sContent = _is.readString(2, false);
        if (null == cache_vItem) {
            cache_vItem = new ArrayList<ContentItem>();
            ContentItem tmp = new ContentItem();
            cache_vItem.add(tmp);
        }
        // The stream returns Object, so this is an unchecked cast to the list type described by
        // the template.
        this.vItem = (ArrayList<ContentItem>) _is.read(cache_vItem, 3, false);
        this.lParentComId = (long) _is.read(this.lParentComId, 4, false);
        this.lReplyToUid = (long) _is.read(this.lReplyToUid, 5, false);
        this.lReplyToComId = (long) _is.read(this.lReplyToComId, 6, false);
        // The current iUploadSrc is passed as the read default, and the result is cast back to
        // int.
        this.iUploadSrc = (int) _is.read(this.iUploadSrc, 7, false);
    }

    
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.lMomId, "lMomId");
        _ds.display(this.sContent, "sContent");
        _ds.display(this.vItem, "vItem");
        _ds.display(this.lParentComId, "lParentComId");
        _ds.display(this.lReplyToUid, "lReplyToUid");
        _ds.display(this.lReplyToComId, "lReplyToComId");
        _ds.display(this.iUploadSrc, "iUploadSrc");
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (null == _o) return false;
        if (PostCommentReq.class != _o.getClass()) return false;

        PostCommentReq t = (PostCommentReq) _o;
        // All eight fields must match, the list compared element by element in order through
        // JceUtil.equals.
        return JceUtil.equals(this.tId, t.tId)
                && JceUtil.equals(this.lMomId, t.lMomId)
                && JceUtil.equals(this.sContent, t.sContent)
                && JceUtil.equals(this.vItem, t.vItem)
                && JceUtil.equals(this.lParentComId, t.lParentComId)
                && JceUtil.equals(this.lReplyToUid, t.lReplyToUid)
                && JceUtil.equals(this.lReplyToComId, t.lReplyToComId)
                && JceUtil.equals(this.iUploadSrc, t.iUploadSrc);
    }


    @Override
    public int hashCode() {
        // These are the same eight fields equals compares, folded by Arrays.hashCode as 31*h+x
        // starting from 1, so equal requests hash alike.
        int[] hashCodes = {JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.sContent),
                JceUtil.hashCode(this.vItem), JceUtil.hashCode(this.lParentComId), JceUtil.hashCode(this.lReplyToUid),
                JceUtil.hashCode(this.lReplyToComId), JceUtil.hashCode(this.iUploadSrc)};
        return Arrays.hashCode(hashCodes);
    }
    @Override
    public Object clone() {
        try {
           // The copy is shallow, so the clone shares the original's UserId and its vItem list;
           // changing the list through one shows in the other.
           return super.clone();
        } catch (CloneNotSupportedException e) {}
        return  null;
    }
}
