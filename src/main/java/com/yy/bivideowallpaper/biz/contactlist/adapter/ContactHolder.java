/*
 * Holds the views of one contact row, looked up once from the row layout when the holder is
 * created, so each later binding reuses them.
 */
package com.yy.bivideowallpaper.biz.contactlist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;

public class ContactHolder extends RecyclerView.ViewHolder {

    public final SimpleDraweeView avatarView;
    public final ImageView selectedView;
    public final TextView nameView;
    public final TextView numberView;

    public ContactHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_header);
        nameView = itemView.findViewById(R.id.tv_name);
        // The adapter toggles this view's selected state to show whether the contact is ticked.
        selectedView =  (ImageView) itemView.findViewById(R.id.selected_iv);
        numberView = itemView.findViewById(R.id.tv_num);
    }
}
