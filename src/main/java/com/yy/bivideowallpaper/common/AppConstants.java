package com.yy.bivideowallpaper.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * App-wide constants: stored states of the permission guides and switches, link sources, ad ids,
 * and the shared in-memory caches of the preview screens.
 */
public class AppConstants {

    /** Ad ids of the GDT SDK. */
    public static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    public static final String bannerPosId = "YOUR_GDT_BANNER_POS_ID";

    /** Stored power-protection state (pref_key_oppo_sdk21_power_protect_state). */
    public static final int POWER_PROTECT_PENDING = 1;
    public static final int POWER_PROTECT_CONFIRMED = 2;
    public static final int POWER_PROTECT_STATE_THRESHOLD = POWER_PROTECT_CONFIRMED;

    /** Stored states of the auto-start and float-window permission guides. */
    public static final int STATE_PROMPT = 1;
    public static final int STATE_CONFIRMED = 2;
    public static final int PREFERENCE_INTEGER_NORMAL_VALUE = STATE_PROMPT;
    public static final int PREFERENCE_INTEGER_NO_TEST_VALUE = STATE_CONFIRMED;
    public static final int AUTO_START_STATE_GRANTED = STATE_CONFIRMED;
    public static final int FLOAT_WINDOW_PERMISSION_SETTING_OPENED = STATE_PROMPT;
    public static final int FLOAT_WINDOW_PERMISSION_GRANTED = STATE_CONFIRMED;

    /** Tip types of MiuiFloatWindowPermissionTipActivity. */
    public static final int FLOAT_WINDOW_TIP_TYPE = CommonConstants.TIP_TYPE_FLOAT_WINDOW;
    public static final int LOCK_SCREEN_TIP_TYPE = CommonConstants.TIP_TYPE_LOCK_SCREEN_SHOW;
    public static final int EXT_MIUI_FLOAT_WINDOW = CommonConstants.TIP_TYPE_FLOAT_WINDOW;
    public static final int EXT_MIUI_LOCK_SCREEN_SHOW = CommonConstants.TIP_TYPE_LOCK_SCREEN_SHOW;

    /** Back-to-desktop switch of the auto-switch wallpaper screen. */
    public static final int BACK_DESKTOP_SWITCH_OFF = 0;
    public static final int BACK_DESKTOP_SWITCH_ON = 1;
    public static final int BACK_DESKTOP_SWITCH_ON_MODE_ONE = 2;

    /** Where a video link to parse came from (extra ext_parse_link_source). */
    public static final int LINK_SOURCE_DEFAULT = 1;
    public static final int PARSE_LINK_SOURCE_H5 = LINK_SOURCE_DEFAULT;
    public static final int LINK_SOURCE_CLIPBOARD = 2;
    public static final int SOURCE_CLIPBOARD = LINK_SOURCE_CLIPBOARD;

    /** Survey window state (pre_key_survey_window_show). */
    public static final int SURVEY_WINDOW_DEFAULT = 0;
    public static final int SURVEY_WINDOW_PENDING = 1;
    public static final int SURVEY_WINDOW_SHOWN = 2;

    /** Urls of desktop materials being downloaded. */
    public static final Set<String> downloadingUrls = new HashSet<>();
    /** Data shared by the pages of the preview screens, cleared when they close. */
    public static final Map<String, Object> sharedCache = new HashMap<>();
    public static final Map<String, Object> previewCache = new HashMap<>();
}
