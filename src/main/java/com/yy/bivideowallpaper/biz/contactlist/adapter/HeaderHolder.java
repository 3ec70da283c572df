/*
 * Holds the single text view of a sticky letter header, into which the adapter writes a group's
 * first character.
 */
package com.yy.bivideowallpaper.biz.contactlist.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.bivideowallpaper.R;

public class HeaderHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public HeaderHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_header);
    }
}
