/*
 * Shows a grid of category names, four per row, that a host BivwMainFragment uses as a picker over
 * its tabs. setActivity supplies the fragment that item clicks and the close controls report to.
 * setData rebuilds the rows from a MomentMenu list and tags each row and each item with its row
 * and column index. Clicking an item highlights it, asks the fragment to select tab row*4+col and
 * hides the panel through the fragment. setSelectedItem turns a tab index back into a row and
 * column for the same highlight.
 */
package com.yy.bivideowallpaper.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.BivwMainFragment;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.wup.VZM.MomentMenu;

import java.util.List;

public class MainAllCategoryView extends LinearLayout implements View.OnClickListener {
    private BivwMainFragment fragment;
    private LinearLayout     itemSetLayout;
    private View             closeView;
    private View             rootLayout;
    /**
     * Static, so each new instance recomputes these and every instance shares the latest values;
     * they are set in the constructor before setData uses them to size items.
     */
    private static int       itemWidth;
    private static int       itemHeight;

    public MainAllCategoryView(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        // Tapping the close icon or the root background hides the panel through the fragment
        // instead of changing this view's own visibility.
        if (v == closeView || v == rootLayout) {
            if (getVisibility() == View.VISIBLE) {
                fragment.setCateVisibility(View.GONE);
            }
        }
    }

    public void setActivity(BivwMainFragment activity) {
        this.fragment = activity;
    }

    public void setData(List<MomentMenu> list) {
        itemSetLayout.removeAllViews();
        if (list == null || list.size() <= 0) {
            return;
        }
        // Items are cut into rows of four. For example, 10 items give setCount = ceil(10/4) = 3
        // rows, and the last row covers indices 8..9 because toIndex is clamped from 12 to 10.
        int column = 4;
        int setCount = (int) Math.ceil((double) list.size() / column);
        for (int i = 0; i < setCount; i++) {
            int fromIndex = i * column;
            int toIndex = (i + 1) * column;
            toIndex = toIndex > list.size() ? list.size() : toIndex;

            final LinearLayout itemSet = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.main_all_category_item_set_layout, null);
            itemSetLayout.addView(itemSet, i);
            // The row and column tags are read back in the click listener to rebuild the flat
            // index, so they must stay equal to the child positions.
            itemSet.setTag(i);
            List<MomentMenu> lm = list.subList(fromIndex, toIndex);
            for (int j = 0; j < lm.size(); j++) {
                final TextView itemView = (TextView) LinearLayout.inflate(getContext(), R.layout.main_all_category_set_item_layout, null);
                itemView.setText(lm.get(j).sName);
                LayoutParams params = new LayoutParams(itemWidth, itemHeight);
                itemView.setLayoutParams(params);
                itemSet.addView(itemView, j);
                itemView.setTag(j);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment != null) {
                            int row = (int) itemSet.getTag();
                            int col = (int) itemView.getTag();
                            highlightItem(row, col);

                            // The flat tab index comes from row and column, e.g. row 2, column 1
                            // gives 9; this relies on the same four-per-row layout used above.
                            fragment.selectTab(row * 4 + col);
                            if (getVisibility() == VISIBLE) {
                                fragment.setCateVisibility(GONE);
                            }
                        }
                    }
                });
            }
        }
    }

    public void setSelectedItem(int selectedIndex) {
        // Reverses row*4+col: index 9 gives row 2, column 1. An index past the built rows or
        // columns is dropped by highlightItem's bounds checks.
        int row = selectedIndex / 4;
        int col = selectedIndex % 4;
        highlightItem(row, col);
    }

    public MainAllCategoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LinearLayout.inflate(context, R.layout.main_all_category_view, this);
        itemSetLayout = findViewById(R.id.item_set_layout);
        closeView = findViewById(R.id.close_iv);
        closeView.setOnClickListener(this);
        rootLayout = findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(this);

        // Four columns share the width with five 10dp gaps. On a 1080px screen where 10dp = 30px,
        // (1080 - 5*30) / 4 = 232px wide, and 9*232/16 = 130px tall after integer division.
        itemWidth = calcItemWidth(context, 4);
        itemHeight = 9 * itemWidth / 16;
    }

    private void highlightItem(int row, int col) {
        LinearLayout itemLayout;
        TextView itemView;
        // The target row and column are bounds-checked first; if either is out of range, no item
        // is recolored.
        if (row < itemSetLayout.getChildCount()) {
            itemLayout = (LinearLayout) itemSetLayout.getChildAt(row);
            if (col < itemLayout.getChildCount()) {
                // Recolors items so the target gets the highlight color in bold, and each other
                // item visited is reset to the normal color and typeface.
                for (int i = 0; i < itemSetLayout.getChildCount(); i++) {
                    for (int j = 0; j < itemLayout.getChildCount(); j++) {
                        itemLayout = (LinearLayout) itemSetLayout.getChildAt(i);
                        itemView = (TextView) itemLayout.getChildAt(j);
                        if (i == row && j == col) {
                            itemView.setTextColor(0xFFFFC406);
                            itemView.setTypeface(Typeface.DEFAULT_BOLD);
                        } else {
                            itemView.setTextColor(0xFF262626);
                            itemView.setTypeface(Typeface.DEFAULT);
                        }
                    }
                }
            }
        }
    }

    private int calcItemWidth(Context context, int column) {
        // A null context or a non-positive column count returns 0, which gives items zero size.
        if (context != null && column > 0) {
            float dp = 10.0F;
            return (DensityUtil.getScreenWidth(context) - (column + 1) * DensityUtil.dpToPx(context, dp)) / column;
        }
        return 0;
    }
}
