/*
 * Holds one search keyword with its time, duration, count, id, type and state.
 */
package com.yy.bivideowallpaper.entity;

public class SearchHotSpotItem {
    public String search_time;
    public int duration;
    public int num ;
    public int id ;
    public int type;
    public String keyword ; // 关键字
    public int state;
}
