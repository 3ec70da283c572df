/*
 * Shows each splash category as a grid cell with an icon and a name. Tapping a cell starts
 * SplashSettingActivity with the full list and the tapped index, and logs a click event. getView
 * binds a recycled or newly inflated cell through a ViewHolder kept in the view's tag and stores
 * the row position there. The adapter is the one click listener for every cell, and onClick reads
 * that position back from the tag to find the item.
 */
package com.yy.bivideowallpaper.splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.ListDataAdapter;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

public class SplashCategoryAdapter extends ListDataAdapter<SplashCategory>
        implements View.OnClickListener {

    public SplashCategoryAdapter(Context context, List<SplashCategory> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when convertView is null. Its holder is stored as the tag, so
        // later binds of a reused cell skip findViewById.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.splash_category_grid_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SplashCategory item = getItem(position);
        int iCateId = item.iCateId;
        // Each of the four known category ids uses a selector drawable when the item's bIsOn is
        // true and a disabled drawable when it is false. Any other id gets the course icon,
        // whatever its bIsOn.
        if (iCateId == SplashCategory.SPLASH_CATE_NOTIFICATION_ID) {
            if (item.bIsOn) {
                holder.icon.setImageResource(R.drawable.splash_cate_notification_selector);
            } else {
                holder.icon.setImageResource(R.drawable.splash_cate_notification_disable);
            }
        } else if (iCateId == SplashCategory.SPLASH_CATE_COMING_ID) {
            if (item.bIsOn) {
                holder.icon.setImageResource(R.drawable.splash_cate_coming_selector);
            } else {
                holder.icon.setImageResource(R.drawable.splash_cate_coming_disable);
            }
        } else if (iCateId == SplashCategory.SPLASH_CATE_OUTGOING_ID) {
            if (item.bIsOn) {
                holder.icon.setImageResource(R.drawable.splash_cate_outgoing_selector);
            } else {
                holder.icon.setImageResource(R.drawable.splash_cate_outgoing_disable);
            }
        } else if (iCateId == SplashCategory.SPLASH_CATE_SMS_ID) {
            if (item.bIsOn) {
                holder.icon.setImageResource(R.drawable.splash_cate_sms_selector);
            } else {
                holder.icon.setImageResource(R.drawable.splash_cate_sms_disable);
            }
        } else {
            holder.icon.setImageResource(R.drawable.splash_course_icon_selector);
        }
        holder.name.setText(item.sName);
        // This must be set on every bind, because a recycled cell's holder still carries the
        // position of the row it showed before.
        holder.position = position;
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        SplashCategory splashCateInfo = getItem(holder.position);
        if (splashCateInfo != null) {
            // The cast needs getItems() to return an ArrayList at runtime; otherwise it throws
            // ClassCastException.
            SplashSettingActivity.start(context, holder.position, (ArrayList<SplashCategory>) getItems());
            StatisticsManager.logEventWithContent("SplashCategoryClickEvent",
                    splashCateInfo.sName);
        }
    }

    private static class ViewHolder {
        public int position; // 点击事件使用
        ImageView icon;
        TextView name;

        public ViewHolder(View root) {
            icon = (ImageView) root.findViewById(R.id.category_icon_sdv);
            name = (TextView) root.findViewById(R.id.category_name_tv);
        }
    }
}
