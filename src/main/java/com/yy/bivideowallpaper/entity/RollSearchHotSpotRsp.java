/*
 * Wraps a list of SearchHotSpotItem entries, the same shape as SearchHotSpotRsp.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;
import java.util.List;

public class RollSearchHotSpotRsp implements Serializable {
    public List<SearchHotSpotItem> list;
}
