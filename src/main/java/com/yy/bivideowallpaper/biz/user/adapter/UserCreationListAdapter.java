/*
 * Shows a user's creations as a three-column grid of fixed-size cover tiles with view counts,
 * built on BaseQuickAdapter. convert sizes each tile, loads the cover of the video taken from the
 * MomComment and shows iViewNum. A tap on a cover reaches onItemChildClick through the child-click
 * listener the constructor registers on the adapter itself. That handler opens the preview over a
 * copy of all loaded items at the tapped position.
 */
package com.yy.bivideowallpaper.biz.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.duowan.openshare.util.ActivityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.preview.PreviewActivity;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.util.NumberFormatUtils;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.util.ArrayList;

public class UserCreationListAdapter extends BaseQuickAdapter<MomComment, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Static, so each construction recomputes these from the current screen width, and all
     * instances share the latest values.
     */
    private static int itemWidth;
    private static int itemHeight;
    private static int columnCount = 3;
    private Context context;
    private long sourceId = 0;

    public UserCreationListAdapter(Context context) {
        super(R.layout.user_creation_list_item);
        // A tile takes a third of the screen width at 9:16 width to height; a 1080 px screen gives
        // 360 x 640. Integer division truncates.
        itemWidth = DensityUtil.getScreenWidth(context) / columnCount;
        itemHeight = itemWidth * 16 / 9;
        this.context = context;
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomComment item) {
        helper.getView(R.id.item_layout).setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        // A comment without a video skips the cover load.
        VideoBase video = MomentVideoUtils.getVideoFromComment(item);
        if (video != null) {
            SimpleDraweeView coverImg = helper.getView(R.id.cover_sdv);
            FrescoImageLoader.loadImage(coverImg, video.sCoverUrl);
        }

        TextView numTv = (TextView) helper.getView(R.id.num_tv);
        // tMoment is read without a null check, so every item must carry one. A zero count hides
        // the label.
        if (item.tMoment.iViewNum == 0) {
            numTv.setVisibility(View.GONE);
        } else {
            numTv.setVisibility(View.VISIBLE);
            numTv.setText(NumberFormatUtils.formatCount(item.tMoment.iViewNum));
        }
        // Registering cover_sdv as a child click target is what sends cover taps to
        // onItemChildClick.
        helper.addOnClickListener(R.id.cover_sdv);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The preview receives a snapshot of mData, and position indexes into the same order, so
        // it points at the tapped item in the copy.
        ArrayList<MomComment> momComments = new ArrayList<>(mData);
        PreviewActivity.startWithComments(ActivityUtils.getActivity(context), 2, momComments, position, sourceId, null);
    }

}
