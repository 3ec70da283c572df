/*
 * Shows a web page in a web view, loading either a URL or raw HTML passed in the launching intent
 * by start. validateArguments inflates the layout and finds the view, then initData reads the
 * extras and holds off loading until the view has a measured size. Back presses walk the page
 * history before closing the screen, and pause and resume are passed on to the web view.
 */
package com.yy.bivideowallpaper.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.view.BiWebView;

public class BiWebViewActivity extends BaseActivity{

    private BiWebView webView;

    private String url,title,htmlText;

    /**
     * Set by onPause so that onResume only resumes the web view after a real pause; the first
     * onResume after creation skips it.
     */
    private boolean paused = false;

    private boolean autoLoad = true;

    /**
     * Needs validateArguments to have assigned webView first, since it is used here without a null
     * check.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        url = intent.getStringExtra("ext_url");
        title = intent.getStringExtra("ext_title");
        htmlText = intent.getStringExtra("ext_html_text");
        setTitleText(title);

        webView.initSettings();

        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Skips passes where the view has no size yet or the activity is gone; the
                // listener then stays registered and tries again on the next layout.
                if(!isDestroyed() && webView.getMeasuredWidth() != 0 && webView.getMeasuredHeight() != 0){
                    // Pins the view to its first measured width and height; the params are
                    // RelativeLayout ones, so the view is expected to sit in a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(webView.getMeasuredWidth(),webView.getMeasuredHeight());
                    webView.setLayoutParams(layoutParams);

                    if(autoLoad){
                        // A URL wins over HTML text when both extras are set; with neither,
                        // nothing is loaded.
                        if(url != null)
                            webView.loadUrl(url);
                        else if(htmlText != null)
                            webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
                    }

                    // Removing the listener after the first sized pass makes the load happen once;
                    // below API 16 the older method name is used because
                    // removeOnGlobalLayoutListener does not exist there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }

            }
        });
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Points the view at a local asset URL as the screen is destroyed, replacing the page that
        // was loaded.
        webView.loadUrl("file:///android_asset/nonexistent.html");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back goes one step back in the page history when there is one, otherwise it closes the
        // screen; either way the key is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(paused){
            webView.onResume();
            paused = false;
        }
    }

    /**
     * Passes no HTML text, so only the URL can be loaded.
     */
    public static void start(Context context,String title,String url){
        start(context,title,url,null);
    }



    public static void start(Context context,String title,String url,String htmlText){
        Intent intent = new Intent(context,BiWebViewActivity.class);
        intent.putExtra("ext_url",url);
        intent.putExtra("ext_title",title);
        intent.putExtra("ext_html_text",htmlText);
        context.startActivity(intent);
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        // Assigns webView here, which initData depends on; the arguments are always reported as
        // valid.
        setContentView(R.layout.bi_web_view_activity);
        webView = findViewById(R.id.wv_bi);
        applyStatusBar(true,true);
        return true;
    }
}
