/*
 * Gathers the app's readiness check for each feature behind one static class, each passing on to
 * that feature's own helper or to overlay and wallpaper permission tests. checkAllServices
 * combines all eight, and the last two helpers tell a caller which permission route the current
 * device offers.
 */
package com.yy.bivideowallpaper.biz;

import android.content.Context;
import android.os.Build;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.edgeflash.EdgeFlashSettings;
import com.yy.bivideowallpaper.biz.pet.PetManager;
import com.yy.bivideowallpaper.biz.translucent.TranslucentShowHelper;
import com.yy.bivideowallpaper.comingshow.ComingShowUtil;
import com.yy.bivideowallpaper.splash.FlashLightServiceUtil;
import com.yy.bivideowallpaper.util.FloatWindowPermissionHelper;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.util.floatwindowpermission.rom.RomUtils;
import com.yy.bivideowallpaper.util.overlaypermission.OverlayPermissionUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ServicePermissionCheckUtil {

    public static boolean checkAllServices(Context context) {
        // Stops at the first check that fails, in the order listed, so the later checks are not
        // run.
        return checkComingShow(context)
                && checkEdgeFlash(context)
                && checkFlashLight(context)
                && checkLockScreen(context)
                && checkTransShow(context)
                && checkPet(context)
                && checkParallax3D(context)
                && checkLiquid(context);
    }

    public static boolean checkComingShow(Context context) {
        return ComingShowUtil.checkShowPrerequisites(context);
    }

    /** 检查锁屏 */
    public static boolean checkLockScreen(Context context) {
        // When the extra lock-screen permission is needed, the stored dialog state must equal 2
        // and the legacy overlay check must pass; the state defaults to 0, so a missing preference
        // fails. Otherwise only the overlay check counts.
        if (FloatWindowPermissionHelper.needLockScreenShowPermission(context)) {
            if (PreferenceUtils.getIntRes(R.string.pref_key_need_display_lock_screen_show_dialog_state, 0)  !=  2) {
                return false;
            } else if (!OverlayPermissionUtil.isOverlayAllowedLegacy(context)) {
                return false;
            }
        } else if (!OverlayPermissionUtil.isOverlayAllowedLegacy(context)) {
            return false;
        }
        return true;
    }

    public static boolean checkEdgeFlash(Context context) {
        return EdgeFlashSettings.isFlashAvailable(context);
    }

    public static boolean checkFlashLight(Context context) {
        return FlashLightServiceUtil.isServiceAvailable(context);
    }

    public static boolean checkParallax3D(Context context){
        // Parallax and liquid share the same test, whether a wallpaper can be applied.
        if(!WallpaperUtils.canApplyWallpaper(context)){
            return false;
        }
        return true;
    }

    public static boolean checkLiquid(Context context){
        if(!WallpaperUtils.canApplyWallpaper(context)){
            return false;
        }
        return true;
    }

    public static boolean checkTransShow(Context context) {
        // All three conditions must hold: overlay permission checked through both helpers, plus
        // usage access.
        return OverlayPermissionUtil.isOverlayAllowed(context) && TranslucentShowHelper.canDrawOverlays(context) && TranslucentShowHelper.isUsageAccessGranted(context);
    }

    public static boolean checkPet(Context context) {
        return PetManager.isPetSupported(context);
    }

    public static boolean checkOverlaySupported(Context context) {
        // True exactly when RomUtils reports a special ROM.
        if(RomUtils.isSpecialRom()){
            return true;
        }
        return false;
    }

    public static boolean isPermissionRequestSupported() {
        // Needs the RomUtils device check and API level 21 or higher.
        return RomUtils.isOppoDevice() && Build.VERSION.SDK_INT >= 21;
    }

    /**
     * Source retention means the annotation is not kept in class files and cannot be read at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceType {}
}
