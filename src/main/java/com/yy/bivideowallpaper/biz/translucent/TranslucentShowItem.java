/*
 * Holds the moment id and video path of the selected default show item, stored as JSON under one
 * preference key. The readers parse that key with Gson and fall back to the defaults below when
 * parsing throws; the writer overwrites the key.
 */
package com.yy.bivideowallpaper.biz.translucent;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import java.io.Serializable;

public class TranslucentShowItem implements Serializable {

    /**
     * Default stored value, with the same id and path as the two constants below.
     */
    public static final String DEFAULT_COMING_SHOW_ITEM = "[{\"momentId\":\"6553128941959317092\",\"videoPath\":\"android.resource://com.yy.bivideowallpaper/2131689487\"}]";
    public static final long DEFAULT_VIDEO_MOMENT_ID = 6553128941959317092L;

        public static final String DEFAULT_VIDEO_PATH = "android.resource://com.yy.bivideowallpaper/2131689487";

    public long momentId;
    public String videoPath;

    /**
     * Returns the parsed item, which is null if the JSON parses to null. When parsing throws, the
     * key is reset and the item pre-filled with the defaults is returned.
     */
    public static TranslucentShowItem getSelectedDefaultItem(){
        TranslucentShowItem item = new TranslucentShowItem();
        item.momentId = DEFAULT_VIDEO_MOMENT_ID;
        item.videoPath = DEFAULT_VIDEO_PATH;
        try {
            String valueFromApp = PreferenceUtils.getStringRes(R.string.pref_key_coming_show_video_item_new, DEFAULT_COMING_SHOW_ITEM);
            Gson gson = new Gson();
            return gson.fromJson(valueFromApp, new TypeToken<TranslucentShowItem>() {}.getType());
        } catch (Throwable e){
            PreferenceUtils.putStringRes(R.string.pref_key_coming_show_video_item_new, DEFAULT_COMING_SHOW_ITEM);
        }

        return item;
    }

    /**
     * Returns null when the stored JSON parses to null. If parsing throws, the preference is reset
     * to the default and the default path is returned.
     */
    public static String getSelectedDefaultVideoPath(){
        try {
            String valueFromApp = PreferenceUtils.getStringRes(R.string.pref_key_coming_show_video_item_new, DEFAULT_COMING_SHOW_ITEM);
            Gson gson = new Gson();

            TranslucentShowItem item = gson.fromJson(valueFromApp, new TypeToken<TranslucentShowItem>() {}.getType());
            if (item != null){
                return item.videoPath;
            }
        } catch (Throwable e){
            PreferenceUtils.putStringRes(R.string.pref_key_coming_show_video_item_new, DEFAULT_COMING_SHOW_ITEM);
            return DEFAULT_VIDEO_PATH;
        }

        return null;
    }

    /**
     * Any exception is swallowed, so a failed save leaves the previous stored value in place.
     */
    public static void saveSelectedItem(long id, String videoPath){
        try {
            TranslucentShowItem item = new TranslucentShowItem();
            item.momentId = id;
            item.videoPath = videoPath;

            Gson gson = new Gson();

            String result = gson.toJson(item);

            PreferenceUtils.putStringRes(R.string.pref_key_coming_show_video_item_new, result);

        } catch (Throwable e){
        }
    }
}
