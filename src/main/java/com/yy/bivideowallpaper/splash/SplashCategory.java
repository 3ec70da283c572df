/*
 * Describes one flash category as a plain bean whose public fields Gson fills from a JSON array.
 * getSplashCateInfo reads that array from preferences, falls back to DEFAULT_SPLASH_CATE when
 * nothing is stored, parses it on every call and picks one entry by its position in the list.
 */
package com.yy.bivideowallpaper.splash;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class SplashCategory implements Serializable {
    /**
     * Category ids. The default list holds entries for ids 0 to 3 only, so with that list
     * getSplashCateInfo(SPLASH_CATE_COURSE_ID) returns null.
     */
    public static final int SPLASH_CATE_NOTIFICATION_ID = 0;
    public static final int SPLASH_CATE_COMING_ID = 1;
    public static final int SPLASH_CATE_OUTGOING_ID = 2;
    public static final int SPLASH_CATE_SMS_ID = 3;
    public static final int SPLASH_CATE_COURSE_ID = 4;

    public static final int SPLASH_DURATION = 300;

    public static final int GAP_DURATION_NORMAL = 600;
    public static final int GAP_DURATION_VERY_SLOW = 1000;
    public static final int GAP_DURATION_SLOW = 800;
    public static final int GAP_DURATION_FAST = 400;
    public static final int GAP_DURATION_VERY_FAST = 200;

    /**
     * Four entries, all switched off, with numbers and booleans written as quoted strings. Gson's
     * int and boolean adapters also accept quoted values, so these parse into the typed fields.
     * Entry order matches iCateId, which the positional lookup below depends on.
     */
    public static final String DEFAULT_SPLASH_CATE =
            "[" +
                    "{\"iCateId\":\"0\"," +
                    "\"bIsOn\":\"false\"," +
                    "\"sName\":\"QQ微信闪光\"," +
                    "\"sFrequency\":\"正常\"," +
                    "\"iSplashDuration\":\"300\"," +
                    "\"iGapDuration\":\"600\"," +
                    "\"iCount\":\"2\"}," +

                    "{\"iCateId\":\"1\"," +
                    "\"bIsOn\":\"false\"," +
                    "\"sName\":\"来电闪光\"," +
                    "\"sFrequency\":\"正常\"," +
                    "\"iSplashDuration\":\"300\"," +
                    "\"iGapDuration\":\"600\"," +
                    "\"iCount\":\"5\"}," +

                    "{\"iCateId\":\"2\"," +
                    "\"bIsOn\":\"false\"," +
                    "\"sName\":\"去电闪光\"," +
                    "\"sFrequency\":\"正常\"," +
                    "\"iSplashDuration\":\"300\"," +
                    "\"iGapDuration\":\"600\"," +
                    "\"iCount\":\"5\"}," +

                    "{\"iCateId\":\"3\"," +
                    "\"bIsOn\":\"false\"," +
                    "\"sName\":\"短信闪光\"," +
                    "\"sFrequency\":\"正常\"," +
                    "\"iSplashDuration\":\"300\"," +
                    "\"iGapDuration\":\"600\"," +
                    "\"iCount\":\"2\"}" +
                    "]";

    public static final String SPLASH_COURSE_URL = "http://wp2.wallpaper.example/app/index.php?r=desktop/helpnew";

    public int iCateId;
    public boolean bIsOn;
    public String sName;
    public String sFrequency;
    public int iSplashDuration;
    public int iGapDuration;
    public int iCount;

    /**
     * Returns the entry at list index id, not the one whose iCateId equals id; the two agree only
     * while the stored list keeps the default order. Each call re-reads and re-parses the
     * preference, so the returned object is new and edits to it are not written back.
     */
    public static SplashCategory getSplashCateInfo(int id) {
        String categoryString = PreferenceUtils.getStringRes(
                R.string.pref_key_splash_cate_list, DEFAULT_SPLASH_CATE);
        Gson gson = new Gson();

        // Guava's TypeToken captures the generic ArrayList<SplashCategory> type, so Gson builds
        // SplashCategory objects rather than generic maps.
        Type type = new TypeToken<ArrayList<SplashCategory>>() {}.getType();
        try {
            ArrayList<SplashCategory> splashCategoryList = gson.fromJson(categoryString, type);
            // An id at or past the size returns null. For example, 4 against the four default
            // entries returns null.
            if (splashCategoryList == null || splashCategoryList.size() <= id) {
                return null;
            }
            return splashCategoryList.get(id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
