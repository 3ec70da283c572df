// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.gpuimagefilter.utils;

import com.zalsaza.gpuimagefilter.param.BaseFilterParameter;

import java.util.Map;
import java.util.TreeMap;

/** One filter of a filter list: its id, its type and its parameters by conf key. */
public class FilterInfo {
    public int id;
    public int type;
    public Map<Integer, BaseFilterParameter> parameters = new TreeMap<>();

    public FilterInfo(int id, int type) {
        this.id = id;
        this.type = type;
    }
}
