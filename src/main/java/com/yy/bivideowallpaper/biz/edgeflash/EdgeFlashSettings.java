/*
 * Static store for edge-flash preferences: the main toggle, the chosen material, the loop count
 * and the list of apps allowed to trigger a flash. Values live in PreferenceUtils and are cached
 * in static fields that are filled lazily on first read. Setters for the material and the loop
 * count also push the new value to EdgeFlashManager.INSTANCE. The class also decides whether a
 * material is usable (a built-in style or a non-empty download folder), which FlashEffect renders
 * it, whether the device grants what a flash needs, and whether a material must be bought first.
 */
package com.yy.bivideowallpaper.biz.edgeflash;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.Md5Util;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.edgeflash.bean.EdgeMaterial;
import com.yy.bivideowallpaper.biz.edgeflash.setting.FlashEffect;
import com.yy.bivideowallpaper.biz.edgeflash.setting.ImageSequenceEffect;
import com.yy.bivideowallpaper.biz.edgeflash.setting.NewEdgeFlashSetting;
import com.yy.bivideowallpaper.biz.edgeflash.setting.PaletteSweepEffect;
import com.yy.bivideowallpaper.biz.edgeflash.setting.RainbowSweepEffect;
import com.yy.bivideowallpaper.biz.pay.PayRecordStore;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.AutoStartPermissionHelper;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.ServiceUtil;
import com.yy.bivideowallpaper.util.overlaypermission.OverlayPermissionUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EdgeFlashSettings {
    /**
     * -1 means not yet read; getLoopCount treats any value below 1 as unread.
     */
    private static int cachedLoopCount = -1;
    private static EdgeMaterial currentMaterial;
    private static ArrayList<String> validApps;

    /**
     * Checks in order and returns false at the first failure: auto-start allowed, the notification
     * monitor service running where ServiceUtil says a workaround is needed, overlay permission,
     * and on API 23 and later the READ_PHONE_STATE and RECEIVE_SMS runtime permissions. A null
     * context gives false.
     */
    public static boolean isFlashAvailable(Context context) {
        if (context == null) {
            return false;
        }
        if (!AutoStartPermissionHelper.isAutoStartAllowed()) {
            return false;
        }
        if (ServiceUtil.needsPermissionWorkaround(context) && !ServiceUtil.isServiceRunning(context, "com.yy.bivideowallpaper.splash.NotificationMonitorService")) {
            return false;
        }
        if (!OverlayPermissionUtil.isOverlayAllowed(context)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidApp(String packageName) {
        return getValidApps().contains(packageName);
    }

    public static int getLoopCount() {
        // A value below 1 does not stay cached, so the preference is read again on each call until
        // it holds 1 or more.
        if (cachedLoopCount < 1) {
            cachedLoopCount = PreferenceUtils.getIntRes(R.string.pref_key_edge_setting_loop_count, NewEdgeFlashSetting.DEFAULT_LOOP_COUNT);
        }
        return cachedLoopCount;
    }

    /**
     * Does nothing until getValidApps has loaded the list; a change is written straight back to
     * preferences.
     */
    public static void removeValidApp(String model) {
        if (validApps != null) {
            if (validApps.contains(model)) {
                validApps.remove(model);
                saveValidApps(validApps);
            }
        }
    }

    /**
     * Loads the list once and returns the cached list itself, so callers that modify it change
     * what isValidApp sees without saving. An empty or missing preference yields three defaults,
     * and malformed JSON keeps whatever entries were read before the error.
     */
    public static ArrayList<String> getValidApps() {
        if (validApps == null) {
            validApps = new ArrayList<>();
            String jsonStr = PreferenceUtils.getStringRes(R.string.pref_key_edge_setting_valid_apps, null);
            if (TextUtils.isEmpty(jsonStr)) {
                // default apps
                validApps.add("com.tencent.mobileqq");
                validApps.add("com.tencent.mm");
                validApps.add("EDGE_FLASH_APP_SMS");
            } else {
                try {
                    JSONArray array = new JSONArray(jsonStr);
                    for (int i = 0; i < array.length(); ++i) {
                        String model = array.getString(i);
                        validApps.add(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return validApps;
    }

    /**
     * True only when the main toggle is on and both materials exist with equal material_id.
     */
    public static boolean isSelectedMaterial(EdgeMaterial materialElement) {
        if (!isEnabled()) {
            return false;
        }
        EdgeMaterial currentMaterial = getCurrentMaterial();
        if (materialElement == null || currentMaterial == null) {
            return false;
        }
        return currentMaterial.material_id.equals(materialElement.material_id);
    }

    public static void saveCurrentMaterial(EdgeMaterial material) {
        currentMaterial = material;
        PreferenceUtils.putStringRes(R.string.pref_key_edge_setting_style, EdgeMaterial.getEdgeMaterialJsonString(currentMaterial));
        EdgeFlashManager.INSTANCE.updateEdgeStyle(currentMaterial);
        // Choosing a material also switches the main toggle on.
        setEnabled(true);
    }

    /**
     * Returns the cached material, or else parses the stored JSON and caches it only if
     * isMaterialReady accepts it; a stored material whose files are missing yields null and is
     * parsed again on the next call.
     */
    public static EdgeMaterial getCurrentMaterial() {
        if (currentMaterial != null) {
            return currentMaterial;
        }

        String pref = PreferenceUtils.getStringRes(R.string.pref_key_edge_setting_style, null);
        EdgeMaterial element = parseMaterial(pref);
        if (isMaterialReady(element)) {
            currentMaterial = element;
        }

        return currentMaterial;
    }

    public static File getMaterialDir(EdgeMaterial material) {
        if (material == null) {
            return null;
        }
        File editedDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.EDGE_MATERIAL);
        if (editedDir == null) {
            return null;
        }
        // Each downloaded material gets its own folder under the edge-material cache directory,
        // named by the MD5 of its resource string.
        return new File(editedDir, Md5Util.md5(material.resource));
    }

    private static boolean isBuiltinStyle(EdgeMaterial material) {
        if (material == null || TextUtils.isEmpty(material.material_id)) {
            return false;
        }
        // Only the ids style1 and style2 are built in; they need no files on disk.
        switch (material.material_id) {
            case "style1":
            case "style2":
                return true;
            default:
                return false;
        }
    }

    /**
     * Rebuilds a material from the stored style preference: absent text fields become null and an
     * absent frame_duration falls back to EdgeMaterial.FRAME_DURATION; empty input or malformed
     * JSON gives null.
     */
    private static EdgeMaterial parseMaterial(String prefStr) {
        DebugLog.logObject("edge pref str: " + prefStr);
        EdgeMaterial material = null;
        if (!TextUtils.isEmpty(prefStr)) {
            try {
                JSONObject obj = new JSONObject(prefStr);
                String material_id = obj.optString("material_id", null);
                String name = obj.optString("name", null);
                String cover = obj.optString("cover", null);
                String resource = obj.optString("resource", null);
                int frame_duration = obj.optInt("frame_duration", EdgeMaterial.FRAME_DURATION);

                material = new EdgeMaterial();
                material.material_id = material_id;
                material.name = name;
                material.cover = cover;
                material.resource = resource;
                material.frame_duration = frame_duration;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return material;
    }

    public static boolean isEnabled() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_edge_setting_main_toggle, false);
    }

    public static void setLoopCount(int loopCount) {
        // The preference is written only when the value differs from the cache, but the manager is
        // updated either way. Example: with 3 cached, setLoopCount(3) skips the write and still
        // passes 3 to EdgeFlashManager.
        if (cachedLoopCount != loopCount) {
            PreferenceUtils.putIntRes(R.string.pref_key_edge_setting_loop_count, loopCount);
        }
        cachedLoopCount = loopCount;
        EdgeFlashManager.INSTANCE.setLoopCount(loopCount);
    }

    /**
     * Picks the renderer: RainbowSweepEffect by default. For a ready material, style1 keeps the
     * rainbow, style2 uses PaletteSweepEffect, and any other id uses ImageSequenceEffect over the
     * folder's files, staying with the rainbow if the folder lists nothing. Loop count and
     * frame_duration are applied only to a ready material.
     */
    public static FlashEffect createEffect(EdgeMaterial material) {
        FlashEffect effect = new RainbowSweepEffect();
        if (material != null && isMaterialReady(material)) {
            if (isBuiltinStyle(material)) {
                switch (material.material_id) {
                    case "style1":
                        effect = new RainbowSweepEffect();
                        break;
                    case "style2":
                        effect = new PaletteSweepEffect();
                        break;
                }
            } else {
                ImageSequenceEffect imageSequenceEffect = new ImageSequenceEffect();
                File materialDir = getMaterialDir(material);
                if (materialDir != null && materialDir.listFiles() != null &&
                        materialDir.listFiles().length > 0) {
                    imageSequenceEffect.setFrames(materialDir.listFiles());
                    effect = imageSequenceEffect;
                }
            }

            effect.setLoopCount(getLoopCount());
            effect.setWidth(material.frame_duration);
        }
        return effect;
    }

    /**
     * Like removeValidApp, this is ignored until getValidApps has loaded the list, and duplicates
     * are not added.
     */
    public static void addValidApp(final String packageName) {
        if (validApps != null) {
            if (!validApps.contains(packageName)) {
                validApps.add(packageName);
                saveValidApps(validApps);
            }
        }
    }

    /**
     * Undoes saveCurrentMaterial: clears the cache, the preference and the manager's material, and
     * switches the main toggle off.
     */
    public static void clearMaterial() {
        currentMaterial = null;
        PreferenceUtils.putStringRes(R.string.pref_key_edge_setting_style, null);
        EdgeFlashManager.INSTANCE.clearEdgeStyle();
        setEnabled(false);
    }

    /**
     * Built-in styles are always ready; other materials need an existing, non-empty material
     * folder. Null is never ready.
     */
    public static boolean isMaterialReady(EdgeMaterial element) {
        if (element == null) {
            return false;
        }
        if (isBuiltinStyle(element)) {
            return true;
        }
        File materialDir = getMaterialDir(element);
        return materialDir != null && materialDir.exists() && materialDir.isDirectory() &&
                materialDir.listFiles() != null && materialDir.listFiles().length > 0;
    }

    /**
     * Writes the list as a JSON array of strings, the form getValidApps reads back.
     */
    private static void saveValidApps(final ArrayList<String> validApps) {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < validApps.size(); i++) {
                array.put(i, validApps.get(i));
            }
            PreferenceUtils.putStringRes(R.string.pref_key_edge_setting_valid_apps, array.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setEnabled(boolean b) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_edge_setting_main_toggle, b);
    }

    /**
     * A material needs purchase only when it has a positive iPrice, iPurchased is 0,
     * LoginCache.isHonorUser is false, its files are not already on disk, and neither the cached
     * nor the saved pay record for its goodId and the current uid reads 1. Example: iPrice 6,
     * iPurchased 0, not downloaded, cached 0 and saved 1 gives false.
     */
    public static boolean needsPurchase(EdgeMaterial material) {
        if (material == null) {
            return false;
        }
        if (material.iPrice > 0 && material.iPurchased == 0) {
            if (LoginCache.isHonorUser()) {
                return false;
            }
            if (isMaterialReady(material)) {
                return false;
            }
            int cachedState = PayRecordStore.getInstance().readCached(String.valueOf(material.goodId), LoginCache.getCurrentUid());
            int savedState = PayRecordStore.getInstance().readSaved(String.valueOf(material.goodId), LoginCache.getCurrentUid());
            if (cachedState != 1 && savedState != 1) {
                return true;
            }
        }
        return false;
    }
}
