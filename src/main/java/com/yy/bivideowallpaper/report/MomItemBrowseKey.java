/*
 * Identifies a browse record in MomItemBrowseReportManager's map by moment id, category id and
 * list tag, so the same moment shown in two lists or categories gets separate records.
 */
package com.yy.bivideowallpaper.report;

public class MomItemBrowseKey {
    // 闪吧id
    private final long momId;
    // cate Id
    private final int cateId;
    // 列表标签
    private final long listTag;

    public MomItemBrowseKey(long momId, int cateId, long listTag) {
        this.momId = momId;
        this.cateId = cateId;
        this.listTag = listTag;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        Class<?> paramClass = o.getClass();
        if (MomItemBrowseKey.class != paramClass) {
            return false;
        }

        MomItemBrowseKey param = (MomItemBrowseKey) o;

        boolean both0 = (0 == param.momId && 0 == this.momId //
                && param.cateId == 0 && this.cateId == 0 //
                && 0 == param.listTag && 0 == this.listTag);
        if (both0) {
            return true;
        }
        else {
            // All three fields must match; two records for the same moment that differ only in
            // list tag are different keys.
            return (param.momId == this.momId && param.cateId == this.cateId && param.listTag == this.listTag);
        }
    }

    @Override
    public int hashCode() {
        // Same clamped sum as in MomItemBrowseInfo: ids 7 and 2 with tag 1 give 10, and any sum
        // above Integer.MAX_VALUE becomes that value, so such keys share a hash but still compare
        // by all three fields.
        long cacul = momId + cateId + listTag;
        if (cacul > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) cacul;
    }

}
