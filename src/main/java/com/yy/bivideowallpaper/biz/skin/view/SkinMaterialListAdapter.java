/*
 * Binds skin materials into a two-column grid of portrait cards and opens the preview screen when
 * a cover is tapped. The constructor fixes the card size from the screen width. convert pads and
 * shades each card by its position so that placeholder backgrounds form a checkerboard, and
 * onItemChildClick receives only cover taps.
 */
package com.yy.bivideowallpaper.biz.skin.view;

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
import com.yy.bivideowallpaper.biz.skin.SkinShowPreviewSetActivity;
import com.yy.bivideowallpaper.biz.skin.protocol.SkinMaterial;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.NumberFormatUtils;

public class SkinMaterialListAdapter extends BaseQuickAdapter<SkinMaterial, BaseViewHolder> implements
        BaseQuickAdapter.OnItemChildClickListener {

    private Context context;
    /**
     * These sizes are static, so every adapter shares the values computed by the most recent
     * constructor.
     */
    private static int itemWidth;// 每个素材的宽度
    private static int itemHeight;// 每个素材的高度
    private static int spanCount = 2;// 每行的个数

    public SkinMaterialListAdapter(Context context) {

        super(R.layout.skin_show_list_item);
        itemWidth = DensityUtil.getScreenWidth(context) / spanCount;
        // Height is 16:9 of the width; for example, a 1080 px screen gives 540 x 960 px cards.
        itemHeight = itemWidth * 16 / 9;

        this.context = context;

        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkinMaterial item) {

        View itemView = helper.getView(R.id.item_layout);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
        itemView.setLayoutParams(layoutParams);

        // Header rows are subtracted so that an even pos is the left column and pos / 2 is the
        // row.
        int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
        int itemPos = pos % 2;
        // Left cards get 10dp outer and 5dp inner padding and right cards the mirror image, which
        // gives 10dp edges and a 10dp gap between the columns.
        if(pos % 2 == 0){
            itemView.setPadding(DensityUtil.dip2px(10.0F), DensityUtil.dip2px(10.0F), DensityUtil.dip2px(5.0F), 0);
        } else {
            itemView.setPadding(DensityUtil.dip2px(5.0F), DensityUtil.dip2px(10.0F), DensityUtil.dip2px(10.0F), 0);
        }

        if(item == null){
            return;
        }

        SimpleDraweeView draweeView =  helper.getView(R.id.cover_sdv);
        FrescoImageLoader.loadImage(draweeView, item.cover);

        // Row parity flips which column gets gray. Row 0 is gray on the left and white on the
        // right; pos 2 (row 1, left) gets white and pos 3 gets gray.
        if(pos / 2 % 2  == 0){
            draweeView.setBackgroundResource((itemPos == 0) ? R.drawable.main_deault_loading_gray : R.drawable.main_deault_loading_white);
        } else {
            draweeView.setBackgroundResource((itemPos == 1) ? R.drawable.main_deault_loading_gray : R.drawable.main_deault_loading_white);
        }

        TextView tv = (TextView)helper.getView(R.id.num_tv);
        // A size of 0 hides the label instead of showing a zero size.
        if(item.size == 0){
            tv.setVisibility(View.GONE);
        } else {
            //显示数字大小
            tv.setVisibility(View.VISIBLE);
            String size = NumberFormatUtils.formatSizeKB(item.size);
            tv.setText(size);
        }

        // Only the cover is registered, so only taps on it reach onItemChildClick.
        helper.addOnClickListener(R.id.cover_sdv);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SkinMaterial item = getItem(position);

            StatisticsManager.logEventWithContext(context, "ParallaxMaterialPreviewEvent", item.name);
            SkinShowPreviewSetActivity.startMaterialPreview((Activity) context, item, null, 2);

    }

    @Nullable
    @Override
    public SkinMaterial getItem(int position) {
        // Indexes mData directly, so an out-of-range position throws instead of returning null.
        return mData.get(position);
    }



}
