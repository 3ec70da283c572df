/*
 * Shows an incoming-call style view as an overlay window and removes it again. showDefault and
 * showContent build a ComingShowLayout on the TaskExecutor handler after a 200 ms delay, fill it
 * with caller data and a video path, and pass it to show, which adds it through the WindowManager
 * using parameters from FloatWindowManager. The singleton keeps the current view and a shown flag.
 * show and removeView are synchronized on the instance and work as a pair: show ignores calls
 * while shown is true, and removeView clears both the view and the flag. The Context given to the
 * first getInstance call is the one all later calls use.
 */
package com.yy.bivideowallpaper.comingshow;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.contactlist.ContactUtil;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FloatWindowManager;

import java.io.File;

public class ComingShowManager {
    private WindowManager windowManager;
    private Context context;
    private WindowManager.LayoutParams layoutParams;
    private IShowView showView;
    private boolean shown = false;

    /**
     * Created lazily by getInstance with double-checked locking; volatile so another thread cannot
     * see a half-constructed instance.
     */
    private static volatile ComingShowManager instance = null;

    private ComingShowManager(Context context) {
        // With a null Context no field is set, so context stays null; showDefault, showContent and
        // dismiss then return at once, and removeView finds windowManager null and does nothing.
        if (context != null) {
            init(context);
        }
    }

    private void init(Context context) {
        shown = false;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
        layoutParams = FloatWindowManager.createOverlayWindowParams(context);
    }

    /**
     * Only the first call's Context is kept; once the instance exists, later arguments are
     * ignored.
     */
    public static ComingShowManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ComingShowManager.class) {
                if (instance == null)
                    instance = new ComingShowManager(context);
            }
        }

        return instance;

    }

    public void showDefault() {
        if (context == null) {
            return;
        }
        // Builds and shows the layout 200 ms later on the handler, passing moment id 0, no video
        // path and no names, with the default phone number string as the number.
        TaskExecutor.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ComingShowLayout comingShowLayout = new ComingShowLayout(context);
                comingShowLayout.setCanBack(true);
                comingShowLayout.showCaller(0, null, context.getString(R.string.default_phone_num), null, null);
                ComingShowManager.getInstance(context).show(comingShowLayout);
            }
        }, 200);
    }

    /**
     * Does nothing while a view is shown. The first view passed is kept until removeView clears
     * it or adding it fails, so a different view passed in the meantime is not used.
     */
    public synchronized void show(IShowView showView) {
        // While a view is on screen, further layouts are dropped, not queued.
        if (shown) {
            return;
        }
        if (this.showView == null) {
            this.showView = showView;
            this.showView.setComingShowManager(this);
        }
        // A view that already has a parent or window token is not added again;
        // WindowManager.addView refuses a view that already has a parent.
        if (this.showView.getParent() != null || this.showView.getWindowToken() != null) {
            return;
        }
        try {
            windowManager.addView(this.showView, layoutParams);
            shown = true;
            StatisticsManager.onResume(context);
            StatisticsManager.onPageResume(0, "coming_show");
        } catch (Exception e) {
            shown = false;
            this.showView = null;
        }
    }

    public void showContent(final String phone, final String[] names) {
        if (context == null) {
            return;
        }
        TaskExecutor.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ComingShowLayout comingShowLayout = new ComingShowLayout(context);

                // moment id of the bundled default video
                long momId = 6553128941959317092L;
                // The contact's saved path is used if it equals the compared resource URI or names
                // an existing file. Otherwise the selected default item's path is used, and if
                // that is also neither, nothing is shown. The moment id set above survives only
                // when the contact's own path is used; the fallback replaces it with the item's
                // momentId.
                String showPath = ContactUtil.loadVideoPath(phone);
                if (!TextUtils.isEmpty(showPath)) {
                    if (!"android.resource://com.yy.bivideowallpaper/2131689487".equals(showPath) &&
                            (!new File(showPath).exists())) {
                        ComingShowItem item = ComingShowItem.getSelectedDefaultItem();
                        momId = item.momentId;
                        showPath = item.videoPath;
                        if (!TextUtils.isEmpty(showPath)) {
                            if (!"android.resource://com.yy.bivideowallpaper/2131689487".equals(showPath) &&
                                    (!new File(showPath).exists())) {
                                // 下载不成功
                                return;
                            }

                        }
                    }
                    // names must hold at least two entries; indexes 0 and 1 are passed as the two
                    // name arguments.
                    comingShowLayout.showCaller(momId, showPath, phone,
                            names[0], names[1]);
                } else {
                    // An empty contact path goes straight to the selected default item, with the
                    // same resource-URI-or-existing-file check; an empty default path is passed on
                    // unchecked.
                    ComingShowItem item = ComingShowItem.getSelectedDefaultItem();
                    momId = item.momentId;
                    showPath = item.videoPath;
                    if (!TextUtils.isEmpty(showPath)) {
                        if (!"android.resource://com.yy.bivideowallpaper/2131689487".equals(showPath) &&
                                (!new File(showPath).exists())) {
                            // 下载不成功
                            return;
                        }

                    }
                    comingShowLayout.showCaller(momId, showPath, phone,
                            names[0], names[1]);
                }
                // The display event is logged even when show ignored this layout because another
                // view was already shown.
                ComingShowManager.getInstance(context).show(comingShowLayout);
                StatisticsManager.onEvent("ComingShowDisplay");
            }
        }, 200);

    }

    /**
     * getInstance returns this same singleton, so this amounts to removeView behind a Context
     * check.
     */
    public void dismiss() {
        if (context != null) {
            getInstance(context).removeView();
        }
    }

    public synchronized void removeView() {
        // There is nothing to undo unless a view was actually added.
        if (windowManager == null || showView == null || !shown) {
            return;
        }
        showView.onStop();
        showView.onDestroy();
        // The view is removed from the window only if it is still attached. showView and shown are
        // cleared either way, so a later show can take a new layout.
        if (showView.getParent() != null) {
            windowManager.removeViewImmediate(showView);
        }
        showView = null;
        shown = false;
        StatisticsManager.onPause(context);
        StatisticsManager.onPagePause("coming_show");
    }

}
