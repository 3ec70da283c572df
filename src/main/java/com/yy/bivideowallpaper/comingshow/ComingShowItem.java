/*
 * Stores the chosen call-show video, its moment id and path, as Gson JSON under one preference key
 * and reads it back. A built-in default item and matching JSON string are used when nothing is
 * stored. Any read that fails writes the default JSON back.
 */
package com.yy.bivideowallpaper.comingshow;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import java.io.Serializable;

public class ComingShowItem implements Serializable {
    public long    momentId;
    public String  videoPath;

    public static final long DEFAULT_VIDEO_MOMENT_ID = 6553128941959317092L;
    public static final String DEFAULT_VIDEO_PATH = "android.resource://com.yy.bivideowallpaper/2131689487";
    /**
     * Default JSON built from the two constants above, used both as the preference fallback and as
     * the repair value.
     */
    public static final String DEFAULT_COMING_SHOW_ITEM = "{\"momentId\":\"" + DEFAULT_VIDEO_MOMENT_ID
            + "\",\"videoPath\":\"" + DEFAULT_VIDEO_PATH + "\"}";

    public static ComingShowItem getSelectedDefaultItem() {
        // This default item is returned only if parsing throws; a successful parse returns
        // whatever Gson produced instead.
        ComingShowItem item = new ComingShowItem();
        item.momentId = DEFAULT_VIDEO_MOMENT_ID;   // 预置一个动态视频的默认id
        item.videoPath = DEFAULT_VIDEO_PATH;
        try {
            String strD =  PreferenceUtils.getStringRes(R.string.pref_key_coming_show_video_item_new, DEFAULT_COMING_SHOW_ITEM);
            Gson gson = new Gson();
            ComingShowItem rcovered = gson.fromJson(strD,new TypeToken<ComingShowItem>(){}.getType());
            return rcovered;
        } catch (Throwable th) {
            // Overwrites an unreadable stored value with the default JSON so later reads succeed.
            PreferenceUtils.putStringRes(R.string.pref_key_coming_show_video_item_new, DEFAULT_COMING_SHOW_ITEM);
        }

        return item;
    }

    public static String getSelectedDefaultVideoPath() {
        try {
            String strD =  PreferenceUtils.getStringRes(R.string.pref_key_coming_show_video_item_new, DEFAULT_COMING_SHOW_ITEM);
            Gson gson = new Gson();
            ComingShowItem rcovered = gson.fromJson(strD,new TypeToken<ComingShowItem>(){}.getType());
            if(rcovered!=null){
                return rcovered.videoPath;
            }else {
                return null;
            }
        } catch (Throwable e) {
            // On failure the caller gets null, not the default path, even though the default JSON
            // is written back.
            PreferenceUtils.putStringRes(R.string.pref_key_coming_show_video_item_new, DEFAULT_COMING_SHOW_ITEM);
            return null;
        }
    }

    public static void saveSelectedItem(long momentId, final String videoPath) {
        // Any exception is swallowed, so a failed save leaves the earlier stored value in place.
        try {
            ComingShowItem item = new ComingShowItem();
            item.momentId = momentId;
            item.videoPath = videoPath;

            Gson gson = new Gson();
            String json = gson.toJson(item);
            PreferenceUtils.putStringRes(R.string.pref_key_coming_show_video_item_new, json);
        } catch (Throwable e) {
        }
    }
}
