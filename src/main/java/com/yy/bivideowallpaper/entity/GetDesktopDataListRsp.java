/*
 * Holds one page of MaterialItem results together with the total item and page counts.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;
import java.util.List;

public class GetDesktopDataListRsp implements Serializable {
    public List<MaterialItem> list;
    public int totalCount;
    public int totalPageCount;
}
