/*
 * Fills the real-time hot search panel with keywords laid out two per row. The constructor
 * inflates the panel layout into this view, sets the title and keeps the container that rows are
 * added to. setData adds one row per pair of keywords, and bindKeyword wires each label so a tap
 * fills the keyword into SearchActivity and runs a page-1 search. Taps do nothing until
 * setActivity has been called, because the click handler checks for a null activity.
 */
package com.yy.bivideowallpaper.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.SearchHotSpotItem;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DensityUtil;

import java.util.List;

/**
 * RollSearchHotSpotLayout.java
 *  实时热搜页面
 */
public class RollSearchHotSpotLayout extends LinearLayout {

    private SearchActivity activity;
    private ViewGroup rootLayout;

    public RollSearchHotSpotLayout(Context context) {
        this(context, null);
    }

    public RollSearchHotSpotLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollSearchHotSpotLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout directly, so the child lookups
        // below search this view's own children.
        View layout = inflater.inflate(R.layout.search_hot_spot_layout, this);

        TextView titleTv = layout.findViewById(R.id.layout_title);
        titleTv.setText(R.string.str_real_time_hot);

        rootLayout = layout.findViewById(R.id.root_layout);
    }

    public void setActivity(SearchActivity activity) {
        this.activity = activity;
    }

    /** 设置数据 */
    public void setData(List<SearchHotSpotItem> list) {
        // A null or empty list leaves the panel untouched, including any rows already added.
        if (list == null || list.size() < 1) {
            return;
        }

        // Rows needed, rounded up: 5 keywords give 5/2 + 5%2 = 2 + 1 = 3 rows.
        int page = list.size()/2 + list.size()%2;

        // 每一页显示两项
        for (int i=0; i<page; i++) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View item = inflater.inflate(R.layout.roll_search_hot_spot_item, null);

            TextView keywordTv0 = item.findViewById(R.id.item0);
            TextView keywordTv1 = item.findViewById(R.id.item1);

            // Rows are added after any rows already in the container.
            rootLayout.addView(item);

            // The last row gets 25dp of bottom padding and the others get 10dp.
            if (i==page-1) {
                // 最后一页
                item.setPadding(0,0,0, DensityUtil.dip2px(25));
            } else {
                item.setPadding(0,0,0, DensityUtil.dip2px(10));
            }

            // Row i shows items 2i and 2i+1; for example, row 2 shows items 4 and 5.
            int index = i * 2;
            keywordTv0.setText(list.get(index).keyword);
            bindKeyword(keywordTv0, list.get(index).keyword);

            index ++;
            // Only the last row of an odd-length list lacks a second item, so hiding its right
            // label and returning ends the loop. With 5 items, row 2 finds index 5 >= 5.
            if (index >= list.size()) {
                keywordTv1.setVisibility(INVISIBLE);
                return;
            }

            keywordTv1.setText(list.get(index).keyword);
            bindKeyword(keywordTv1, list.get(index).keyword);
        }
    }

    /**
     * 绑定热搜词点击事件
     */
    private void bindKeyword(TextView keywordTv, String keyword) {
        // A null keyword leaves the label without a click listener.
        if (keywordTv != null && keyword != null) {
            // The keyword is kept in the tag, and the click handler reads it back from there.
            keywordTv.setTag(keyword);
            keywordTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setActivity, or on a label whose tag is not a String, do
                    // nothing.
                    if (activity != null && keywordTv.getTag() instanceof String) {
                        String keyword = (String) keywordTv.getTag();
                        // The box is filled before the search, so the typed text matches the
                        // query; the search itself uses the trimmed keyword.
                        activity.fillKeyword(keyword);
                        activity.search(keyword.trim(), 1);
                        StatisticsManager.onEvent("MaterialSearchClick");
                    }
                }
            });
        }
    }
}
