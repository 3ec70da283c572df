/*
 * Binds skins into fixed 9:16 grid cells, each a third of the screen wide, and loads each cover
 * with Fresco. The count label is always hidden. The cell size is computed in the constructor and
 * applied on every bind. Tapping a cover opens the preview activity with the tapped skin and mode
 * 2.
 */
package com.yy.bivideowallpaper.biz.translucent;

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
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.wup.VZM.SkinWrap;

public class TransMaterialImgListAdapter extends BaseQuickAdapter<SkinWrap, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Static fields, so all instances share the size, and each new adapter recomputes it.
     */
    private static int columnCount = 3;

    private static int itemWidth;
    private static int itemHeight;
    private Context mContext;

    public TransMaterialImgListAdapter(Context mContext) {
        super(R.layout.user_creation_list_item);
        // Integer division: a 1080 px wide screen gives cells 360 px wide and 16*360/9 = 640 px
        // high.
        itemWidth = DensityUtil.getScreenWidth(mContext) / (columnCount);
        itemHeight = 16 * itemWidth / 9;
        this.mContext = mContext;
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkinWrap item) {
        // Applied on every bind, so each cell keeps the fixed grid size.
        helper.getView(R.id.item_layout).setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        if (item != null) {
            SimpleDraweeView imageView = helper.getView(R.id.cover_sdv);
            FrescoImageLoader.loadImage(imageView, item.sCoverUrl);
        }
        TextView textView = helper.getView(R.id.num_tv);
        textView.setVisibility(View.GONE);
        helper.addOnClickListener(R.id.cover_sdv);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast needs the context to be an Activity; the fragment passes getActivity().
        TranslucentShowPreviewSetActivity.startWithSkin((Activity) mContext, getItem(position), 2);
    }

    @Nullable
    @Override
    public SkinWrap getItem(int position) {
        // Reads mData directly, so the position must be in range.
        return mData.get(position);
    }
}
