/*
 * Watches for copied text that counts as a URL and contains "douyin", "bilibili" or "gifshow", and
 * opens ParseVideoActivity with the clipboard source when it finds one. getClipboardVideoUrl reads
 * the clipboard and applies the same test as matchVideoUrl. checkClipboardDelayed runs that read
 * on the main handler after 500 ms. ClipboardWatcher applies matchVideoUrl to the first item of
 * the primary clip each time the clip changes. A single instance is created eagerly behind a
 * private constructor.
 */
package com.yy.bivideowallpaper.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.biz.download.ParseVideoActivity;
import com.yy.bivideowallpaper.common.AppConstants;

import java.lang.ref.WeakReference;

public class ClipboardUrlParser {
    private static final ClipboardUrlParser instance = new ClipboardUrlParser();

    private ClipboardUrlParser() {
    }

    public static ClipboardUrlParser getInstance() {
        return instance;
    }

    /**
     * Returns the whole clipboard string unchanged when it matches, and null for empty text or no
     * match.
     */
    public static String getClipboardVideoUrl(Context context) {
        String clip = ClipboardUtils.pasteText(context);
        String.format("ClipUrlIfMatch clip:%s", clip);
        if (TextCheckUtils.isEmptyText(clip)) return null;
        // The keyword test is case-insensitive because the text is lower-cased first, so
        // "Bilibili" matches. The keyword may appear anywhere in the text, including the path or
        // the query.
        if (UrlStringUtils.isUrl(clip)
                && (clip.toLowerCase().contains("douyin")
                || clip.toLowerCase().contains("bilibili") || clip.toLowerCase().contains("gifshow"))) {
            return clip;
        }
        return null;
    }


    public static String matchVideoUrl(String clip) {
        String.format("ClipUrlIfMatch clip:%s", clip);
        if (TextCheckUtils.isEmptyText(clip)) return null;
        if (UrlStringUtils.isUrl(clip)
                && (clip.toLowerCase().contains("douyin") || clip.toLowerCase().contains("bilibili")
                || clip.toLowerCase().contains("gifshow"))) {
            return clip;
        }
        return null;
    }

    public void checkClipboardDelayed(final Context context) {
        // The clipboard is read on the main thread 500 ms after this call, not at call time, and
        // the context stays referenced by the Runnable until then.
        TaskExecutor.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String clip = getClipboardVideoUrl(context);
                if (!TextUtils.isEmpty(clip)) {
                    ParseVideoActivity.startWithSource(context, AppConstants.SOURCE_CLIPBOARD);
                }
            }
        }, 500);
    }


    /**
     * Holds the activity through a weak reference, so a registered listener does not keep it
     * alive; once the reference is cleared, the callback does nothing.
     */
    private static class ClipboardWatcher implements ClipboardManager.OnPrimaryClipChangedListener {
        private WeakReference<Activity> activityRef;

        @Override
        public void onPrimaryClipChanged() {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Checks that a primary clip exists and has at least one item before calling
            // getItemAt(0). getText can still be null for a non-text clip, which is why the next
            // check exists.
            if (cmb != null && cmb.hasPrimaryClip() && cmb.getPrimaryClip().getItemCount() > 0) {
                CharSequence clip = cmb.getPrimaryClip().getItemAt(0).getText();
                if (clip != null) {
                    String.format("onPrimaryClipChanged copied text: %s", clip);
                    if (!TextUtils.isEmpty(matchVideoUrl(clip.toString()))) {
                        ParseVideoActivity.startWithSource(activity, AppConstants.SOURCE_CLIPBOARD);
                    }
                }
            }
        }
    }
}
