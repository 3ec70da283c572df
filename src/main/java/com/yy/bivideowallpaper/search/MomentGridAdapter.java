/*
 * Shows search results as rows of three video cover tiles, each a third of the screen wide at a
 * 9:16 aspect. getView reuses row views through a ViewHolder kept in the view tag. bindRow then
 * takes the row's slice of up to three MomComment items from the base adapter and hands each slot
 * to bindItem. bindItem loads the cover, shows the view count when it is positive, and on tap
 * opens PreviewActivity with the whole item list and the tapped item's absolute index. The tile
 * size lives in static fields set by the constructor.
 */
package com.yy.bivideowallpaper.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.ListDataAdapter;
import com.yy.bivideowallpaper.preview.PreviewActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.wup.VZM.MomComment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *     列表适配器
 */
public class MomentGridAdapter extends ListDataAdapter<MomComment> {
    /**
     * Kept as a SearchActivity so the click handler can pass it to
     * PreviewActivity.startWithComments.
     */
    private SearchActivity activity;

    public MomentGridAdapter(SearchActivity activity) {
        super(activity);
        this.activity = activity;
        // Integer division: a 1080-pixel-wide screen gives 360 per tile; the multiply runs before
        // the divide, so the height is 360*16/9 = 5760/9 = 640.
        itemWidth = DensityUtil.getScreenWidth(activity) / 3;
        itemHeight = itemWidth * 16/9;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<MomComment> getMoments() {
        // Casts the base adapter's items field, so that field must hold an ArrayList.
        return (ArrayList<MomComment>) items;
    }

    @Override
    public int getCount() {
        // Each list row carries three items, so the row count comes from the base adapter grouping
        // the items in threes.
        return getPageCount(3);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.material_tab_list_item_layout,parent,false);
            viewHolder = new ViewHolder(convertView);
        } else {
            // A recycled row already carries its holder, which the ViewHolder constructor placed
            // in the tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindRow(position, viewHolder);
        return convertView;
    }

    private void bindRow(int pos, ViewHolder viewHolder) {
        // Row pos covers items 3*pos to 3*pos+2, and the last row may hold fewer than three.
        List<MomComment> momComments = getPage(pos, 3);
        // An empty slice hides all three tiles with GONE. In a short row, bindItem instead makes
        // the missing slots INVISIBLE so the filled tiles keep their places.
        if (momComments == null || momComments.size() == 0) {
            viewHolder.cover0.setVisibility(View.GONE);
            viewHolder.cover1.setVisibility(View.GONE);
            viewHolder.cover2.setVisibility(View.GONE);
            return;
        }
        int size = momComments.size();
        final MomComment feeds0 = size > 0 ? momComments.get(0) : null;
        final MomComment feeds1 = size > 1 ? momComments.get(1) : null;
        final MomComment feeds2 = size > 2 ? momComments.get(2) : null;
        // Absolute index of the row's first item; for example, row 2 starts at item 6. It picks
        // the placeholder shade and the preview start position.
        int position = 3 * pos;
        // The params are reset on every bind so a recycled tile always takes the current static
        // tile size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        viewHolder.cover0.setLayoutParams(layoutParams);
        viewHolder.cover1.setLayoutParams(layoutParams);
        viewHolder.cover2.setLayoutParams(layoutParams);
        bindItem(viewHolder.cover0, viewHolder.count0, feeds0, position);
        bindItem(viewHolder.cover1, viewHolder.count1, feeds1, position + 1);
        bindItem(viewHolder.cover2, viewHolder.count2, feeds2, position + 2);
    }

    private void bindItem(final SimpleDraweeView coverView,
                          final TextView countView,
                          final MomComment comment, final int position) {
        if (comment == null) {
            coverView.setVisibility(View.INVISIBLE);
            countView.setVisibility(View.INVISIBLE);
        } else {
            // A missing moment, or a view count of zero or less, hides the count label.
            if (comment.tMoment == null || comment.tMoment.iViewNum <= 0) {
                countView.setVisibility(View.INVISIBLE);
            } else {
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(comment.tMoment.iViewNum));
            }

            coverView.setVisibility(View.VISIBLE);
            // Even indices get the gray placeholder and odd ones the white, so neighbouring tiles
            // that are still loading alternate shades.
            coverView.setBackgroundResource(position%2 == 0 ? R.drawable.main_deault_loading_gray : R.drawable.main_deault_loading_white);
            FrescoImageLoader.loadImage(coverView, MomentVideoUtils.getVideoFromComment(comment).sCoverUrl);
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap does nothing if the base adapter's context is null.
                    if (context == null) {
                        return;
                    }
                    // The preview gets the full current list and this tile's absolute index, not
                    // just this row.
                    ArrayList<MomComment> momList = getMoments();
                    PreviewActivity.startWithComments(activity, 0, momList, position, 0L, null);

                    // The click is logged only when the index still falls inside the list at tap
                    // time.
                    if (momList != null && momList.size() > position) {
                        StatisticsManager.logEventWithContent("MaterialClickEvent", comment.tMoment.sContent);
                    }
                }
            });
        }
    }

    /**
     * These are static, so every instance shares the size computed by the most recent constructor
     * call.
     */
    private static int itemWidth;
    private static int itemHeight;

    /**
     * Caches the three cover views and three count views of one row layout; the constructor stores
     * the holder in the row's tag for getView to reuse.
     */
    private static class ViewHolder {
        SimpleDraweeView cover0;
        SimpleDraweeView cover1;
        SimpleDraweeView cover2;

        TextView count0;
        TextView count1;
        TextView count2;

        public ViewHolder(View view) {
            cover0 = (SimpleDraweeView) view.findViewById(R.id.item0);
            cover1 = (SimpleDraweeView) view.findViewById(R.id.item1);
            cover2 = (SimpleDraweeView) view.findViewById(R.id.item2);

            count0 = (TextView) view.findViewById(R.id.item0_tv);
            count1 = (TextView) view.findViewById(R.id.item1_tv);
            count2 = (TextView) view.findViewById(R.id.item2_tv);

            view.setTag(this);
        }
    }
}
