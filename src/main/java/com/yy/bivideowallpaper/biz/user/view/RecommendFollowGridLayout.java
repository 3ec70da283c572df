/*
 * Lays out the recommended-user cells in one horizontal row, with padding and a middle divider,
 * each cell sized from the screen width. It keeps the profile list it was given so the cells can
 * call allFollowing() after changing a relation.
 */
package com.yy.bivideowallpaper.biz.user.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;

import java.util.ArrayList;

public class RecommendFollowGridLayout extends LinearLayout {

    private Activity activity;
    private ArrayList<UserProfile> profiles = new ArrayList<>();
    /**
     * Screen width minus 40dp, split into three; for example, a 1080 px screen at 3x density gives
     * (1080 - 120) / 3 = 320 px wide, and a height of ceil(320 * 1.5) = 480 px.
     */
    private final int itemWidth = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(40)) / 3;
    private final int itemHeight = (int) Math.ceil(itemWidth * 1.5);

    public RecommendFollowGridLayout(Context context) {
        this(context, null);
    }

    public RecommendFollowGridLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendFollowGridLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        int gap = DensityUtil.dip2px(10f);
        setDividerPadding(gap);
        setDividerDrawable(getResources().getDrawable(R.drawable.divider_f5f5f5_10dp));

        int padding = DensityUtil.dip2px(10);
        setPadding(padding, 0, padding, 0);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    private View createItemView(UserProfile profile) {
        RecommendFollowGridItem itemView = new RecommendFollowGridItem(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        itemView.setLayoutParams(params);
        itemView.bind(profile);
        // Cells copy the activity at creation, so setActivity must be called before setData, or
        // the cells ignore follow responses.
        itemView.setActivity(activity);
        itemView.setParent(this);
        return itemView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null list is ignored and the old rows stay. The list is kept by reference, and its
     * elements are the profiles the cells update.
     */
    public void setData(ArrayList<UserProfile> profiles) {
        if (profiles != null) {
            this.profiles = profiles;

            removeAllViews();
            for (UserProfile profile : profiles) {
                View itemView = createItemView(profile);
                addView(itemView);
            }
        }
    }

    /**
     * True if any profile's iRelation is exactly 1; an empty list gives false.
     */
    public boolean anyFollowing() {

        if (profiles != null) {
            for (UserProfile p : profiles) {
                if (p.iRelation == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * An empty list gives true, because no profile fails the check; a null list gives false. The
     * check compares iRelation to exactly 1.
     */
    public boolean allFollowing() {

        if (profiles != null) {
            for (UserProfile p : profiles) {
                if (p.iRelation != 1) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }
}
