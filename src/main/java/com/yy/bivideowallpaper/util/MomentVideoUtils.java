/*
 * Returns the tVideo of the first vItem entry, either directly from a Moment or through a
 * comment's tMoment. A null comment, a null moment, or a null or empty vItem list returns null.
 */
package com.yy.bivideowallpaper.util;

import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

public class MomentVideoUtils {

    public static VideoBase getVideoFromComment(MomComment momComment) {
        if (momComment != null) {
            return getVideoFromMoment(momComment.tMoment);
        }

        return null;
    }

    public static VideoBase getVideoFromMoment(Moment moment) {
        if (moment != null && moment.vItem != null && moment.vItem.size() > 0) {
            return moment.vItem.get(0).tVideo;
        }

        return null;
    }
}
