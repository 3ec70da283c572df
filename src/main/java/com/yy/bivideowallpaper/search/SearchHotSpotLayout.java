/*
 * Fills the ranked hot search panel with one keyword per row. The constructor inflates the same
 * panel layout as the real-time panel, gives it a different title and shows its divider. setData
 * adds a row for each keyword, keeps the keyword in the label's tag, and marks the rank with an
 * image badge for the first three and a number for the rest. Once setActivity has been called, a
 * tap fills the keyword into SearchActivity and runs a page-1 search.
 */
package com.yy.bivideowallpaper.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.SearchHotSpotItem;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

import java.util.List;

/**
 * SearchHotSpotLayout.java
 *  热搜页面
 */
public class SearchHotSpotLayout extends LinearLayout {

    private SearchActivity activity;
    private ViewGroup rootLayout;

    public SearchHotSpotLayout(Context context) {
        this(context, null);
    }

    public SearchHotSpotLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHotSpotLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.search_hot_spot_layout, this);

        TextView titleTv = layout.findViewById(R.id.layout_title);
        titleTv.setText(R.string.str_hot_search);

        View divider = layout.findViewById(R.id.divider);
        // This panel makes the divider visible; the real-time panel leaves it as the layout sets
        // it.
        divider.setVisibility(VISIBLE);

        // This is the container that setData adds keyword rows to.
        rootLayout = layout.findViewById(R.id.root_layout);
    }

    public void setActivity(SearchActivity activity) {
        this.activity = activity;
    }

    /** 设置数据 */
    public void setData(List<SearchHotSpotItem> list) {
        // A null or empty list leaves the panel unchanged.
        if (list == null || list.size() < 1) {
            return;
        }

        int length = list.size();
        for (int i = 0; i < length; i++) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View item = inflater.inflate(R.layout.search_hot_spot_item, null);
            // Rows are added after any rows already in the container.
            rootLayout.addView(item);

            ImageView numberIv = item.findViewById(R.id.item_num_iv);
            TextView numberTv = item.findViewById(R.id.item_num_tv);

            final TextView keywordTv = item.findViewById(R.id.item_tv);
            keywordTv.setText(list.get(i).keyword);
            // The click handler reads the keyword back from the tag, so a null keyword leaves the
            // tag null and the tap does nothing.
            keywordTv.setTag(list.get(i).keyword);

            keywordTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setActivity do nothing; otherwise the box is filled first, then
                    // the trimmed keyword is searched as page 1 and the click is logged.
                    if (activity != null && keywordTv.getTag() instanceof String) {
                        String keyword = (String) keywordTv.getTag();
                        activity.fillKeyword(keyword);
                        activity.search(keyword.trim(), 1);
                        StatisticsManager.onEvent("MaterialSearchClick");
                    }
                }
            });

            // The rank follows list order: indices 0 to 2 show badge images, and later ones show
            // i+1 as text, so index 3 shows "4".
            switch (i) {
                case 0:
                    numberIv.setVisibility(VISIBLE);
                    numberIv.setImageResource(R.drawable.search_hot_spot_num1);
                    break;
                case 1:
                    numberIv.setVisibility(VISIBLE);
                    numberIv.setImageResource(R.drawable.search_hot_spot_num2);
                    break;
                case 2:
                    numberIv.setVisibility(VISIBLE);
                    numberIv.setImageResource(R.drawable.search_hot_spot_num3);
                    break;
                default:
                    numberTv.setVisibility(VISIBLE);
                    numberTv.setText(String.format("%d", i+1));
                    break;
            }
        }
    }
}
