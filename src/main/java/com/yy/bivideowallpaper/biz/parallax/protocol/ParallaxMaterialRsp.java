/*
 * One page of parallax materials returned for ProGetParallaxMaterialList, plus the overall totals.
 */
package com.yy.bivideowallpaper.biz.parallax.protocol;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ParallaxMaterialRsp {

    public int totalCount;//总条数
    public int totalPageCount;//总页数
    public ArrayList<ParallaxMaterial> list;//数据
}
