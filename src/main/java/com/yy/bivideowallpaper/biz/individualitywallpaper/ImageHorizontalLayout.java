/*
 * Lays out a horizontal row of fixed-size ImageHorizontalItemLayout tiles, one per MaterialItem,
 * and acts as the click listener for every tile. setData builds the tiles and marks the first item
 * selected. onClick finds the tapped item by bi_id, sets isSelected on the shared list, rebinds
 * every tile and reports the index to the listener given to setHorizontalItemClickListener.
 * Selection is stored on the items themselves, so the caller's list is changed in place.
 */
package com.yy.bivideowallpaper.biz.individualitywallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.util.DensityUtil;

import java.util.List;

public class ImageHorizontalLayout extends LinearLayout implements View.OnClickListener {

    private List<MaterialItem> items;
    private IImageHorizontalItemClickListener clickListener;

    private ImageHorizontalItemLayout createItemView(MaterialItem item) {
        ImageHorizontalItemLayout itemLayout = new ImageHorizontalItemLayout(getContext());
        // Each tile is 65dp by 85dp; the tag carries the item so that onClick can recover it from
        // the clicked view.
        LayoutParams params = new LayoutParams(DensityUtil.dp(65), DensityUtil.dp(85));
        itemLayout.setLayoutParams(params);
        itemLayout.bindData(item);
        itemLayout.setTag(item);
        itemLayout.setOnClickListener(this);

        return itemLayout;
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof ImageHorizontalItemLayout) || items == null) {
            return;
        }
        int childCount = getChildCount();
        int dataCount = items.size();
        MaterialItem materialItem = (MaterialItem) v.getTag();
        // The childCount <= dataCount check keeps items.get(i) in range; when there are more tiles
        // than items the loop does nothing. Example: with three tiles, tapping the second marks
        // item 1 selected, marks items 0 and 2 unselected, and calls the listener with 1.
        for (int i = 0; i < childCount && childCount <= dataCount; i++) {
            if (materialItem != null && materialItem.bi_id.equals(items.get(i).bi_id)) {
                items.get(i).isSelected = true;
                if (clickListener != null) {
                    clickListener.ImageHorizontalItemClick(i);
                }
            } else {
                items.get(i).isSelected = false;
            }
            ImageHorizontalItemLayout imageHorizontalItemLayout = (ImageHorizontalItemLayout) getChildAt(i);
            imageHorizontalItemLayout.bindData(items.get(i));
        }
    }

    public void setData(List<MaterialItem> data) {
        if (data != null) {
            removeAllViews();
            this.items = data;
            // The list must hold at least one element, because the first one is marked selected
            // before any tiles are built.
            this.items.get(0).isSelected = true;
            for (MaterialItem item : data) {
                addView(createItemView(item));
            }
        }
    }

    public void setHorizontalItemClickListener(IImageHorizontalItemClickListener listener) {
        this.clickListener = listener;
    }

    public ImageHorizontalLayout(Context context) {
        this(context, null);
    }

    public ImageHorizontalLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageHorizontalLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // The 5dp right padding ends the row; the middle dividers show only when a divider
        // drawable is set.
        setPadding(0, 0, DensityUtil.dp(5), 0);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public interface IImageHorizontalItemClickListener {
        void ImageHorizontalItemClick(int item);
    }
}
