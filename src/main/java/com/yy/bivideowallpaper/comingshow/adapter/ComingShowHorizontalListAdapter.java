/*
 * Adapter for a horizontal row of call-show video previews. Every position except 3 shows a video
 * cover with a placeholder contact, accept and reject icons, and a highlighted border when that
 * video is the selected one. Position 3 is a "more" cell. The constructor computes the cell size
 * once from the screen width and stores it in static fields. A tap at position 3 opens
 * ComingShowListActivity; a tap elsewhere asks the panel to preview that position. setSelectedPath
 * moves the border and redraws the row.
 */
package com.yy.bivideowallpaper.comingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.comingshow.ComingShowHorizontalListPanelLayout;
import com.yy.bivideowallpaper.comingshow.ComingShowItem;
import com.yy.bivideowallpaper.comingshow.ComingShowListActivity;
import com.yy.bivideowallpaper.comingshow.ComingShowUtil;
import com.yy.bivideowallpaper.comingshow.view.ComingShowDownloadProgressBar;
import com.yy.bivideowallpaper.common.ListDataAdapter;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

public class ComingShowHorizontalListAdapter extends ListDataAdapter<MomComment> implements View.OnClickListener {
    private String selectedPath;
    private ComingShowHorizontalListPanelLayout panel;
    /**
     * Static, so all instances share the size computed by the most recently constructed adapter.
     */
    private static int itemWidth;
    private static int itemHeight;

    public ComingShowHorizontalListAdapter(Context context, ComingShowHorizontalListPanelLayout panel) {
        super(context);
        this.selectedPath = ComingShowItem.getSelectedDefaultVideoPath();
        this.panel = panel;
        int itemNumPerRow = 4;
        // With 4 per row on a 1080 px screen at 3x density, the two 90 px margins and three 60 px
        // gaps leave 720 px, giving cells 180 px wide and 180 * 16 / 9 = 320 px tall.
        itemWidth = computeItemWidth(itemNumPerRow);
        itemHeight = (itemWidth * 16) / 9;
    }

