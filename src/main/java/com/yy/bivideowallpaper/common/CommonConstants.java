package com.yy.bivideowallpaper.common;

/**
 * Constants shared by the permission tip screens.
 */
public class CommonConstants {
    /** Tip types of MiuiFloatWindowPermissionTipActivity (extra permission_tip_type). */
    public static final int TIP_TYPE_FLOAT_WINDOW = 1;
    public static final int TIP_TYPE_LOCK_SCREEN_SHOW = 2;
}
