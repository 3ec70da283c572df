/*
 * Wraps a list of SearchHotSpotItem entries; the list is null until assigned.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;
import java.util.List;

public class SearchHotSpotRsp implements Serializable {
    public List<SearchHotSpotItem> list;
}
