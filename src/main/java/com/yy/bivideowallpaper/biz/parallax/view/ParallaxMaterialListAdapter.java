/*
 * Shows parallax materials as fixed-size grid cells with a cover image and a size label, and opens
 * the preview screen when a cover is tapped. The constructor computes the cell size once from the
 * screen width, convert applies that size to every bound row, and the child-click listener the
 * adapter registers on itself routes cover taps to the preview activity.
 */
package com.yy.bivideowallpaper.biz.parallax.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.parallax.protocol.ParallaxMaterial;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.NumberFormatUtils;

public class ParallaxMaterialListAdapter extends BaseQuickAdapter<ParallaxMaterial, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Number of columns the screen width is divided into; changing it changes both the width and
     * the height of every cell.
     */
    private static int spanCount = 2;

    /**
     * Static, so every adapter instance uses the size computed by the most recent constructor
     * call.
     */
    private static int itemWidth;
    private static int itemHeight;

    private Context context;

    public ParallaxMaterialListAdapter(Context context) {
        super(R.layout.parallax_material_list_item);
        // On a 1080-pixel-wide screen the width is 1080 / 2 = 540 and the height is 540 * 16 / 9 =
        // 960, a 9:16 portrait cell; integer division truncates at each step.
        itemWidth = DensityUtil.getScreenWidth(context) / spanCount;
        itemHeight = itemWidth * 16 / 9;
        this.context = context;

        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParallaxMaterial item) {
        View itemView = helper.getView(R.id.item_layout);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));

        if (item != null) {
            SimpleDraweeView coverImageView = (SimpleDraweeView) helper.getView(R.id.cover_sdv);
            FrescoImageLoader.loadImage(coverImageView, item.cover);
        }

        TextView numTextView = (TextView) helper.getView(R.id.num_tv);
        // A size of 0 hides the label instead of showing a zero size.
        if (item.size == 0) {
            numTextView.setVisibility(View.GONE);
        } else {
            numTextView.setVisibility(View.VISIBLE);
            numTextView.setText(NumberFormatUtils.formatSizeMB(item.size));
        }

        // Registering the cover as a child-click target is what makes onItemChildClick fire for
        // it.
        helper.addOnClickListener(R.id.cover_sdv);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        StatisticsManager.logEventWithContext(context, "ParallaxMaterialPreviewEvent", getItem(position).name);
        // The context is cast to Activity, so the adapter must be built with an Activity context
        // for a tap to open the preview.
        ParallaxPreviewActivity.start((Activity) context, getItem(position));
    }

    @Nullable
    @Override
    public ParallaxMaterial getItem(int position) {
        // Reads the backing list directly, so an index outside it throws.
        return mData.get(position);
    }

}
