package com.yy.bivideowallpaper.biz.parallax.protocol;

import java.io.Serializable;

/**
 * One parallax material: resource is the zip of its layer images, cached under a name built from
 * id and name (ParallaxDownloadProgressBar.getParallaxZipFile).
 */
public class ParallaxMaterial implements Serializable {
    public String id;//ID
    public String name;//名称
    public String cover;//封面Url
    public String resource;//素材zip链接
    public long size;//素材大小
}
