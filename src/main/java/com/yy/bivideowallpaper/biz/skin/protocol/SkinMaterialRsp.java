/*
 * One page of the skin-material list reply, with totals for items and pages.
 */
package com.yy.bivideowallpaper.biz.skin.protocol;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SkinMaterialRsp {

	public int totalCount;//总条数
	public int totalPageCount;//总页数
	public ArrayList<SkinMaterial> list;//数据
}
