/*
 * Shows one tab item with an icon, a label, an unread dot and a count badge, styled from XML
 * attributes. A click reports the tab to the listener given by bindTab, which also stores a tag
 * that callers can read back. setSelected passes selection on to the icon and label. The unread
 * count is kept here, and every change rewrites the badge.
 */
package com.yy.bivideowallpaper.biz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.view.BadgeView;

public class MainTabLayout extends RelativeLayout implements View.OnClickListener {

    private ImageView tabIcon;
    private TextView tabNameView;
    private View unreadDot;
    private OnTabSelectedListener tabSelectedListener;
    private String tabTag;

    private BadgeView badgeView;
    private int unreadMsgCount;

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.main_tab_layout, this);

        tabIcon = findViewById(R.id.tab_icon);
        tabNameView = findViewById(R.id.tab_name);
        unreadDot = findViewById(R.id.me_msg_unread_reddot);
        badgeView = findViewById(R.id.msg_unread_badge_view);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MainTabLayoutStyleable);
        Drawable drawable = array.getDrawable(4);
        String name = array.getString(2);
        // Indices 4, 2 and 3 give the icon, the label and the text color resource. A value of -1
        // marks a missing color, which falls back to white.
        int textColor = array.getResourceId(3, -1);
        array.recycle();

        tabIcon.setImageDrawable(drawable);
        tabNameView.setText(name);
        if(textColor != -1) {
            // A color state list lets the label color follow the selected state set in
            // setSelected.
            tabNameView.setTextColor(getResources().getColorStateList(textColor));
        }else{
            tabNameView.setTextColor(Color.WHITE);
        }
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (tabSelectedListener != null) {
            tabSelectedListener.OnTabSelected(this);
        }
    }

    public void bindTab(OnTabSelectedListener onTabSelectedListener, String tabTag) {
        this.tabSelectedListener = onTabSelectedListener;
        this.tabTag = tabTag;
    }

    public String getTabTag() {
        return tabTag;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        tabIcon.setSelected(selected);
        tabNameView.setSelected(selected);
    }

    public void setUnreadDotVisible(boolean show) {
        // INVISIBLE keeps the dot's space in the layout, so the tab does not shift.
        unreadDot.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;

        badgeView.setBackgroundColor(0xffff6464);
        badgeView.setBadgeCount(unreadMsgCount, 100);
    }

    public void addUnreadMsgCount(int addCount) {
        // Changes apply to the stored total with no lower bound; for example, a count of 3 reduced
        // by 5 passes -2 to the badge.
        setUnreadMsgCount(addCount + unreadMsgCount);
    }

    public void reduceUnreadMsgCount(int reduceCount) {
        addUnreadMsgCount(-reduceCount);
    }

    public interface OnTabSelectedListener {
        void OnTabSelected(MainTabLayout tabLayout);
    }

}
