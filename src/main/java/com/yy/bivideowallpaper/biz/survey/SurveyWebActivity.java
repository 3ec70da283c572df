/*
 * Shows a survey web page full-screen in a BiWebView, with a gift image that reveals the survey
 * layout and a close button as the only way out, because the back key is ignored. startIfAvailable
 * opens the page only when the stored survey flag equals SURVEY_WINDOW_PENDING and the static
 * surveyUrl is non-empty, and the page writes SURVEY_WINDOW_SHOWN to that flag as soon as it is
 * created. validateArguments binds the views, initData sets up the web view and delays the load
 * until it has been measured, and onDataReady attaches the listeners. Pause and resume are passed
 * on to the web view.
 */
package com.yy.bivideowallpaper.biz.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.view.BiWebView;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.view.ToastHelper;

/**
 * 问卷调查页面
 */

public class SurveyWebActivity extends BaseActivity implements View.OnClickListener, BiWebView.IBiWebViewCallback {
    /**
     * Shared by all instances. It must be set before startIfAvailable can open the page, and
     * initData also hands it to setOverrideUrl.
     */
    public static String surveyUrl;

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.survey_web_view_activity);
        mWebView = (BiWebView) findViewAs(R.id.wv_bi);
        applyStatusBar(true, false);
        closeButton = findViewById(R.id.survey_close);
        giftImage = findViewById(R.id.gift_img);
        surveyLayout = findViewById(R.id.survey_layout);
        // The flag is written when the page is created, not when the survey is completed.
        PreferenceUtils.putIntRes(R.string.pre_key_survey_window_show, AppConstants.SURVEY_WINDOW_SHOWN);
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only stored here; the load happens later in onGlobalLayout.
        url = getIntent().getStringExtra("url");
        mWebView.initSettings();
        mWebView.setOverrideUrl(surveyUrl);
        mWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A layout pass can still arrive after the activity is destroyed.
                if (isDestroyed()) return;
                // Zero-size passes keep the listener registered. The first real measurement is
                // pinned as fixed layout params, so a 1080x1920 view gets fixed 1080x1920 params
                // before the URL is loaded.
                if (mWebView.getMeasuredWidth() != 0 && mWebView.getMeasuredHeight() != 0) {
                    RelativeLayout.LayoutParams webLayoutParam = new RelativeLayout.LayoutParams(
                            mWebView.getMeasuredWidth(), mWebView.getMeasuredHeight());
                    mWebView.setLayoutParams(webLayoutParam);
                    if (shouldLoadUrl) {
                        mWebView.loadUrl(url);
                    }
                    // The listener removes itself so that the load happens once; below API 16 only
                    // the older method name exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mWebView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mWebView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }

            }
        });
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        closeButton.setOnClickListener(this);
        giftImage.setOnClickListener(this);
        mWebView.setBiWebViewLoadListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        } else if (v == giftImage) {
            // The swap happens once: the gift image is hidden and the survey layout is shown in
            // its place.
            if (giftImage.getVisibility() == View.VISIBLE) {
                giftImage.setVisibility(View.GONE);
                surveyLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes the web view resume only after a matching onPause, so the first onResume
        // after creation is skipped.
        if(paused) {
            mWebView.onResume();
            paused = false;
        }
    }

    /**
     * Empty on purpose in effect: the back key does nothing, so the close button is the only way
     * to leave.
     */
    @Override
    public void onBackPressed() {
    }

    public static void startIfAvailable(Context context) {
        // All three conditions must hold; a null context, any other flag value or an empty
        // surveyUrl starts nothing.
        if (context != null
                && PreferenceUtils.getIntRes(R.string.pre_key_survey_window_show, AppConstants.SURVEY_WINDOW_DEFAULT) == AppConstants.SURVEY_WINDOW_PENDING
                && !TextUtils.isEmpty(surveyUrl)) {
            start(context, surveyUrl);
        }
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SurveyWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private BiWebView mWebView;
    private View giftImage, surveyLayout, closeButton;
    private String url;
    private boolean paused = false;

    /**
     * Gates the load in onGlobalLayout.
     */
    private boolean shouldLoadUrl = true;

    @Override
    public void onWebViewLoadFinished() {

    }

    @Override
    public void onWebViewLoadError() {
        // A load failure only shows a toast and the page stays open.
        ToastHelper.showWarningRes(R.string.survey_load_error);
    }
}
