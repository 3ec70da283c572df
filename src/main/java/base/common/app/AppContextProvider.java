package base.common.app;

import android.app.Application;
import android.content.Context;

import com.yy.bivideowallpaper.util.AppContextUtils;

/**
 * The application and its context, as AppContextUtils.initAppContext stored them.
 */
public class AppContextProvider {
    public static Context getContext() {
        return AppContextUtils.getAppContext();
    }

    public static Application getApplication() {
        return (Application) AppContextUtils.getAppContext();
    }
}
