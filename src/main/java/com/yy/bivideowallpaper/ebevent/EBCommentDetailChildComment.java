/*
 * Event that pairs a Comment with an int operation type, which defaults to 0.
 */
package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.wup.VZM.Comment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EBCommentDetailChildComment {
    public Comment comment;
    public int operateType = 0;

    /**
     * Source-retention annotation that marks operateType. It lists no allowed values, so any int
     * is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperateType {
    }

    public EBCommentDetailChildComment(int videoId, boolean isLike, Comment comment, @OperateType int operateType) {
        this.comment = comment;
        this.operateType = operateType;
    }
}
