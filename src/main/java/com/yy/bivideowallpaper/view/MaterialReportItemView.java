/*
 * A FrameLayout that holds category, list tag and comment data and passes itself to a
 * MomItemBrowseTracker, which it starts and stops as the item comes and goes. Browsing starts when
 * the view is attached and when its context resumes. It stops on detach, on context pause and when
 * the window loses focus; regaining focus does not restart it. The setters store the values that
 * the IMomItemData getters return.
 */
package com.yy.bivideowallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.report.IMomItemBrowse;
import com.yy.bivideowallpaper.report.IMomItemData;
import com.yy.bivideowallpaper.report.MomItemBrowseTracker;
import com.yy.bivideowallpaper.wup.VZM.MomComment;

public class MaterialReportItemView extends FrameLayout implements IMomItemBrowse, IMomItemData {

    private int cateId;
    private int listTag;
    private MomComment momComment;
    /**
     * Created only in onFinishInflate, so it exists for views inflated from XML. A view built in
     * code keeps it null, and the null-checked attach, detach and focus callbacks then do nothing.
     */
    private MomItemBrowseTracker browseTracker;

    public MaterialReportItemView(@NonNull Context context) {
        super(context);
    }

    public MaterialReportItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialReportItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getCateId() {
        return cateId;
    }

    @Override
    public int getListTag() {
        return listTag;
    }

    @Override
    public MomComment getMomComment() {
        return momComment;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DebugLog.logMessage("MaterialReportItemView", hashCode() + "- MomVideoItemLayout onAttachedToWindow");
        if (browseTracker != null) {
            browseTracker.startBrowse();
        }
    }

    @Override
    public void onContextPause() {
        browseTracker.stopBrowse();
        DebugLog.logMessage("MaterialReportItemView", hashCode() + "- MomVideoItemLayout onContextPause");
    }

    @Override
    public void onContextResume() {
        browseTracker.startBrowse();
        DebugLog.logMessage("MaterialReportItemView", hashCode() + "- MomVideoItemLayout onContextResume");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLog.logMessage("MaterialReportItemView", hashCode() + "- MomVideoItemLayout onDetachedFromWindow");
        if (browseTracker != null) {
            browseTracker.stopBrowse();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (browseTracker == null) {
            // The guard keeps a repeated onFinishInflate call from replacing an existing tracker.
            browseTracker = new MomItemBrowseTracker(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        DebugLog.logMessage("MaterialReportItemView", hashCode() + "- MomVideoItemLayout onWindowFocusChanged = " + hasWindowFocus);
        // Only focus loss is handled here; onAttachedToWindow and onContextResume are the paths
        // that start browsing again.
        if (!hasWindowFocus) {
            if (browseTracker != null) {
                browseTracker.stopBrowse();
            }
        }
    }

    @Override
    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    @Override
    public void setListTag(int listTag) {
        this.listTag = listTag;
    }

    @Override
    public void setMomComment(MomComment momComment) {
        this.momComment = momComment;
    }
}
