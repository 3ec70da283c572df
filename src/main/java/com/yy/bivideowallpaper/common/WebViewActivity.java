/*
 * Screen that loads the URL from the intent extra "url" into a WebView and keeps link navigation
 * inside that WebView. validateArguments sets the layout and looks up the views that initData then
 * configures before it starts loading. The WebViewClient switches between a progress view, the
 * page and an error view. Each page start hides both the page and the error view, an error on the
 * main URL shows the error view, and a finished page shows the page unless the main URL failed.
 * Back moves through the WebView's history before leaving the screen.
 */
package com.yy.bivideowallpaper.common;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.view.BiContentErrorRefreshView;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{
    WebView webView;
    String url;
    BiContentErrorRefreshView errorView;
    @Override
    public void onDataReady(Bundle savedInstanceState) {
        findViewById(R.id.titlebar_back).setOnClickListener(this);
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.bivw_webview_activity);
        webView = (WebView) findViewAs(R.id.webview);
        errorView = (BiContentErrorRefreshView) findViewAs(R.id.net_error_view);
        applyStatusBar(true,false);
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);
    }

    WebViewClient webViewClient = new WebViewClient(){
        // Reset on each page start and set only when the main URL fails, so a later onPageFinished
        // keeps the error view showing.
        boolean mainPageFailed;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressView();
            if (!mainPageFailed) {
                webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mainPageFailed = false;
            showProgressView();
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
            // Only an error on the main page replaces the content with the error view
            if (url.equals(failingUrl)) {
                // Here url is the activity field read from the intent, so an error on a page
                // reached through a link does not take this path.
                mainPageFailed = true;
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                webView.stopLoading();
                hideProgressView();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells WebView the app has handled the URL; loading it here starts a
            // new load, which runs onPageStarted again.
            webView.loadUrl(url);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Same handling as the String overload, using the request's URL.
            webView.loadUrl(request.getUrl().toString());
            return true;
        }
    };

    WebChromeClient chromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }
    };

    @Override
    public void onBackPressed() {
        // Steps back through pages opened in the WebView before closing the screen.
        if(webView.canGoBack()){
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.titlebar_back){
            finish();
        }
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }
}
