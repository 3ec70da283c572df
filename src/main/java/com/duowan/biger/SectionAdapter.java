/*
 * Abstract ListView adapter that shows sectioned data as rows. Each row is either a header, view
 * type 0, built by createSectionView, or a grid row, view type 1, with columnCount equally
 * weighted cells built by createItemView. The sections list holds one SectionRow per list
 * position. A grid row keeps its section and the index of its first item, so cell i gets item
 * index firstIndex + i. getItem returns that SectionRow rather than a data item, and every row
 * reports itself disabled.
 */
package com.duowan.biger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

public abstract class SectionAdapter<SectionData, ItemType> extends BaseAdapter {
    public static class Section<SectionData, ItemType> {

        private SectionData data;

        /**
         * Delegates to the section data, so it throws if data is null.
         */
        @Override
        public String toString() {
            return data.toString();
        }
    }
    private static class SectionRow<SectionData, ItemType> {
        /**
         * 0 means section header and 1 means grid row; getView throws for any other value.
         */
        int viewType;

        Section<SectionData, ItemType> section;

        /**
         * Index of the first element of the row in the linear array of
         * all items
         */
        int firstIndex;
    }

    public abstract View createSectionView(Section<SectionData,ItemType> section,
                                           View convertView, ViewGroup parent);

    public abstract View createItemView(Section<SectionData,ItemType> section,
                                        int index, View convertView, ViewGroup parent);
    private List<SectionRow<SectionData, ItemType>> sections;
    private Context context;
    private int rowHeight;
    private int columnCount;

    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled returning false, this marks every row as not selectable or
        // clickable.
        return false;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionRow<SectionData,ItemType> row;
        int firstIndex;
        switch (getItemViewType(position)) {
            case 0:     // section header
                return createSectionView(getItem(position).section, convertView, parent);
            case 1:     // section body (grid)
                row = getItem(position);
                firstIndex = row.firstIndex;
                // ListView recycles views per view type, so a type-1 convertView is one this
                // method built earlier.
                LinearLayout rowView = (LinearLayout) convertView;
                if (rowView == null) {
                    rowView = new LinearLayout(context);
                    rowView.setOrientation(LinearLayout.HORIZONTAL);
                    // fix row height and column count
                    rowView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            rowHeight));
                    // The weight sum equals the column count and each cell gets weight 1, so each
                    // cell is 1/columnCount of the row width.
                    rowView.setWeightSum(columnCount);
                }
                int childCount = rowView.getChildCount();
                // createItemView is called for every column, with indices firstIndex to firstIndex
                // + columnCount - 1, whatever the section's size. The subclass must handle indices
                // past its last item.
                for (int i = 0; i < columnCount; ++i) {
                    View cellView = null;
                    if (i < childCount) {
                        // An existing child at this column is offered to createItemView for reuse.
                        cellView = rowView.getChildAt(i);
                    }
                    View v = createItemView(row.section, firstIndex + i, cellView, rowView);
                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
                    if (p == null) {
                        v.setLayoutParams(new LinearLayout.LayoutParams(0, rowHeight, 1));
                    } else {
                        boolean dirty = true;
                        // Layout params are rewritten only when they differ, which avoids a
                        // needless setLayoutParams and the new layout it requests.
                        if (p.weight == 1 && p.width == 0 && p.height == rowHeight) {
                            dirty = false;
                        }
                        if (dirty) {
                            p.width = 0;
                            p.height = rowHeight;
                            p.weight = 1;
                            v.setLayoutParams(p);
                        }
                    }
                    // Only a view made for an empty column is added; a reused child is already in
                    // the row.
                    if (cellView == null) {
                        rowView.addView(v);
                    }
                }
                return rowView;
            default:
                throw new UnsupportedOperationException("cannot create this type of row view");
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two row kinds used by getView.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public SectionRow<SectionData, ItemType> getItem(int position) {
        return sections.get(position);
    }
}
