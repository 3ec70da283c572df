package com.yy.bivideowallpaper.entity;

/**
 * Same fields as MaterialItem; only gives the detail response its own type.
 */
public class GetMaterialDetailRsp extends MaterialItem {
}
