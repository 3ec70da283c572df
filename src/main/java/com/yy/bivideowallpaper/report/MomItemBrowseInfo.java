/*
 * Holds one item's browse record: its ids, when it appeared and for how long, and a report state.
 * MomItemBrowseTracker moves that state from 1 to 2, and MomItemBrowseReportManager moves it from
 * 2 to 3. Equality and hashing use only the two ids.
 */
package com.yy.bivideowallpaper.report;

public class MomItemBrowseInfo {
    // 闪吧id
    public final long momId;
    // cate Id
    public final int cateId;
    // 出现的时间
    public int browseTime = 0;
    // 出现的时长
    public int browseDuration = 0;
    // 上报状态
    public int reportState = 0;// 0 :初始值; 1 :出现了; 2 :曝光了; 3 :已曝光;

    public MomItemBrowseInfo(long momId, int cateId) {
        this.momId = momId;
        this.cateId = cateId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        Class<?> paramClass = o.getClass();
        if (MomItemBrowseInfo.class != paramClass) {
            return false;
        }

        MomItemBrowseInfo browseInfo = (MomItemBrowseInfo) o;

        boolean both0 = (0 == browseInfo.momId && 0 == this.momId //
                && this.cateId == 0 && browseInfo.cateId == 0);
        if (both0) {
            return true;
        }
        else {
            // Browse time, duration and report state play no part in equality.
            return (browseInfo.momId == this.momId && browseInfo.cateId == this.cateId);
        }

    }

    @Override
    public int hashCode() {
        // The sum is taken in long and then clamped: momId 5 and cateId 3 give 8, while momId
        // 3000000000 gives Integer.MAX_VALUE; equal records share both fields, so they share a
        // hash.
        long cacul = momId + cateId;
        if (cacul > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) cacul;
    }

    @Override
    public String toString() {
        return "MomItemBrowseInfo [" +
                " momId:" + momId +
                ", mCateId:" + cateId +
                ", browseTime:" + browseTime +
                ", browseDuration:" + browseDuration +
                ", reportState:" + reportState +
                " ]";
    }
}
