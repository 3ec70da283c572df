/*
 * Records one list item's visibility in MomItemBrowseReportManager. startBrowse adds a state-1
 * record with the start time in seconds when none exists for the key. stopBrowse moves that record
 * to state 2 with a duration, or drops it when the duration is zero. Both rebuild the key from the
 * item data on every call, so the data must not change between them for both calls to reach the
 * same record.
 */
package com.yy.bivideowallpaper.report;

import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.Moment;

public class MomItemBrowseTracker {

    private IMomItemData itemData;

    private MomItemBrowseKey browseKey;

    public MomItemBrowseTracker(IMomItemData data) {
        this.itemData = data;
    }

    private MomItemBrowseKey createKey() {
        browseKey = new MomItemBrowseKey(getMomId(itemData.getMomComment()), itemData.getCateId(), itemData.getListTag());
        return browseKey;
    }

    public void stopBrowse() {
        MomItemBrowseInfo osrInfo = MomItemBrowseReportManager.getInstance().getRecord(createKey());
        if (osrInfo != null && osrInfo.reportState == 1) {
            MomComment comment = itemData.getMomComment();
            if (comment != null) {
                Moment moment = comment.tMoment;
                if (moment != null) {
                    // Timestamps are whole seconds: a start at second 1000 and a stop at 1003 give
                    // 3, and a stop within the same second gives 0.
                    osrInfo.browseDuration = (int) (System.currentTimeMillis() / 1000 - osrInfo.browseTime);
                    if (osrInfo.browseDuration == 0) {
                        // Dropping a zero-length record lets a later startBrowse begin afresh.
                        MomItemBrowseReportManager.getInstance().removeRecord(createKey());
                    } else{
                        osrInfo.reportState = 2;
                    }
                }
            }
        }
    }

    public void startBrowse() {
        MomItemBrowseInfo osrInfo = MomItemBrowseReportManager.getInstance().getRecord(createKey());
        // A record in any state blocks a new one, so each key is counted once until its record is
        // removed; moments with id 0 or less are never recorded.
        if (osrInfo == null) {
            MomComment comment = itemData.getMomComment();
            if (comment != null) {
                Moment moment = comment.tMoment;
                if (moment != null && moment.lMomId > 0) {
                    osrInfo = new MomItemBrowseInfo(moment.lMomId, itemData.getCateId());
                    osrInfo.browseTime = (int) (System.currentTimeMillis() / 1000);
                    osrInfo.reportState = 1;
                    MomItemBrowseReportManager.getInstance().putRecord(createKey(), osrInfo);
                }
            }
        }
    }

    private long getMomId(MomComment comment) {
        long momId = 0;
        if (comment != null) {
            Moment moment = comment.tMoment;
            if (moment != null) {
                momId = moment.lMomId;
            }
        }
        return momId;
    }
}
