package com.yy.bivideowallpaper.biz.contactlist.stickyheader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter side of StickyHeaderDecoration. Items with the same header id form one section; a header
 * is drawn above the first item of each section and sticks to the top while its section scrolls.
 */
public interface StickyHeaderAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);
}
