/*
 * Supplies the comment, category id and list tag from which MomItemBrowseTracker builds its browse
 * key, with a setter for each.
 */
package com.yy.bivideowallpaper.report;

import com.yy.bivideowallpaper.wup.VZM.MomComment;

public interface IMomItemData {

    public MomComment getMomComment();

    public void setMomComment(MomComment momComment);

    public int getCateId();

    public void setCateId(int cateId);

    public int getListTag();

    public void setListTag(int listTag);
}
