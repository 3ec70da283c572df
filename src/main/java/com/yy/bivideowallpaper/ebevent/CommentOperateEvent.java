/*
 * Event for an operation on a Comment, holding the comment, a checked flag taken from isLike, and
 * a list position.
 */
package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.wup.VZM.Comment;

public class CommentOperateEvent {
    public Comment comment;

    public boolean checked = false;
    public int position = 1;

    public CommentOperateEvent(int videoId, boolean isLike, Comment comment, int position) {
        this.checked = isLike;
        this.comment = comment;
        this.position = position;
    }
}
