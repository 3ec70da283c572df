/*
 * The app's own system-bar helper. The sizes are measured by the project's own
 * com.yy.bivideowallpaper.lock.SystemBarHelper.
 */
package ui.systembar.tint;

import android.app.Activity;

import com.yy.bivideowallpaper.lock.SystemBarHelper;

public class SystemBarTintHelper {
    private final Config config;

    public SystemBarTintHelper(Activity activity) {
        SystemBarHelper bars = SystemBarHelper.getInstance();
        bars.update(activity);
        config = new Config(bars.getStatusBarHeight(), bars.getNavigationBarHeight());
    }

    public Config getConfig() {
        return config;
    }

    /** The system bars' sizes in pixels, as measured when the helper was made. */
    public static class Config {
        private final int statusBarHeight;
        private final int navigationBarHeight;

        Config(int statusBarHeight, int navigationBarHeight) {
            this.statusBarHeight = statusBarHeight;
            this.navigationBarHeight = navigationBarHeight;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        public int getNavigationBarHeight() {
            return navigationBarHeight;
        }

        /** How far content drawn under a see-through status bar must move down. */
        public int getTopInset() {
            return statusBarHeight;
        }
    }
}
