/*
 * Styles a follow button from a relation code: codes 1 and 3 get the followed background and text,
 * 0 and 2 get the to-follow ones, both with white text, and any other code hides the button. A
 * null button is ignored.
 */
package com.yy.bivideowallpaper.biz.user;

import android.view.View;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;

public class FollowButtonStyler {
    public static void applyFollowStyle(TextView btnFollow, int relation) {
        if (btnFollow == null) {
            return;
        }

        // Shown first so that a button hidden by an earlier unknown code appears again when it is
        // reused with a known one.
        btnFollow.setVisibility(View.VISIBLE);

        switch (relation) {
            case 3:
            case 1:
                // 已关注｜互粉
                btnFollow.setBackgroundResource(R.drawable.bg_f7c12f_solid_5dp_corner);
                btnFollow.setText(R.string.str_followed);
                btnFollow.setTextColor(0xffffffff);
                break;
            case 0:
            case 2:
                // 未关注｜关注过我
                btnFollow.setBackgroundResource(R.drawable.bg_ffca2b_solid_5dp_corner);
                btnFollow.setText(R.string.str_to_follow);
                btnFollow.setTextColor(0xffffffff);
                break;
            default:
                btnFollow.setVisibility(View.GONE);
                break;
        }
    }
}
