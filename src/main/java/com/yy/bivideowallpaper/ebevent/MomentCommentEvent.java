/*
 * Event carrying a MomComment together with a momId and an int operateType, all set by the
 * constructor.
 */
package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.wup.VZM.MomComment;

public class MomentCommentEvent {
    public MomComment momComment;
    public long momId;
    public int operateType;
    public MomentCommentEvent(MomComment momComment, long momId, long replyId,
                              int operateType) {
        this.momComment = momComment;
        this.momId = momId;
        this.operateType = operateType;
    }
}
