/*
 * Static checks deciding when to prompt for phone verification, based on LoginCache login state
 * and stored preferences. showVerificationForVideoComment narrows showVerificationDialogIfNeeded
 * to comments that carry a video. needsPhoneVerification drives a separate red-dot hint.
 */
package com.yy.bivideowallpaper.biz.user.phoneverification;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.wup.VZM.Comment;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;

public class PhoneVerificationHelper {

    /**
     * 显示手机号验证弹框. 如果用户还没有手机号
     */
    public static void showVerificationDialogIfNeeded(FragmentActivity activity) {
        // PhoneVerificationActivity sets this preference after a successful verification. Closing
        // the dialog does not set it, so the dialog can appear again on the next qualifying
        // action.
        if(LoginCache.isLoggedIn() && !PreferenceUtils.getBooleanRes(R.string.pref_key_had_verified_phone_num, false)){
            final VerificationPhoneNumDialog dialog = new VerificationPhoneNumDialog();
            dialog.showInActivity(activity, "VerificationPhoneNumDialog");
        }
    }

    /**
     * 判断该评论是否满足 显示手机号验证弹框的条件.
     * 条件: 有视频的评论.
     */
    public static void showVerificationForVideoComment(FragmentActivity activity, Comment comment) {
        if(comment == null || comment.vItem == null || comment.vItem.size() <= 0){
            return;
        }
        boolean containsVideo = false;
        // The first item with a non-empty video URL is enough. Items without a video URL never
        // trigger the dialog.
        for (ContentItem item : comment.vItem) {
            if(item.tVideo != null && !TextUtils.isEmpty(item.tVideo.sVideoUrl)){
                containsVideo = true;
                break;
            }
        }
        if(containsVideo){
            showVerificationDialogIfNeeded(activity);
        }
    }

    /**
     * 返回是否需要出现红点. 如果手机验证没有点击过, 并且用户登录, 并且 用户的手机号 为空, 则认为需要显示红点提醒用户.
     */
    public static boolean needsPhoneVerification(){
        // PhoneVerificationActivity sets this in initData, so merely opening the verification
        // screen clears the red dot.
        boolean hasClickedVerifiedBtn = PreferenceUtils.getBooleanRes(R.string.pref_key_phone_verification_red_dot, false);
        if(hasClickedVerifiedBtn || !LoginCache.isLoggedIn()){
            return false;
        }
        UserProfile profile = LoginCache.getCurrentUserProfile();
        // A missing profile or missing base info counts as having no phone.
        return profile == null
                || profile.tBase == null
                || TextUtils.isEmpty(profile.tBase.sPhone);
    }
}
