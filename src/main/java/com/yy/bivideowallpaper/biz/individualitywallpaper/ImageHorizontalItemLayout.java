/*
 * Shows one selectable material tile made of a cover image, a title and an optional paid badge,
 * all inflated from a layout in the three-argument constructor that the other two constructors
 * delegate to. bindData stores the item and paints all of it, while setSelected repaints only the
 * cover border from a boolean. Both build the same Fresco rounding, so the tile looks selected
 * after either call. getData returns whichever item was last bound.
 */
package com.yy.bivideowallpaper.biz.individualitywallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;

public class ImageHorizontalItemLayout extends RelativeLayout {
    private SimpleDraweeView coverView;
    private TextView titleView;
    private SimpleDraweeView vipIconView;
    private MaterialItem item;

    /**
     * A null item hides the tile with INVISIBLE, so it still keeps its slot in a row, and the
     * previously bound item stays stored.
     */
    public void bindData(MaterialItem item) {
        if (item != null) {
            this.item = item;
            setVisibility(VISIBLE);
            titleView.setText(item.videoName);
            FrescoImageLoader.loadImage(coverView, item.bi_preview_img);
            // Reuses the hierarchy's current rounding when there is one, so earlier settings carry
            // over; otherwise it starts from zero radii.
            GenericDraweeHierarchy hierarchy = coverView.getHierarchy();
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            if (roundingParams == null) {
                roundingParams = RoundingParams.fromCornersRadii(0, 0, 0, 0);
            }
            if (item.isSelected) {
                roundingParams.setCornersRadius(DensityUtil.dp(5));
                roundingParams.setBorderWidth(DensityUtil.dp(3));
                roundingParams.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));

            } else {
                // The unselected branch only removes the border; the corners keep whatever radius
                // an earlier selected pass set.
                roundingParams.setBorderWidth(0);
            }
            hierarchy.setRoundingParams(roundingParams);

            // Any positive need_payment shows the animated badge from the app's assets; zero or
            // less hides it with GONE, so it takes no space.
            if (item.need_payment > 0){
                FrescoImageLoader.loadImage(vipIconView, "asset://com.yy.bivideowallpaper/individuality_vip_icon.gif");
                vipIconView.setVisibility(VISIBLE);
            }else {
                vipIconView.setVisibility(GONE);
            }
        } else {
            setVisibility(INVISIBLE);
        }
    }

    public MaterialItem getData() {
        return item;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Both fields stay null until construction and bindData have run, so a selection change
        // before then only updates the base View state.
        if (item == null || coverView == null) {
            return;
        }

        GenericDraweeHierarchy hierarchy = coverView.getHierarchy();
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        if (roundingParams == null) {
            roundingParams = RoundingParams.fromCornersRadii(0, 0, 0, 0);
        }

        if (selected) {
            roundingParams.setCornersRadius(DensityUtil.dp(5));
            roundingParams.setBorderWidth(DensityUtil.dp(3));
            roundingParams.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));

        } else {
            roundingParams.setBorderWidth(0);
        }
        hierarchy.setRoundingParams(roundingParams);
    }

    public ImageHorizontalItemLayout(Context context) {
        this(context, null);
    }

    public ImageHorizontalItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageHorizontalItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // lookups below search this view's own tree.
        View itemView = inflate(context, R.layout.individuality_wallpaper_image_horizontal_list_item, this);
        coverView = (SimpleDraweeView) itemView.findViewById(R.id.cover_sdv);
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
        vipIconView = (SimpleDraweeView) itemView.findViewById(R.id.individuality_vip_icon);
    }
}
