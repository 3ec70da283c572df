/*
 * Runs one risk challenge page in a WebView and returns a single answer. The page's code and
 * verify code, the time since the activity was created and whether the page finished loading are
 * packed into a Bundle. That Bundle goes to the ResultReceiver taken from the intent, and then the
 * activity finishes.
 */
package com.platform.riskcontrol.sdk.core.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.platform.riskcontrol.sdk.core.common.b.Constants;

/**
 * Shows a challenge page (extra "function" = url). The page answers through the JavaScript object
 * "riskBridge": riskBridge.onResult(code, verifyCode). Leaving the page without an answer returns
 * code -1. The answer goes back through the ResultReceiver under the challenge's riskKey.
 */
public class H5Activity extends Activity {
    private ResultReceiver resultReceiver;
    private String riskKey;
    private long startTime;
    /**
     * Set by the first answer, so later answers are dropped, including the -1 that onDestroy sends
     * after finish; the receiver hears from each activity once.
     */
    private boolean answered;
    private String pageLoadStatus = "beforeload";

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        resultReceiver = getIntent().getParcelableExtra(Constants.ExtraKeys.resultReceiver);
        riskKey = getIntent().getStringExtra(Constants.ExtraKeys.riskKey);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onResult(final int code, final String verifyCode) {
                // JavaScript interface methods run on a WebView thread, not the main thread, so
                // the answer is moved onto the UI thread before it touches the activity.
                runOnUiThread(() -> answer(code, verifyCode));
            }
        }, "riskBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoadStatus = "loaded";
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra(Constants.ExtraKeys.function);
        // Without a url nothing loads, and the activity waits until back or destroy answers -1.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void answer(int code, String verifyCode) {
        if (answered) {
            return;
        }
        answered = true;
        if (resultReceiver != null) {
            Bundle result = new Bundle();
            result.putInt(Constants.ExtraKeys.responseCode, code);
            result.putString(Constants.ExtraKeys.responseMsg, code == 0 ? "success" : "fail");
            result.putString(Constants.ExtraKeys.verifyCode, verifyCode != null ? verifyCode : "");
            result.putString(Constants.ExtraKeys.riskKey, riskKey);
            // Time from onCreate to the answer; for example, created at 1000 and answered at 4500
            // gives 3500 ms.
            result.putLong(Constants.ExtraKeys.challengeTime, System.currentTimeMillis() - startTime);
            result.putString(Constants.ExtraKeys.h5PageLoadStatus, pageLoadStatus);
            // Only code 0 is sent as result 0. Any other code, for example 2, is sent as -1 with
            // the message fail, while the bundle keeps the page's own code.
            resultReceiver.send(code == 0 ? 0 : -1, result);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        answer(-1, "");
    }

    @Override
    protected void onDestroy() {
        answer(-1, "");
        super.onDestroy();
    }
}
