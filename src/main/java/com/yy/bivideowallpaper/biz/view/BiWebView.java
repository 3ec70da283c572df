/*
 * Wraps a WebView so each page load carries an app-info header and a user agent extended with app
 * info. After construction the host calls initSettings, which configures settings and installs a
 * chrome client, a page client and a download handler; without that call none of the behaviour
 * below applies. Page start and finish drive the host activity's progress view, while errors swap
 * in a bundled error page and notify the optional listener. Link taps are routed to deep links, an
 * override URL or this same view, and JavaScript confirm and geolocation prompts are answered
 * through dialogs shown on the constructor's context.
 */
package com.yy.bivideowallpaper.biz.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.AppUtils;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 专注 WebView，不来做其他处理
 */
public class BiWebView extends WebView {

    /**
     * Static, so every instance shares one map; it is filled once on the first loadUrl call and
     * the app-info value is not refreshed afterwards.
     */
    private static Map<String, String> headers; // http头

    /**
     * Replaces the jump-page URL in shouldOverrideUrlLoading when non-empty; null or empty leaves
     * that URL as is.
     */
    private String overrideUrl; // 重定向URL地址
    /**
     * The context given to the constructor. Dialogs, progress calls, deep-link routing and
     * download intents all use it, and several of them check that it is an Activity first.
     */
    public Context activityContext;

