/*
 * Encodes and decodes a reply made of one Comment, a list of Comment, a long and a message string
 * as a JCE struct. writeTo and readFrom use the same tags 0 to 3, so a tag changed in one must
 * change in the other. display, equals and hashCode visit the fields in that same order. readFrom
 * uses static prototypes, shared by all instances, to tell the stream which types to build.
 */
package com.yy.bivideowallpaper.wup.VZM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class CommentDetailRsp extends JceStruct implements Cloneable {

    public Comment tComment = null;

    public ArrayList<Comment> vComment = null;

    public long lNextBeginId = 0L;

    public String sMsg = "";

    public CommentDetailRsp() {
    }

    /**
     * Shallow copy via Object.clone: the clone shares tComment and the vComment list with the
     * original.
     */
    public Object clone(){
        Object o = null;
        try {
            o = super.clone();
        }
        catch(CloneNotSupportedException e) {
        }
        return o;
    }


    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.tComment, "tComment");
        displayer.display(this.vComment, "vComment");
        displayer.display(this.lNextBeginId, "lNextBeginId");
        displayer.display(this.sMsg, "sMsg");
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Exact class match, so a subclass instance never compares equal.
        if (CommentDetailRsp.class != other.getClass()) {
            return false;
        }
        CommentDetailRsp rsp = (CommentDetailRsp)other;
        if (!JceUtil.equals(this.tComment, rsp.tComment)) {
            return false;
        }
        if (!JceUtil.equals(this.vComment, rsp.vComment)) {
            return false;
        }
        if (!JceUtil.equals(this.lNextBeginId, rsp.lNextBeginId)) {
            return false;
        }
        if (!JceUtil.equals(this.sMsg, rsp.sMsg)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int[] hashes = new int[4];
        hashes[0] = JceUtil.hashCode(this.tComment);
        hashes[1] = JceUtil.hashCode(this.vComment);
        hashes[2] = JceUtil.hashCode(this.lNextBeginId);
        hashes[3] = JceUtil.hashCode(this.sMsg);
        return Arrays.hashCode(hashes);
    }

    /**
     * Type templates for tags 0 and 1, created on the first readFrom and reused by every later
     * one.
     */
    static Comment cachedTComment;
    static ArrayList<Comment> cachedVComment;

    public void readFrom(JceInputStream stream) {
        if (cachedTComment == null) {
            cachedTComment = new Comment();
        }
        this.tComment = ((Comment)stream.read(cachedTComment, 0, false));
        if (cachedVComment == null) {
            cachedVComment = new ArrayList();
            // One element is added so the stream can learn the list's element type from the
            // template.
            Comment comment = new Comment();
            cachedVComment.add(comment);
        }
        this.vComment = ((ArrayList)stream.read(cachedVComment, 1, false));
        // The current value is the fallback, so a missing tag 2 leaves lNextBeginId as it was, 0
        // on a fresh object.
        this.lNextBeginId = stream.read(this.lNextBeginId, 2, false);
        this.sMsg = stream.readString(3, false);
    }

    public void writeTo(JceOutputStream stream) {
        // Null fields are left out of the output while the long is always written; a
        // default-constructed object given sMsg "ok" writes only tag 2 (value 0) and tag 3.
        if (this.tComment != null) {
            stream.write(this.tComment, 0);
        }
        if (this.vComment != null) {
            stream.write(this.vComment, 1);
        }
        stream.write(this.lNextBeginId, 2);
        if (this.sMsg != null) {
            stream.write(this.sMsg, 3);
        }
    }

    public CommentDetailRsp(Comment tComment, ArrayList<Comment> vComment, long lNextBeginId, String sMsg) {
        this.tComment = tComment;
        this.vComment = vComment;
        this.lNextBeginId = lNextBeginId;
        this.sMsg = sMsg;
    }

    public String className() {
        return "VZM.CommentDetailRsp";
    }

    public String fullClassName() {
        return "com.yy.bivideowallpaper.wup.VZM.CommentDetailRsp";
    }

}
