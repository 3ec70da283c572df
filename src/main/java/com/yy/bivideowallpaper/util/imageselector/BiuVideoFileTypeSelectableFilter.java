/*
 * Decides which local files the image selector may pick by matching path suffixes, ignoring case,
 * against a list of types. With op equal to SUPPORT, the listed types are the only ones allowed;
 * with any other op, they are the ones refused. selectable accepts enabled items at once.
 * Otherwise it shows a toast naming the types and logs an UnsupportedVideoType event with the
 * file's extension.
 */
package com.yy.bivideowallpaper.util.imageselector;

import android.content.Context;
import android.widget.Toast;

import com.dralavo.imageselector.filter.SelectableFilter;
import com.dralavo.imageselector.loader.LocalResource;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

import java.util.Arrays;
import java.util.List;

public class BiuVideoFileTypeSelectableFilter extends SelectableFilter {

    public static final int SUPPORT = 1;

    private String[] fileType;
    private int op;

    public BiuVideoFileTypeSelectableFilter(int op, String... fileTypes) {
        this.op = op;
        this.fileType = fileTypes;
    }

    private String getFileType(final LocalResource local) {
        String result = "";
        if (local != null && local.path != null && local.path.contains(".")) {
            // The extension keeps its dot and case, e.g. "/sdcard/clip.MP4" gives ".MP4"; a path
            // without a dot gives "".
            result = local.path.substring(local.path.lastIndexOf("."));
        }
        return result;
    }

    @Override
    public boolean isEnable(LocalResource local) {
        if(op == SUPPORT){
            boolean support = false;
            for(String type:fileType){
                // Plain suffix test, so type "mp4" matches "clip.MP4". A null path never matches:
                // it is refused under SUPPORT and allowed otherwise.
                if(local.path != null &&
                        local.path.toLowerCase().endsWith(type.toLowerCase())){
                    support = true;
                    break;
                }
            }
            return support;
        } else {
            boolean support = true;
            for(String type:fileType){
                if(local.path != null &&
                        local.path.toLowerCase().endsWith(type.toLowerCase())){
                    support = false;
                    break;
                }
            }
            return support;
        }
    }

    @Override
    public boolean selectable(Context context, List<LocalResource> selected, LocalResource curSelect) {
        if (isEnable(curSelect)) {
            return true;
        }
        // The toast text is the localized prefix followed by the list, e.g. "[.mp4, .mov]".
        if(op == SUPPORT){
            Toast.makeText(context, context.getString(R.string.rs_select_support)+Arrays.toString(fileType),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.rs_select_no_support)+Arrays.toString(fileType),
                    Toast.LENGTH_SHORT).show();
        }

        StatisticsManager.logEventWithContent("UnsupportedVideoType", getFileType(curSelect));

        return false;
    }
}
