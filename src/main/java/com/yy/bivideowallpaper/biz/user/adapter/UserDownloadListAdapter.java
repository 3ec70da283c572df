/*
 * Shows downloaded materials as a three-column grid of fixed-size thumbnails, sized like the
 * creation grid. convert picks a preview image for each item and hides the type icon when the
 * category set through setCateType is LocalAlbumImg, so setCateType must run before binding for
 * that to apply.
 */
package com.yy.bivideowallpaper.biz.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.LocalCateTabItem;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;

public class UserDownloadListAdapter extends BaseQuickAdapter<MaterialItem, BaseViewHolder> {

    /**
     * Static, so each construction recomputes these from the screen width for all instances; a
     * third of the width at 9:16, e.g. 1080 px gives 360 x 640.
     */
    private static int itemWidth;
    private static int itemHeight;
    private static int columnCount = 3;
    private LocalCateTabItem.Type cateType;

    public UserDownloadListAdapter(Context context) {
        super(R.layout.vm_me_downloaded_item);
        itemWidth = DensityUtil.getScreenWidth(context) / columnCount;
        itemHeight = itemWidth * 16 / 9;
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialItem item) {
        helper.getView(R.id.item_rl).setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        SimpleDraweeView sdv = helper.getView(R.id.sdv);
        ImageView icon = helper.getView(R.id.icon_iv);
        // The image source falls back in order: dynamic cover, then static cover, then the video
        // URL. An item with only videoUrl set loads that URL.
        String cover = TextUtils.isEmpty(item.videoDynamicCover) ? item.videoCover : item.videoDynamicCover;
        FrescoImageLoader.loadImage(sdv, TextUtils.isEmpty(cover) ? item.videoUrl : cover);
        // cateType stays null until setCateType runs, so by default the icon keeps whatever
        // visibility the view has.
        if (cateType == LocalCateTabItem.Type.LocalAlbumImg) {
            icon.setVisibility(View.GONE);
        }

    }

    @Nullable
    @Override
    public MaterialItem getItem(int position) {
        return super.getItem(position);
    }

    public void setCateType(LocalCateTabItem.Type type) {
        cateType = type;
    }
}
