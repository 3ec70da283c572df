/*
 * One skin material from the list response; resource is the link that SkinDownloadProgressBar
 * downloads and size feeds the list's size label.
 */
package com.yy.bivideowallpaper.biz.skin.protocol;

import java.io.Serializable;

public class SkinMaterial implements Serializable {
	public String id;//ID
	public String name;//名称
	public String cover;//封面Url
	public String preview;
	public String resource;//素材链接
	public long size;//素材大小
	public int layer;
}
