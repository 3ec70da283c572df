package com.yy.bivideowallpaper.statistics;

/**
 * An event with its content, sent through StatisticsManager.
 */
public class StatisticsUtils {

    public static void onEvent(String key, String content) {
        StatisticsManager.logEventWithContent(key, content);
    }
}
