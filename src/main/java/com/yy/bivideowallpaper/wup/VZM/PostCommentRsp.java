/*
 * Carries the reply to a comment post: a result message on JCE tag 0 and the resulting Comment on
 * tag 1. Each field is written only when non-null. readFrom decodes the comment against a shared
 * static Comment template that only names the struct type.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 评论发表
 */
public class PostCommentRsp extends JceStruct implements Cloneable {
    /**
     * 返回的结果信息
     */
    public String sMsg ;
    /**
     * 返回的评论
     */
    public Comment tComment;

    /**
     * tComment starts null, so a default response writes only the empty message.
     */
    public PostCommentRsp() {
        this.sMsg = "";

        this.tComment = null;
    }
    public PostCommentRsp(String sMsg, Comment tComment) {
        this.sMsg = sMsg;
        this.tComment = tComment;
    }

    public String className() {
        return "VZM.PostCommentRsp";
    }


    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.PostCommentRsp";
    }


    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }
        if (null != this.tComment) {
            _os.write(this.tComment, 1);
        }
    }
    /**
     * Built on the first read and shared by every instance, it serves only as the type template
     * for tag 1.
     */
    static Comment cache_tComment;
    @Override
    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
        if (null == cache_tComment) {
            cache_tComment = new Comment();
        }
        // The decoded value is cast to Comment and replaces any previous tComment.
        this.tComment = (Comment) _is.read(cache_tComment, 1, false);
    }

    
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.tComment, "tComment");
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (null == _o) return false;
        if (PostCommentRsp.class != _o.getClass()) return false;

        PostCommentRsp t = (PostCommentRsp) _o;
        // Responses are equal when both the message and the comment compare equal under
        // JceUtil.equals.
        return JceUtil.equals(this.sMsg, t.sMsg)
                && JceUtil.equals(this.tComment, t.tComment);
    }


    @Override
    public int hashCode() {
        // Two hashes a and b fold to 961 + 31*a + b, following the Arrays.hashCode recipe.
        int[] hashCodes = {JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.tComment)};
        return Arrays.hashCode(hashCodes);
    }
    @Override
    public Object clone() {
        try {
           // The copy is shallow, so the clone and the original refer to one and the same Comment
           // object.
           return super.clone();
        } catch (CloneNotSupportedException e) {}
        return  null;
    }
}
