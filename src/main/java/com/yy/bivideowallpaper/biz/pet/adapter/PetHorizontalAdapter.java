/*
 * Supplies the cells of a horizontal strip of pet covers shown inside a list panel. The
 * constructor works out one fixed cell size from the screen width, and getView applies it to every
 * cell. getView reuses cells through a CoverHolder kept in each view's tag, sets margins by
 * position, and turns position 3 into a "more" cell with a flat background and a visible icon
 * instead of a cover. A click on any cell hands that holder's position back to the panel. The cell
 * size is kept in static fields, so the most recently built adapter decides it for every instance.
 */
package com.yy.bivideowallpaper.biz.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.pet.bean.PetMaterial;
import com.yy.bivideowallpaper.biz.pet.view.PetHorizontalListPanelLayout;
import com.yy.bivideowallpaper.common.ListDataAdapter;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;

public class PetHorizontalAdapter extends ListDataAdapter<PetMaterial> implements View.OnClickListener {

    private PetHorizontalListPanelLayout panelLayout;
    /**
     * Shared by all instances and overwritten by each constructor call.
     */
    private static int itemWidth;
    private static int itemHeight;

    public PetHorizontalAdapter(Context context, PetHorizontalListPanelLayout panelLayout) {
        super(context);
        PetMaterial.getSavedPetMaterialId();
        this.panelLayout = panelLayout;
        // Example: on a 1080 px wide screen at density 3, 30dp is 90 px and 20dp is 60 px, so the
        // space is 1080 - 180 - 180 = 720 and each of 4 columns is 180 px wide. The height then
        // becomes 180 * 16 / 9 = 320, a 9:16 portrait cell.
        itemWidth = columnWidth(4);
        itemHeight = itemWidth * 16 / 9;
    }

    /**
     * Width of one cell when columnCount cells share the screen, after 30dp on each side and a
     * 20dp gap between neighbours. A non-positive count returns 0 so the division below never
     * runs.
     */
    private int columnWidth(int columnCount) {
        if (columnCount <= 0) {
            return 0;
        }

        int space = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(30.0F) * 2 - (columnCount - 1) * DensityUtil.dpToPx(20.0F);
        return space / columnCount;
    }

    public void onSelectedChanged(long selectedId) {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoverHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pet_horizontal_list_panel_item, null);
            holder = new CoverHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CoverHolder) convertView.getTag();
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.coverLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;

        // The outer cells get 20dp on their outside edge and all inner edges get 10dp, so two
        // neighbours end up 20dp apart. Position 3 is treated as the last cell of the strip.
        if (position == 0) {
            layoutParams.leftMargin = DensityUtil.dpToPx(20.0F);
            layoutParams.rightMargin = DensityUtil.dpToPx(10.0F);
        } else if (position == 3) {
            layoutParams.leftMargin = DensityUtil.dpToPx(10.0F);
            layoutParams.rightMargin = DensityUtil.dpToPx(20.0F);
        } else {
            layoutParams.leftMargin = DensityUtil.dpToPx(10.0F);
            layoutParams.rightMargin = DensityUtil.dpToPx(10.0F);
        }
        holder.coverLayout.setLayoutParams(layoutParams);

        // The adapter itself handles clicks; onClick finds the position through the holder stored
        // in the tag above, so the tag must be set before any click can arrive.
        convertView.setOnClickListener(this);
        // Refreshed on every bind because a recycled view may have shown another position before.
        holder.position = position;

        // The "more" cell ignores item data even if the list holds an item at index 3.
        if (position == 3) {
            holder.coverView.setImageResource(R.drawable.bg_f5f5f5_5dp_corner);
            holder.moreIcon.setVisibility(View.VISIBLE);
        } else {
            holder.moreIcon.setVisibility(View.GONE);
            // The image is cleared when the data is missing or too short, so a recycled cell does
            // not keep showing an earlier cover.
            if (items != null && position < items.size()) {
                PetMaterial item = items.get(position);
                if (item != null) {
                    FrescoImageLoader.loadImage(holder.coverView, item.animCover);
                } else {
                    holder.coverView.setImageURI((String) null);
                }
            } else {
                holder.coverView.setImageURI((String) null);
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        CoverHolder holder = (CoverHolder) v.getTag();
        panelLayout.onItemClick(holder.position);
    }

    private static class CoverHolder {

        SimpleDraweeView coverView;
        TextView moreIcon;
        View coverLayout;
        public int position;

        public CoverHolder(View parent) {
            coverLayout = parent.findViewById(R.id.cover_layout);
            coverView = parent.findViewById(R.id.cover_sdv);
            moreIcon = parent.findViewById(R.id.more_icon);
        }
    }
}
