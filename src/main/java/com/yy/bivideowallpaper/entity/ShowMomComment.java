/*
 * Wraps a MomComment so a multi-type list adapter can pick a row layout through getItemType(). Two
 * static helpers convert between lists of wrappers and lists of MomComment, and each returns null
 * for a null input list. getItemType reads the wrapped moment's iType and the ADUtil checks to
 * choose a PREVIEW constant.
 */
package com.yy.bivideowallpaper.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yy.bivideowallpaper.util.ADUtil;
import com.yy.bivideowallpaper.wup.VZM.MomComment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * comment：评论Item
 */
public class ShowMomComment implements MultiItemEntity, Serializable {

    public static final int PREVIEW_DEFAULT = 1;
    public static final int PREVIEW_GDT_AD = 2;
    public static final int PREVIEW_TT_AD = 3;
    public static final int PREVIEW_ACTION = 4;
    public static final int PREVIEW_SPIN_AD = 5;
    private static final long serialVersionUID = -7610815366352633263L;
    private static final int ILLEGAL_ITEM_TYPE = -1;
    private MomComment momComment;

    /**
     * Returns a new list with each wrapped comment in order, leaving out wrappers whose comment is
     * null; an empty input gives an empty list.
     */
    public static ArrayList<MomComment> convertToMomCommentList(List<ShowMomComment> showMomCommentList) {

        if (showMomCommentList != null) {
            ArrayList<MomComment> momCommentArrayList = new ArrayList<>();
            for (ShowMomComment showMomComment : showMomCommentList) {
                MomComment momComment = showMomComment.getMomComment();
                if (momComment != null) {
                    momCommentArrayList.add(momComment);
                }
            }
            return momCommentArrayList;
        }

        return null;
    }

    /**
     * Wraps every non-null comment in a new ShowMomComment, keeping input order.
     */
    public static ArrayList<ShowMomComment> convertToShowMomCommentList(List<MomComment> momFeedList) {

        if (momFeedList != null) {
            ArrayList<ShowMomComment> showMomCommentArrayList = new ArrayList<>();
            for (MomComment momComment : momFeedList) {
                if (momComment != null) {
                    showMomCommentArrayList.add(new ShowMomComment(momComment));
                }
            }
            return showMomCommentArrayList;
        }

        return null;
    }

    public ShowMomComment(MomComment momComment) {
        this.momComment = momComment;
    }

    @Override
    public int getItemType() {
        // The checks run in a fixed order and the first match wins. iType 0 or 1, or ad type 1,
        // gives PREVIEW_DEFAULT before the ad type 2, 4 and 5 tests are reached. iType 3 gives
        // PREVIEW_ACTION (4) only if none of those ad tests matched. Any other iType, or a missing
        // comment or moment, falls back to PREVIEW_DEFAULT.
        if (momComment != null && momComment.tMoment != null) {
            int iType = momComment.tMoment.iType;
            if (iType == 0 || iType == 1 || ADUtil.isMomentAdType1(momComment.tMoment)) {
                return PREVIEW_DEFAULT;
            } else if (ADUtil.isMomentAdType2(momComment.tMoment)) {
                return PREVIEW_GDT_AD;
            } else if (ADUtil.isMomentAdType4(momComment.tMoment)) {
                return PREVIEW_TT_AD;
            } else if (ADUtil.isMomentAdType5 (momComment.tMoment)) {
                return PREVIEW_SPIN_AD;
            } else if (momComment.tMoment.iType == 3) {
                return PREVIEW_ACTION;
            } else {
                return PREVIEW_DEFAULT;
            }
        } else {
            return PREVIEW_DEFAULT; //默认,只显示默认
        }
    }

    public MomComment getMomComment() {
        return momComment;
    }

}
