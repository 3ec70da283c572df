/*
 * Builds two fixed sample MomComment objects once, at class load. Each wraps a Moment with a
 * negative id and a single ContentItem holding an empty VideoBase. Callers tell the samples apart
 * from other comments by reference. They read or write a comment's video URL through
 * MomentVideoUtils.getVideoFromComment.
 */
package com.yy.bivideowallpaper.preview;

import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.util.ArrayList;

public class PreviewSampleComments {

    private static final MomComment firstSampleComment = new MomComment();
    private static final MomComment secondSampleComment = new MomComment();

    static {
        // The nested Moment, list, ContentItem and VideoBase are created up front, so each sample
        // already carries a VideoBase whose sVideoUrl can be filled in later.
        ContentItem firstItem = new ContentItem();
        firstItem.tVideo = new VideoBase();
        firstSampleComment.tMoment = new Moment();
        firstSampleComment.tMoment.lMomId = -1111111222222L;
        firstSampleComment.tMoment.vItem = new ArrayList<>();
        firstSampleComment.tMoment.vItem.add(firstItem);


        ContentItem secondItem = new ContentItem();
        secondItem.tVideo = new VideoBase();
        secondSampleComment.tMoment = new Moment();
        secondSampleComment.tMoment.lMomId = -22222221111111L;
        secondSampleComment.tMoment.vItem = new ArrayList<>();
        secondSampleComment.tMoment.vItem.add(secondItem);
    }

    public static MomComment getSecondSampleComment() {
        return secondSampleComment;
    }

    public static MomComment getFirstSampleComment() {
        return firstSampleComment;
    }

    /**
     * Compares references, so an equal-looking copy does not match; only the exact shared instance
     * returned by the getter does.
     */
    public static boolean isFirstSampleComment(MomComment comment) {
        return firstSampleComment == comment;
    }

    public static boolean isSecondSampleComment(MomComment comment) {
        return secondSampleComment == comment;
    }

    public static String getVideoUrl(MomComment comment){
        VideoBase videoBase = MomentVideoUtils.getVideoFromComment(comment);
        // Returns null both when no VideoBase is found and when the found one has no URL set.
        return videoBase == null ? null:videoBase.sVideoUrl;
    }

    /**
     * Does nothing when no VideoBase is found. The samples are shared statics, so a URL set on one
     * of them is seen by every caller that holds it.
     */
    public static void setVideoUrl(MomComment comment,String url){
        VideoBase videoBase = MomentVideoUtils.getVideoFromComment(comment);
        if(videoBase != null) {
            videoBase.sVideoUrl = url;
        }
    }
}
