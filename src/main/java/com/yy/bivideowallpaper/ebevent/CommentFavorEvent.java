package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.wup.VZM.Comment;

/**
 * A comment was favored (or unfavored). source is the hash code of the list adapter the action
 * came from, so listeners can tell which list it came from.
 */
public class CommentFavorEvent {
    public int source;
    public boolean favored;
    public Comment comment;
    public int position;

    public CommentFavorEvent(int source, boolean favored, Comment comment, int position) {
        this.source = source;
        this.favored = favored;
        this.comment = comment;
        this.position = position;
    }
}
