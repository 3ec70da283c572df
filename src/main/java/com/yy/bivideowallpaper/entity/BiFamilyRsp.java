/*
 * Wraps a list of BiFamilyItem entries; the list field stays null until something assigns it.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BiFamilyRsp implements Serializable {
    public ArrayList<BiFamilyItem> list;
}
