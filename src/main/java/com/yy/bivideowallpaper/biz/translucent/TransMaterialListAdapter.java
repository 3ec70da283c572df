/*
 * Binds comments into the same fixed 9:16 third-of-screen grid cells, using the cover of the video
 * that MomentVideoUtils extracts from each comment. The view-count label is shown only when the
 * count is non-zero. The cell size is computed in the constructor and applied on every bind.
 * Tapping a cover opens the preview activity with the tapped comment and mode 1.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.util.NumberFormatUtils;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

public class TransMaterialListAdapter extends BaseQuickAdapter<MomComment, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    private static int columnCount = 3;

    private static int itemWidth;
    private static int itemHeight;
    private Context mContext;

    public TransMaterialListAdapter(Context mContext) {
        super(R.layout.user_creation_list_item);
        // For example, a 720 px wide screen gives 240 px wide cells, and 16*240/9 = 426 px high
        // after integer division.
        itemWidth = DensityUtil.getScreenWidth(mContext) / (columnCount);
        itemHeight = 16 * itemWidth / 9;
        this.mContext = mContext;
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomComment item) {
        helper.getView(R.id.item_layout).setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        VideoBase videoBase = MomentVideoUtils.getVideoFromComment(item);
        SimpleDraweeView imageView = helper.getView(R.id.cover_sdv);
        if (videoBase != null) {
            FrescoImageLoader.loadImage(imageView, videoBase.sCoverUrl);
        } else {
            // Clears the image when there is no video, so a reused cell does not keep an earlier
            // cover.
            imageView.setImageURI((Uri) null);
        }
        TextView textView = helper.getView(R.id.num_tv);
        // Needs tMoment to be non-null; a count of 0 hides the label, and any other count is shown
        // formatted.
        if (item.tMoment.iViewNum == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(NumberFormatUtils.formatCount(item.tMoment.iViewNum));
        }
        helper.addOnClickListener(R.id.cover_sdv);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast needs the context to be an Activity.
        TranslucentShowPreviewSetActivity.startWithComment((Activity) mContext, getItem(position), 1);
    }

    @Nullable
    @Override
    public MomComment getItem(int position) {
        // Reads mData directly, so the position must be in range.
        return mData.get(position);
    }
}
