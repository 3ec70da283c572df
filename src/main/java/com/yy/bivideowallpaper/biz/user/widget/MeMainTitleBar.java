/*
 * Title bar for the user page that inflates its own layout and caches its icons, title, unread
 * badge, red dots and back button once in the constructor. Callers then control the bar through
 * small setters that forward click listeners, visibility, badge counts and title text to those
 * cached views. updateSettingRedDot reads two sources, a stored preference and the
 * phone-verification check, to decide whether the settings red dot is shown.
 */
package com.yy.bivideowallpaper.biz.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.openshare.base.OpenShareContext;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.phoneverification.PhoneVerificationHelper;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.view.BadgeView;

public class MeMainTitleBar extends RelativeLayout {
    private ImageView msgIconView;
    private ImageView settingIconView;
    private ImageView downloadIconView;
    private BadgeView msgBadgeView;
    private TextView titleView;
    private View downloadRedDot;
    private View backView;
    private View settingRedDot;


    public MeMainTitleBar(Context context) {
        this(context, null);
    }

    public MeMainTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeMainTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root must come first, because every findViewById below
        // searches the inflated children.
        RelativeLayout.inflate(context, R.layout.vw_me_main_titlebar_layout, this);
        msgIconView = (ImageView) findViewById(R.id.msg_iv);
        settingIconView = (ImageView) findViewById(R.id.setting_iv);
        downloadIconView = (ImageView) findViewById(R.id.download_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        msgBadgeView = (BadgeView) findViewById(R.id.msg_unread_badge_view);
        // Opaque color value given as ARGB, which sets the unread badge background.
        msgBadgeView.setBackgroundColor(0xffff6464);
        downloadRedDot = findViewById(R.id.download_unread_reddot);
        backView = findViewById(R.id.titlebar_back_abc);
        settingRedDot = findViewById(R.id.setting_icon_red_dot);
        msgIconView.setBackgroundResource(R.drawable.me_msg_selector);
        downloadIconView.setBackgroundResource(R.drawable.ic_title_bar_download_selector);
        // Sets this bar's own layout parameters to full width and a fixed 40dp height, converted
        // with the OpenShareContext density.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(OpenShareContext.getContext(), 40.0F));
        setLayoutParams(lp);
    }

    public void setMsgBadgeCount(int count) {
        msgBadgeView.setCount(count);
    }

    /**
     * Same as setMsgBadgeCount but also passes 100 to the badge along with the count.
     */
    public void setMsgBadgeCountCapped(int count) {
        msgBadgeView.setCount(count, 100);
    }

    public void setMsgIconVisible(boolean visible) {
        msgIconView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSettingIconVisible(boolean visible) {
        settingIconView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackIvOnclickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setDownloadOnclickListener(OnClickListener downloadOnclickListener) {
        downloadIconView.setOnClickListener(downloadOnclickListener);
    }

    /**
     * The parameter name is shared with the download setter, but this listener goes to the message
     * icon.
     */
    public void setMsgOnclickListener(OnClickListener downloadOnclickListener) {
        msgIconView.setOnClickListener(downloadOnclickListener);
    }

    public void setSettingOnclickListener(OnClickListener downloadOnclickListener) {
        settingIconView.setOnClickListener(downloadOnclickListener);
    }

    public void setTitle(String title) {
        titleView.setText(title);

    }

    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);

    }

    /**
     * The dot shows when either source asks for it. The preference defaults to true when it was
     * never stored, so the dot is visible until the preference is written as false and no phone
     * verification is needed.
     */
    public void updateSettingRedDot() {
        boolean isSourceClicked = PreferenceUtils.getBooleanRes(R.string.pref_key_video_src_switch_red_dot, true);
        boolean needsPhoneVerify = PhoneVerificationHelper.needsPhoneVerification();
        if (isSourceClicked || needsPhoneVerify) {
            settingRedDot.setVisibility(VISIBLE);
        } else {
            settingRedDot.setVisibility(GONE);
        }
    }

    public void setDownloadRedDotVisible(boolean visible) {
        if (visible) {
            downloadRedDot.setVisibility(VISIBLE);
        } else {
            downloadRedDot.setVisibility(GONE);
        }
    }

}
