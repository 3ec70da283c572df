/*
 * Tip view that shows the power-protect guide layout and numbers its three steps with badge counts
 * 1, 2 and 3.
 */
package com.yy.bivideowallpaper.view.setpermissiontip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.view.BadgeView;

public class PowerProtectLayout extends TipsView {

    public PowerProtectLayout(Context context) {
        this(context, null);
    }

    public PowerProtectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBadges();
    }

    private void initBadges() {
        // Passing this as root attaches the inflated layout here and returns this view; each badge
        // id must exist in that layout, otherwise findViewById returns null and the setBadgeCount
        // call throws.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.power_protect_tip_layout, this);
        ((BadgeView) view.findViewById(R.id.badgeView1)).setBadgeCount(1);
        ((BadgeView) view.findViewById(R.id.badgeView2)).setBadgeCount(2);
        ((BadgeView) view.findViewById(R.id.badgeView3)).setBadgeCount(3);
    }

}
