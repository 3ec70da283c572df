/*
 * Binds SkinWrap items into fixed-size grid cells that show a cover image, and opens the skin
 * preview when a cover is tapped. The adapter registers itself as its own child-click listener,
 * and convert marks the cover as clickable so taps reach onItemChildClick.
 */
package com.yy.bivideowallpaper.biz.skin.backup;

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
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.wup.VZM.SkinWrap;

public class SkinMaterialImgListAdapter extends BaseQuickAdapter<SkinWrap, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener{

    /**
     * Static, so each new adapter recomputes a size that every instance shares. Example: a
     * 1080-pixel-wide screen gives 1080 / 3 = 360 wide and 360 * 16 / 9 = 640 tall.
     */
    private static int itemWidth, itemHeight, spanCount = 3;
    private Context context;

    public SkinMaterialImgListAdapter(Context context) {
        super(R.layout.user_creation_list_item);
        itemWidth = DensityUtil.getScreenWidth(context) / spanCount;
        itemHeight = itemWidth * 16 / 9;
        this.context = context;
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkinWrap item) {
        // Layout params are set on every bind, so recycled cells keep the fixed size.
        helper.getView(R.id.item_layout).setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        if (item != null) {
            SimpleDraweeView simpleDraweeView = helper.getView(R.id.cover_sdv);
            FrescoImageLoader.loadImage(simpleDraweeView, item.sCoverUrl);
        }
        TextView texttv = helper.getView(R.id.num_tv);
        texttv.setVisibility(View.GONE);
        helper.addOnClickListener(R.id.cover_sdv);
    }

    /**
     * The stored context is cast to Activity, so the adapter must be built with an Activity.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //启动皮肤预览界面
        SkinShowPreviewSetActivity.startPreview((Activity) context, getItem(position), 2);
    }

    @Nullable
    @Override
    public SkinWrap getItem(int position) {
        // Reads the list directly, so an out-of-range position throws instead of returning null.
        return mData.get(position);
    }
}
