/*
 * Tip view that shows the auto-start guide layout and numbers its two steps by setting badge
 * counts 1 and 2.
 */
package com.yy.bivideowallpaper.view.setpermissiontip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.view.BadgeView;

public class AutoStartLayout extends TipsView {

    public AutoStartLayout(Context context) {
        this(context, null);
    }

    public AutoStartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBadges();
    }

    private void initBadges() {
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the badge lookups search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.auto_start_tip_layout, this);
        ((BadgeView) view.findViewById(R.id.badgeView1)).setBadgeCount(1);
        ((BadgeView) view.findViewById(R.id.badgeView2)).setBadgeCount(2);
    }

}
