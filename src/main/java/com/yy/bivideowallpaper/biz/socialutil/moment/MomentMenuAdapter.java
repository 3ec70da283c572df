/*
 * Lays out a grid of moment post-type choices, four to a row, and marks at most one of them as
 * selected. The selected index is stored here, not in the data. Changing it rebuilds the visible
 * rows, and getSelectedItem reads it back against the current data.
 */
package com.yy.bivideowallpaper.biz.socialutil.moment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.openshare.util.ScreenUtils;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.ListDataAdapter;
import com.yy.bivideowallpaper.wup.VZM.MomentMenu;

public class MomentMenuAdapter extends ListDataAdapter<MomentMenu> {

    /**
     * A value of -1 means nothing is selected. The index is not adjusted when the data changes, so
     * it can go out of range; getSelectedItem then returns null.
     */
    private int selectedPosition = -1;

    private final int itemWidth;

    public MomentMenuAdapter(Context context) {
        super(context);
        // Screen width minus two 12dp side margins and three 10dp gaps, split four ways. For
        // example, on a 1080px screen where dip2px gives 36 and 30, the result is (1080 - 72 - 90)
        // / 4 = 229 after integer division.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dip2px(12.0F) * 2 - ScreenUtils.dip2px(10.0F) * 3) / 4;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    public MomentMenu getSelectedItem() {
        return selectedPosition >= 0 && selectedPosition < getCount() ? getItem(selectedPosition) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The width is set only when the view is first inflated. Recycled views keep the width
            // they already have.
            convertView = LayoutInflater.from(context).inflate(R.layout.moment_post_type_item, parent, false);
            TextView tv = (TextView) convertView.findViewById(R.id.type_name);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            params.width = itemWidth;
            tv.setLayoutParams(params);
        }
        TextView typeView = (TextView) convertView.findViewById(R.id.type_name);
        typeView.setText(getItem(position).sName);
        if (position == selectedPosition) {
            typeView.setSelected(true);
        } else {
            typeView.setSelected(false);
        }
        return convertView;
    }

}
