/*
 * Holds one category the user chose as a source of switch videos; SwitchVideoSrcTask stores a list
 * of these records as JSON in preferences. Each record keeps that source's paging cursor: a next
 * begin id and a position.
 */
package com.yy.bivideowallpaper.biz.user;

import java.io.Serializable;

public class SelectedCateRecord implements Serializable {
    public static final int TYPE_USER_CREATION_CATE = -2;
    public static final int TYPE_USER_FAVOR_CATE = -5;
    public static final int TYPE_USER_DOWNLOAD_CATE = -100;
    public String sName;
    public int iType = 0;// 动态所属的分类ID

    public int iPosition;
    public long lNextBeginId;

    @Override
    public String toString() {
        return "sName = " + sName + ",cateId = " + iType + ",iPosition = " + iPosition +",lNextBeginId = "+lNextBeginId;
    }
}
