/*
 * Carries the reply to a comment favor request: a message string on tag 0 and the resulting favor
 * state on tag 1. The string is written only when non-null, and the int is always written.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostCommentFavorRsp extends JceStruct implements Cloneable {
    /**
     * 返回消息描述
     */
    public String sMsg ;
    /**
     * 点赞状态
     */
    public int iOp;

    /**
     * sMsg defaults to empty, so a default response still writes tag 0.
     */
    public PostCommentFavorRsp() {
        this.sMsg = "";

        this.iOp = 0;
    }
    public PostCommentFavorRsp(String sMsg, int iOp) {
        this.sMsg = sMsg;
        this.iOp = iOp;
    }

    public String className() {
        return "VZM.PostCommentFavorRsp";
    }


    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.PostCommentFavorRsp";
    }


    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }
        _os.write(this.iOp, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 is read with the required flag false, and the result replaces sMsg outright.
        this.sMsg = _is.readString(0, false);
        this.iOp = (int) _is.read(this.iOp, 1, false);
    }

    
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.iOp, "iOp");
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (null == _o) return false;
        if (PostCommentFavorRsp.class != _o.getClass()) return false;

        PostCommentFavorRsp t = (PostCommentFavorRsp) _o;
        // Responses are equal only when both the message and the state code match.
        return JceUtil.equals(this.sMsg, t.sMsg)
                && JceUtil.equals(this.iOp, t.iOp);
    }


    @Override
    public int hashCode() {
        // Two hashes a and b fold to 961 + 31*a + b; for hashes 0 and 1 the result is 962.
        int[] hashCodes = {JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.iOp)};
        return Arrays.hashCode(hashCodes);
    }
    @Override
    public Object clone() {
        try {
           // Both fields are immutable or primitive, so the shallow copy shares no mutable state.
           return super.clone();
        } catch (CloneNotSupportedException e) {}
        return  null;
    }
}
