package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.biz.user.SelectedCateRecord;

import java.util.ArrayList;

/**
 * Event carrying a SelectedCateRecord list, and the constructor stores the given reference without
 * copying it.
 */
public class CateRecordEvent {

    public ArrayList<SelectedCateRecord> cateRecords;

    public CateRecordEvent(ArrayList<SelectedCateRecord> cateRecords) {
        this.cateRecords = cateRecords;
    }
}
