/*
 * Holds one page of materials together with the total item count and page count.
 */
package com.yy.bivideowallpaper.biz.edgeflash.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class EdgeMaterialRsp {

    public ArrayList<EdgeMaterial> list;

    public int totalCount;

    public int totalPageCount;
}
