/*
 * Binds call-show videos into a list through BaseQuickAdapter, with mirrored padding for even and
 * odd positions. Each cell gets a cover image, a placeholder contact, accept and reject icons, and
 * a use count from a JSON map stored in preferences. When the main call-show toggle is on and the
 * video is the selected one, the cell also gets a highlighted border and a label. The constructor
 * loads the counts, and reloadCheckNums loads them again. setSelectedVideoPath changes the
 * selection. Both of them refresh the whole list.
 */
package com.yy.bivideowallpaper.comingshow.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.comingshow.ComingShowItem;
import com.yy.bivideowallpaper.comingshow.ComingShowUtil;
import com.yy.bivideowallpaper.comingshow.view.ComingShowDownloadProgressBar;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.util.HashMap;

/**
 * 来电秀
 *
 */
public class ComingShowListAdapter extends BaseQuickAdapter<MomComment, ComingShowListAdapter.ViewHolder> {
    /**
     * Keys are moment ids as decimal strings and values are use counts; null when the preference
     * is absent, since Gson returns null for null input.
     */
    private HashMap<String, Integer> useCounts = null;
    private String selectedVideoPath;

    public ComingShowListAdapter() {
        super(R.layout.coming_show_list_item);
        this.selectedVideoPath = ComingShowItem.getSelectedDefaultVideoPath();
        loadCheckNums();
    }

    private void loadCheckNums() {
        String numsStr = PreferenceUtils.getStringRes(R.string.pref_key_contact_coming_show_each_checknum, null);
        Gson gson = new Gson();
        // The TypeToken carries the generic map type so Gson builds a HashMap<String, Integer>; a
        // malformed stored string makes fromJson throw out of the constructor.
        useCounts = gson.fromJson(numsStr, new TypeToken<HashMap<String, Integer>>() {
        }.getType());
    }

    public void setSelectedVideoPath(String selectedVideoPath) {
        this.selectedVideoPath = selectedVideoPath;
        notifyDataSetChanged();
    }

    /**
     * Parses the same preference as loadCheckNums, then redraws all cells so the new counts
     * appear.
     */
    public void reloadCheckNums() {
        String numsStr = PreferenceUtils.getStringRes(R.string.pref_key_contact_coming_show_each_checknum, null);
        Gson gson = new Gson();
        useCounts = gson.fromJson(numsStr, new TypeToken<HashMap<String, Integer>>() {
        }.getType());
        notifyDataSetChanged();
    }