    public BiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activityContext = context;
    }

    public BiWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activityContext = context;
    }

    public BiWebView(Context context) {
        super(context);
        activityContext = context;
    }

    /**
     * May be null; both error paths call it, but the finish callback only fires when the context
     * is a BaseActivity.
     */
    private IBiWebViewCallback loadListener;
    /**
     * Holds the last non-empty title, so a page without a title keeps the previous page's title.
     */
    public String pageTitle;

    @Override
    public void loadUrl(String url) {
        if (BiWebView.headers == null) {
            BiWebView.headers = new HashMap<String, String>();
            headers.put("Dw-Ua", AppUtils.getAppInfo());

        }

        // Every load made by this class, including the error page and rerouted links, passes
        // through here and so carries the header.
        super.loadUrl(url, BiWebView.headers);
    }

    public void setBiWebViewLoadListener(IBiWebViewCallback listener) {
        this.loadListener = listener;
    }

    public void setOverrideUrl(String url) {
        overrideUrl = url;
    }

    public void initSettings() {
        // Removes these named objects from the JavaScript bridge so pages cannot call them.
        this.removeJavascriptInterface("searchBoxJavaBridge_");
        this.removeJavascriptInterface("accessibility");
        this.removeJavascriptInterface("accessibilityTraversal");

        WebSettings settings = getSettings();
        if (settings != null) {
            // Any failure is printed and the settings after the failing call are skipped, while
            // the scale, scroll and client setup below still run.
            try {
                settings.setDatabaseEnabled(true);
                settings.setAllowFileAccess(false);
                // These two setters exist only from API 16, so older devices skip them.
                if (Build.VERSION.SDK_INT >= 16)
                {
                    settings.setAllowFileAccessFromFileURLs(false);
                    settings.setAllowUniversalAccessFromFileURLs(false);
                }
                settings.setBuiltInZoomControls(false);
                settings.setSupportZoom(false); // 启用或禁止WebView拥有缩放功能
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级

                // Mode 0 is private mode; getDir creates the directory when it is missing.
                String databasePath = getContext().getApplicationContext().getDir("database", 0).getPath();
                settings.setDatabasePath(databasePath);// 设置数据库路径

                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setDomStorageEnabled(true);// 并且可以读取 DOM storage API--localStorge
                settings.setJavaScriptEnabled(true);// 支持脚本
                settings.setGeolocationEnabled(true);// 启用定位

                // The app info is appended after a space, so a default agent X becomes X followed
                // by a space and the app info.
                String ua = settings.getUserAgentString() + " ";
                settings.setUserAgentString(ua + AppUtils.getAppInfo());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        setInitialScale(100);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);


        setWebChromeClient(new WebChromeClient() {

            // 由于设置了弹窗监听，所以系统弹窗需要在这里进行处理
            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                // Returning true claims the dialog, so the page's confirm() waits until result is
                // confirmed or cancelled. When the context is not a live Activity, no dialog
                // appears and result is cancelled.
                AlertDialog.Builder b = new AlertDialog.Builder(activityContext);
                b.setTitle(getContext().getString(R.string.tip))
                        .setMessage(message)
                        .setPositiveButton(
                                getContext().getString(R.string.btn_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton(
                                getContext().getString(R.string.btn_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.cancel();
                                    }
                                });
                b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                // Consuming every key, including back, means the dialog cannot be closed by keys,
                // and the page waits for a button press or another cancel path.
                b.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        return true;
                    }
                });
                if (activityContext instanceof Activity
                        && !((Activity) activityContext).isFinishing()) {
                    AlertDialog d = b.create();
                    d.show();
                } else {
                    result.cancel();
                }
                return true;
            }

            /**
             * 该回调中onGeolocationPermissionsShowPrompt(String origin,
             * GeolocationPermissions.Callback callback)
             * origin为地理位置所属地理位置的来源，也就是网页的网址。
             */
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                // A null callback gets no prompt, but the superclass call below still runs.
                if (callback != null) {
                    if (activityContext instanceof Activity
                            && !((Activity) activityContext).isFinishing()) {
                        AlertDialog.Builder b = new AlertDialog.Builder(activityContext);
                        b.setTitle(getContext().getString(R.string.tip))
                                .setMessage(origin)
                                .setPositiveButton(
                                        getContext().getString(R.string.btn_ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // The third argument false means the choice is not
                                                // retained, so the page is asked again next time.
                                                callback.invoke(origin, true, false);
                                            }
                                        })
                                .setNegativeButton(
                                        getContext().getString(R.string.btn_cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                callback.invoke(origin, false, false);
                                            }
                                        });
                        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        });
                        b.create().show();
                    } else {
                        // Without a live Activity, location is denied for this request only.
                        callback.invoke(origin, false, false);
                    }
                }
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Focus is requested once loading reaches 100, so key input goes to the page.
                if (newProgress == 100) {
                    requestFocus();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    pageTitle = title;
                }
            }

        });

        setWebViewClient(new WebViewClient() {
            // 网页加载完成时调用
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hiding the progress view and the finish callback both require a BaseActivity
                // context; other hosts get neither.
                if (activityContext instanceof BaseActivity) {
                    ((BaseActivity) activityContext).hideProgressView();

                    if(loadListener != null){
                        loadListener.onWebViewLoadFinished();
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page start, the error page included, shows the loading message on a
                // BaseActivity host.
                if (activityContext instanceof BaseActivity) {
                    ((BaseActivity) activityContext).showProgressMessage(getResources().getString(R.string.str_loading));
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The older callback, used on devices before API 23, always replaces the page with
                // the bundled error page. That page loads through this class's loadUrl, so it also
                // fires page start and finish.
                loadUrl("file:///android_asset/web_error.html");
                requestFocus();

                if(loadListener != null){
                    loadListener.onWebViewLoadError();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //deeplink 路由
                if (activityContext instanceof Activity
                        && DeepLinkRouter.routeUrl((Activity) activityContext, url)) {
                    return true;
                }

                // For the jump page, a set override URL replaces it; for example, a link
                // containing the jump path loads overrideUrl instead when overrideUrl is set.
                if (url != null && url.contains("http://wp2.videowall.example/app/index.php?r=desktop")) {// 跳转页
                    // 设置了替换URL时跳转到替换URL
                    if (!TextUtils.isEmpty(overrideUrl)) {
                        url = overrideUrl;
                    }

                }

                // Returning true after loading keeps every other link inside this view rather than
                // handing it to an external app.
                loadUrl(url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // Errors from subresources such as images or frames are ignored; a null request is
                // treated like a main-frame error.
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                loadUrl("file:///android_asset/web_error.html");
                requestFocus();

                if(loadListener != null){
                    loadListener.onWebViewLoadError();
                }
            }

        });

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                try {
                    // Downloads are not saved here: the URL is passed to any app that can view it,
                    // and a warning toast appears when none exists.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activityContext.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    ToastHelper.showWarning(getContext().getString(R.string.str_act_not_found));
                }

            }
        });
    }

    /**
     * 加载完成后的回调
     */
    public interface IBiWebViewCallback {
        /**
         * Called after the error page load has been started, from either error callback.
         */
        void onWebViewLoadError();

        /**
         * Called on page finish, and only when the host context is a BaseActivity.
         */
        void onWebViewLoadFinished();
    }


}
