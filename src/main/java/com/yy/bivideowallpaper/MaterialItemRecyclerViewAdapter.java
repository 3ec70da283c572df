/*
 * Binds MaterialItem entries to the material_item layout for the grid. Each cell gets an
 * alternating gray or white placeholder background, a cover image loaded through Fresco, an
 * optional VIP badge and a hidden text label.
 */
package com.yy.bivideowallpaper;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.util.FrescoImageLoader;

public class MaterialItemRecyclerViewAdapter extends BaseQuickAdapter<MaterialItem, MaterialItemRecyclerViewAdapter.MyViewHolder> {

    public MaterialItemRecyclerViewAdapter() {
        super(R.layout.material_item);
    }

    @Override
    protected void convert(MyViewHolder holder, MaterialItem item) {
        // The parity of the getParentPosition value picks the placeholder: even gives gray and
        // anything else gives white, including negative odd values, since Java's % keeps the sign.
        int position = getParentPosition(item);
        // Visibility is set explicitly on every bind because recycled holders keep whatever state
        // a previous item left.
        holder.itemLayout.setVisibility(View.VISIBLE);

        int defaultId = (position % 2 == 0) ?
                R.drawable.main_deault_loading_gray : R.drawable.main_deault_loading_white;
        holder.simpleDraweeView.setBackgroundResource(defaultId);
        holder.simpleDraweeView.setVisibility(View.VISIBLE);

        // The dynamic cover takes priority over bi_img; with neither, the image view is removed
        // from the layout.
        if (!TextUtils.isEmpty(item.videoDynamicCover)) {
            FrescoImageLoader.loadImage(holder.simpleDraweeView, item.videoDynamicCover);
        }
        else if(!TextUtils.isEmpty(item.bi_img)){
            FrescoImageLoader.loadImage(holder.simpleDraweeView, item.bi_img);
        }
        else {
            holder.simpleDraweeView.setVisibility(View.GONE);
        }

        // When need_payment is above zero, the bundled animated VIP asset is shown; zero or
        // negative values hide it.
        if (item.need_payment > 0) {
            FrescoImageLoader.loadImage(holder.vipIcon, "asset://com.yy.bivideowallpaper/edge_material_vip_icon.gif");
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else
            holder.vipIcon.setVisibility(View.GONE);
        // INVISIBLE keeps the label's space in the layout while never showing it.
        holder.textView.setVisibility(View.INVISIBLE);
    }

    public static class MyViewHolder extends BaseViewHolder {
        ViewGroup itemLayout;
        TextView textView;
        SimpleDraweeView simpleDraweeView;
        SimpleDraweeView vipIcon;

        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv);
            simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.sdv);
            // The item's root view itself serves as itemLayout.
            itemLayout = (ViewGroup) view;
            vipIcon = (SimpleDraweeView) view.findViewById(R.id.material_vip_icon);
        }
    }
}
