/*
 * Limits picks by the summed byte size of the picked files. A file larger than the limit on its
 * own is disabled, and a pick that would push the total past the limit is refused with a toast.
 */
package com.dralavo.imageselector.filter;

import android.content.Context;
import android.widget.Toast;

import com.dralavo.imageselector.loader.LocalResource;
import com.yy.bivideowallpaper.R;

import java.util.List;

/**
 * Keeps the picked files together within maxTotalLength bytes; e.g. 10485760 allows 10 MB in all.
 */
public class TotalFileLengthSelectableFilter extends SelectableFilter {

    private final long maxTotalLength;

    public TotalFileLengthSelectableFilter(long maxTotalLength) {
        this.maxTotalLength = maxTotalLength;
    }

    @Override
    public boolean isEnable(LocalResource local) {
        return local.size <= maxTotalLength;
    }

    @Override
    public boolean selectable(Context context, List<LocalResource> selected, LocalResource curSelect) {
        // Starts from the new item and adds each already picked one; a null list counts as nothing
        // picked.
        long total = curSelect.size;
        if (selected != null) {
            for (LocalResource resource : selected) {
                total += resource.size;
            }
        }
        if (total <= maxTotalLength) {
            return true;
        }
        // The toast gives the limit in whole megabytes, rounded down: 10485760 shows 10 and
        // 5000000 shows 4.
        Toast.makeText(context, context.getString(R.string.rs_select_total_size_limit,
                maxTotalLength / (1024 * 1024)), Toast.LENGTH_SHORT).show();
        return false;
    }
}
