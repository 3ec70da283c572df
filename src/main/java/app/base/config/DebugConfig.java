package app.base.config;

import com.duowan.bi.bibaselib.util.DebugLog;

/**
 * Whether this is a debug build, as DebugLog.initDebugMode found it (off unless the IS_DEBUG
 * meta-data and the official signature are both present).
 */
public class DebugConfig {
    public static boolean isDebug() {
        return DebugLog.debugEnabled;
    }
}
