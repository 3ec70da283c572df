/*
 * Event carrying a single Comment object, stored as given, possibly null.
 */
package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.wup.VZM.Comment;

public class CommentEvent {
    public Comment comment;

    public CommentEvent(Comment comment) {
        this.comment = comment;
    }
}