    @Override
    protected void convert(final ViewHolder holder, MomComment item) {

        VideoBase videoBase = MomentVideoUtils.getVideoFromComment(item);
        // An item without a video keeps its slot in the list but is hidden.
        if (videoBase == null) {
            holder.itemLayout.setVisibility(View.GONE);
        } else {
            // Subtracting the headers makes 0 the first data item, so the even/odd alternation
            // below follows the data and not the header count.
            int position = holder.getLayoutPosition() - getHeaderLayoutCount();
            DebugLog.logObject("position = " + position);
            holder.itemLayout.setVisibility(View.VISIBLE);
            // Even positions get the gray loading background and odd positions the white one.
            holder.simpleDraweeView.setBackgroundResource(position % 2 == 0 ? R.drawable.main_deault_loading_gray : R.drawable.main_deault_loading_white);
            FrescoImageLoader.loadImage(holder.simpleDraweeView, videoBase.sCoverUrl);

            // The outer edge gets 10dp and the inner edge 5dp, so position 2 pads 10 left and 5
            // right while position 3 pads 5 left and 10 right.
            if (position % 2 == 0) {
                holder.itemLayout.setPadding(DensityUtil.dip2px(10.0f), DensityUtil.dip2px(10.0f), DensityUtil.dip2px(5.0f), 0);
            } else {
                holder.itemLayout.setPadding(DensityUtil.dip2px(5.0f), DensityUtil.dip2px(10.0f), DensityUtil.dip2px(10.0f), 0);
            }

            ComingShowUtil.bindPlaceholderContact(holder.contactPhoto, holder.contactName, position);

            // Count, icons and border are set only when the moment has content. Otherwise the
            // count, label and border are cleared.
            if ((item.tMoment != null) && (item.tMoment.sContent != null)) {
                // A missing map or key hides the count, and so does a stored value of 0 or less.
                if ((useCounts != null) && (useCounts.containsKey(String.valueOf(item.tMoment.lMomId)))) {
                    int useCount = useCounts.get(String.valueOf(item.tMoment.lMomId));

                    if (useCount > 0) {
                        holder.useCount.setVisibility(View.VISIBLE);
                        holder.useCount.setText(String.valueOf(useCount));
                    } else {
                        holder.useCount.setVisibility(View.GONE);
                    }

                } else {
                    holder.useCount.setVisibility(View.GONE);
                }
                ComingShowUtil.setAcceptRejectIcons(holder.acceptIv, holder.rejectIv, item.tMoment.lMomId);

                final GenericDraweeHierarchy hierarchy = holder.simpleDraweeView.getHierarchy();
                RoundingParams roundingParams = hierarchy.getRoundingParams();
                if (roundingParams == null) {
                    roundingParams = RoundingParams.fromCornersRadii(0, 0, 0, 0);
                }

                // With the main toggle off, no cell is framed or labelled, whatever the selection.
                if (PreferenceUtils.getBooleanRes(R.string.pref_key_coming_show_toggle_main, false)) {
                    // the bundled default video is selected and this is its item
                    if (((selectedVideoPath == null) || ("android.resource://com.yy.bivideowallpaper/2131689487".equals(selectedVideoPath))) && (item.tMoment.lMomId == 6553128941959317092L)) {
                        roundingParams.setCornersRadius(DensityUtil.dip2px(10.0f));
                        roundingParams.setBorderWidth(DensityUtil.dip2px(6.0f));
                        roundingParams.setBorderColor(0xffffca2b);
                        holder.textView.setVisibility(View.VISIBLE);
                        holder.textView.setText(R.string.coming_show_default);
                        holder.useCount.setVisibility(View.GONE);

                    } else if ((selectedVideoPath != null) && (selectedVideoPath.equals(ComingShowDownloadProgressBar.buildVideoPath(item.tMoment.sOldId, "" + item.tMoment.lMomId, item.tMoment.sContent)))) {
                        roundingParams.setCornersRadius(DensityUtil.dip2px(10.0f));
                        roundingParams.setBorderWidth(DensityUtil.dip2px(6.0f));
                        roundingParams.setBorderColor(0xffffca2b);
                        holder.textView.setVisibility(View.VISIBLE);
                        holder.textView.setText(R.string.has_set_coming_show);
                        holder.useCount.setVisibility(View.GONE);

                    } else {
                        // Resets the border and label that a recycled holder may still carry from
                        // a framed item.
                        roundingParams.setBorderWidth(0);
                        holder.textView.setVisibility(View.GONE);

                    }
                } else {
                    roundingParams.setBorderWidth(0);
                    holder.textView.setVisibility(View.GONE);
                }

                hierarchy.setRoundingParams(roundingParams);
            } else {
                holder.useCount.setVisibility(View.GONE);
                holder.textView.setVisibility(View.GONE);
                final GenericDraweeHierarchy hierarchy = holder.simpleDraweeView.getHierarchy();
                RoundingParams roundingParams = hierarchy.getRoundingParams();
                // Only an existing rounding is changed; without one there is no border to clear.
                if (roundingParams != null) {
                    roundingParams.setBorderWidth(0);
                    hierarchy.setRoundingParams(roundingParams);
                }
            }
        }
    }

    /**
     * Looks up each child view once per inflated item; the root itself is kept as itemLayout and
     * must be a ViewGroup.
     */
    public static class ViewHolder extends BaseViewHolder {
        TextView contactName;
        SimpleDraweeView simpleDraweeView;
        SimpleDraweeView contactPhoto;
        TextView textView;
        ImageView acceptIv;
        ImageView rejectIv;
        TextView useCount;
        ViewGroup itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            contactName = (TextView) itemView.findViewById(R.id.contacts_name);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.sdv);

            contactPhoto = itemView.findViewById(R.id.contacts_photo);
            acceptIv = itemView.findViewById(R.id.accept_iv);
            rejectIv = itemView.findViewById(R.id.reject_iv);
            useCount = itemView.findViewById(R.id.use_count);
            itemLayout = (ViewGroup) itemView;
        }
    }
}
