/*
 * Wraps server Comment objects as list rows. Each non-null comment becomes a row with type 2 and
 * empty content, and its own iIsHotComment field is set to the given flag.
 */
package com.yy.bivideowallpaper.biz.home.bean;

import com.yy.bivideowallpaper.wup.VZM.Comment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class MaterialListComment {
    @Retention(RetentionPolicy.SOURCE)
    @interface CommentType {

    }

    @CommentType
    public int type;
    public String content;
    public Comment comment;
    public int flag;

    public MaterialListComment(@CommentType int type, String content, Comment comment) {
        this.type = type;
        this.content = content;
        this.comment = comment;
    }


    /**
     * Returns null rather than an empty list when raw is null or empty. Null elements are skipped,
     * so three comments with one null give two rows. The flag is written into each Comment, not
     * into the row's flag field.
     */
    public static ArrayList<MaterialListComment> wrap(ArrayList<Comment> raw, int flag) {
        if (raw == null || raw.size() <= 0) {
            return null;
        }
        ArrayList<MaterialListComment> result = new ArrayList<>();
        for (Comment comment : raw) {
            if (comment != null) {
                comment.iIsHotComment = flag;
                result.add(new MaterialListComment(2, "", comment));
            }
        }
        return result;
    }


}
