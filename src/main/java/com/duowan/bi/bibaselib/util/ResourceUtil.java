/*
 * Looks up a string resource through the application-wide context, so callers need no Context of
 * their own.
 */
package com.duowan.bi.bibaselib.util;

import com.yy.bivideowallpaper.util.AppContextUtils;

public class ResourceUtil {

    //自建一个方法，传入字符串id，返回字符串值，省略  Resources = getResources()  代码
    public static String getString2(int id) {
        // Fails fast with IllegalAccessError if the app context has not been set yet.
        if (AppContextUtils.getAppContext() == null) {
            throw new IllegalAccessError("application context is null !");
        }
        return AppContextUtils.getAppContext().getResources().getString(id);
    }

}