    private int computeItemWidth(int itemNumPerRow) {

        // Guards the division below; a count of 0 or less yields a width of 0.
        if (itemNumPerRow <= 0) {
            return 0;
        }

        // 屏幕宽度去掉左右margin,和item之间的分割线
        return (DensityUtil.getScreenWidth() -
                DensityUtil.dip2px(30.0f) * 2 - (itemNumPerRow - 1) * DensityUtil.dip2px(20.0f)) / itemNumPerRow;
    }

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
        notifyDataSetChanged();

    }

    private static class HorizontalViewHolder {
        public int position;
        View coverLayout;
        SimpleDraweeView coverImage;
        ImageView rejectIv;
        ImageView acceptIv;
        TextView contactName;
        SimpleDraweeView contactPhoto;
        TextView contactPhoneNum;
        TextView moreIcon;

        public HorizontalViewHolder(View view) {
            coverLayout = view.findViewById(R.id.cover_layout);
            coverImage = (SimpleDraweeView) view.findViewById(R.id.cover_sdv);
            rejectIv = (ImageView) view.findViewById(R.id.reject_iv);
            acceptIv = (ImageView) view.findViewById(R.id.accept_iv);
            contactName = (TextView) view.findViewById(R.id.contacts_name);
            contactPhoto = (SimpleDraweeView) view.findViewById(R.id.contacts_photo);
            contactPhoneNum = (TextView) view.findViewById(R.id.contacts_phone_num);
            moreIcon = (TextView) view.findViewById(R.id.more_icon);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComingShowHorizontalListAdapter.HorizontalViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coming_show_horizontal_list_panel_item, null);
            holder = new HorizontalViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ComingShowHorizontalListAdapter.HorizontalViewHolder) convertView.getTag();
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.coverLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        // The first cell gets a 20dp left and 10dp right margin, position 3 the mirror, and the
        // others 10dp each. Margins are set on every bind because a recycled view keeps the values
        // from its previous position.
        if (position == 0) {
            layoutParams.leftMargin = DensityUtil.dip2px(20.0f);
            layoutParams.rightMargin = DensityUtil.dip2px(10.0f);
        } else if (position == 3){
            layoutParams.leftMargin = DensityUtil.dip2px(10.0f);
            layoutParams.rightMargin = DensityUtil.dip2px(20.0f);
        } else {
            layoutParams.leftMargin = DensityUtil.dip2px(10.0f);
            layoutParams.rightMargin = DensityUtil.dip2px(10.0f);
        }
        holder.coverLayout.setLayoutParams(layoutParams);

        // The adapter itself is the listener, and onClick reads the position from the holder tag,
        // so holder.position must be refreshed on every bind, recycled views included.
        convertView.setOnClickListener(this);
        holder.position = position;

        // Position 3 never reads items; it shows a flat rounded background and the "more" icon
        // instead of a cover.
        if (position == 3) {
            // showall
            holder.coverImage.setImageResource(R.drawable.bg_f5f5f5_5dp_corner);
            holder.moreIcon.setVisibility(View.VISIBLE);

        } else {
            holder.moreIcon.setVisibility(View.GONE);
            // When items is null, no cover, contact or border is bound for this cell.
            if (items != null) {
                MomComment item = items.get(position);
                VideoBase videoBase = MomentVideoUtils.getVideoFromComment(items.get(position));
                if (videoBase != null) {
                    FrescoImageLoader.loadImage(holder.coverImage, videoBase.sCoverUrl);
                }
                holder.contactPhoneNum.setText(R.string.default_phone_num);
                ComingShowUtil.bindPlaceholderContact(holder.contactPhoto, holder.contactName,position);
                ComingShowUtil.setAcceptRejectIcons(holder.acceptIv, holder.rejectIv, items.get(position).tMoment.lMomId);

                final GenericDraweeHierarchy hierarchy = holder.coverImage.getHierarchy();
                RoundingParams roundingParams = hierarchy.getRoundingParams();
                // A hierarchy without rounding gets square corners, so the border can still be
                // applied to it.
                if (roundingParams == null) {
                    roundingParams = RoundingParams.fromCornersRadii(0, 0, 0, 0);
                }
                // the bundled default video is selected and this is its item
                if (((selectedPath == null) || ("android.resource://com.yy.bivideowallpaper/2131689487".equals(selectedPath))) && (item.tMoment.lMomId == 6553128941959317092L)) {
                    roundingParams.setCornersRadius(DensityUtil.dip2px(5.0f));
                    roundingParams.setBorderWidth(DensityUtil.dip2px(4.0f));
                    roundingParams.setBorderColor(0xffffca2b);

                } else if ((selectedPath != null) && (selectedPath.equals(ComingShowDownloadProgressBar.buildVideoPath(item.tMoment.sOldId, "" + item.tMoment.lMomId, item.tMoment.sContent)))) {
                    roundingParams.setCornersRadius(DensityUtil.dip2px(5.0f));
                    roundingParams.setBorderWidth(DensityUtil.dip2px(4.0f));
                    roundingParams.setBorderColor(0xffffca2b);

                } else {
                    // Clearing the width matters for recycled cells that were framed before.
                    roundingParams.setBorderWidth(0);

                }

                // Setting the params back on the hierarchy is what applies the changed radius and
                // border.
                hierarchy.setRoundingParams(roundingParams);
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        ComingShowHorizontalListAdapter.HorizontalViewHolder holder = (ComingShowHorizontalListAdapter.HorizontalViewHolder) v.getTag();
        int position = holder.position;
        if (position == 3) {
            // Position 3 opens the full list; any other position previews the item at that index
            // through the panel.
            ComingShowListActivity.start(context);
        } else {
            panel.openPreview(position);
        }
    }


}
