/*
 * Subclasses ArrayList to give a named type to a list of DesktopCateTabItem entries.
 */
package com.yy.bivideowallpaper.entity;

import java.util.ArrayList;

public class GetDesktopCateRsp extends ArrayList<DesktopCateTabItem> {

}
