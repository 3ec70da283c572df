/*
 * Lets the user paste a share link and resolve it into a downloadable video. A parse click first
 * requests a reward ad unless one was already watched, then requestParse asks the server which
 * domains the client can parse itself. A matching link goes to ParseLinkManager; otherwise, or
 * when that fails, parseTrimmedUrl asks the server for the real URL, fetchPage downloads that page
 * in the background, and parseVideo sends the HTML back to the server. Every successful path ends
 * in showResult, which opens the result screen. The fields parsing and parseStartTime are shared
 * with the back button so it can cancel a pending trim request. A UrlEvent path checks a video and
 * sends it to the trim or post screen.
 */
package com.yy.bivideowallpaper.biz.download;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupResponse;
import com.dralavo.imageselector.loader.LocalResource;
import com.video.yplayer.util.NetworkUtils;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ParseLinkManager;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostActivity;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.ebevent.RefreshEvent;
import com.yy.bivideowallpaper.ebevent.UrlEvent;
import com.yy.bivideowallpaper.proto.TrimUrlRequest;
import com.yy.bivideowallpaper.request.ShareParseSwitchRequest;
import com.yy.bivideowallpaper.request.VideoParseRequest;
import com.yy.bivideowallpaper.postvideo.TrimVideoActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.VideoCheckTask;
import com.yy.bivideowallpaper.util.ClipboardUtils;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.ShareParseSwitchRsp;
import com.yy.bivideowallpaper.wup.VZM.TrimUrlRsp;
import com.yy.bivideowallpaper.wup.VZM.VideoParseRsp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频解析界面
 */

public class ParseVideoActivity extends BaseActivity implements BiuAdReward.AdRewardCallback {

    @Override
    protected int getTitleBarLayoutId() {
        // The layout set in validateArguments supplies its own back button (titlebar_back), so no
        // separate title bar layout id is given.
        return -1;
    }

    EditText inputEdit;
    TextView parseButton;
    ImageView clearButton;
    /** 待解析的链接（广告回调后触发解析用） */
    private String pendingUrl;

    /**
     * Set true while a trim or page-parse request is pending; the back button reads it to cancel
     * instead of leaving the screen.
     */
    private boolean parsing = false;
    /**
     * Start time of the latest trim request. Zeroing it makes that request's response fail the
     * match in parseTrimmedUrl and be dropped.
     */
    private long parseStartTime = 0;
    /**
     * Read from the launch intent; forwarded to the result screen and used to pick mode 2 or 1 in
     * onVideoChecked.
     */
    int linkSource;
    private BiuAdReward adReward = null;
    /**
     * Once true, later parse clicks in this activity instance skip the ad and parse directly.
     */
    private boolean adRewarded = false; // 已观看广告

    /**
     * 以默认来源启动
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ParseVideoActivity.class);
        intent.putExtra("ext_parse_link_source", AppConstants.LINK_SOURCE_DEFAULT);
        context.startActivity(intent);
    }

    /**
     * 根据来源启动
     * @param context
     * @param linkSource
     */
    public static void startWithSource(Context context, int linkSource) {
        Intent intent = new Intent(context, ParseVideoActivity.class);
        intent.putExtra("ext_parse_link_source", linkSource);
        context.startActivity(intent);
    }

    @Override
    public boolean validateArguments(Bundle arguments) {
        // Registered here and unregistered in onDestroy, so both the RefreshEvent and UrlEvent
        // subscribers are live for the whole life of the screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_parse_video);
        inputEdit = (EditText) findViewAs(R.id.et_input);
        parseButton = (TextView) findViewAs(R.id.download_progressbar);
        clearButton = (ImageView) findViewAs(R.id.iv_clear_content);

        applyStatusBar(true, false);
        // 解析入口激励广告：初始化
        adReward = new BiuAdReward(this, BiuAdReward.BiuAdRewardType.PARSE_URL);
        adReward.setCallback(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to the default source when the extra is absent.
            linkSource = intent.getIntExtra("ext_parse_link_source", AppConstants.LINK_SOURCE_DEFAULT);
            if (linkSource == AppConstants.LINK_SOURCE_CLIPBOARD) {
                StatisticsManager.logEventWithContent("ParseVideoCheckClipBoard", "show");
            }
            return true;
        } else {
            // A missing intent aborts startup with a warning and returns false.
            ToastHelper.showWarningRes(R.string.param_error);
            return false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the clipboard stops the next launch from prefilling the same link through
        // initData.
        ClipboardUtils.copyText(this, "");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData(Bundle bundle) {
        // An empty clipboard leaves the field blank; otherwise the text is prefilled with the
        // cursor at its end.
        String content = getClipboardText(ParseVideoActivity.this);
        if (!TextUtils.isEmpty(content)) {
            inputEdit.setText(content);
            if (!TextUtils.isEmpty(content)) {
                inputEdit.setSelection(content.length());
            }
            parseButton.setEnabled(true);
        }
    }


    @Override
    public void onDataReady(Bundle arguments) {
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While parsing, back cancels instead: it hides the progress view, and zeroing
                // parseStartTime makes the pending trim response ignored.
                if (parsing) {
                    hideProgressView();
                    parsing = false;
                    parseStartTime = 0;
                } else {
                    onBackPressed();
                }
            }
        });
        parseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input of only spaces counts as empty and the field
                // is cleared.
                String url = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    ToastHelper.showWarningRes(R.string.str_empty_content_and_reinput_tips);
                    inputEdit.setText("");
                    inputEdit.requestFocus();
                } else {
                    // 未观看广告则先请求激励广告
                    pendingUrl = url;
                    if (adReward != null && !adRewarded) {
                        adReward.requestReward(ParseVideoActivity.this);
                    } else {
                        parseUrl(url);
                    }
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing to do...
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing to do...
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled and the clear icon shown only while the field has text.
                parseButton.setEnabled(s.length() > 0);
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEdit.setText("");
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Any RefreshEvent closes this screen.
        finish();
    }

    @Override
    public void onRewardAdComplete(boolean success) {
        // The success flag is not consulted; any completion with a pending URL marks the ad as
        // watched and starts parsing.
        if (pendingUrl != null && !pendingUrl.isEmpty()) {
            adRewarded = true;
            parseUrl(pendingUrl);
        }
    }

    private void parseUrl(String url) {
        requestParse(url);
    }

    private void requestParse(final String url) {
        showProgressMessage(getString(R.string.str_video_parsing));
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // Responses arriving after the activity is destroyed are dropped so no views are
                // touched.
                if (isDestroyed()) {
                    return;
                }
                if (response == null) {
                    hideProgressView();
                    return;
                }
                int result = response.getResultCode(ShareParseSwitchRequest.class);
                ShareParseSwitchRsp rsp = response.getResponse(ShareParseSwitchRequest.class);
                if (result > -1 && rsp != null) {
                    boolean isNeedParse = false;
                    for (String tmpDomain : rsp.vDomain) {
                        if (url.contains(tmpDomain)) {
                            parseLink(url, tmpDomain);
                            isNeedParse = true;
                            break;
                        }
                    }
                    if (!isNeedParse) {
                        parseTrimmedUrl(url, null);
                    }
                } else {
                    parseTrimmedUrl(url, null);
                }
            }
        }, CachePolicy.ONLY_NET, new ShareParseSwitchRequest());

        // The source statistic is logged as soon as the request is sent, not after the response
        // arrives.
        if (url.contains("www.bilibili.com")) {
            StatisticsManager.logEventWithContent("ParseLinkSource", "B站");
        } else if (url.contains("music.163.com")) {
            StatisticsManager.logEventWithContent("ParseLinkSource", "网易云音乐");
        }
    }

    @Subscribe
    public void onEventMainThread(UrlEvent event) {
        // The event's url is checked as a local resource path. Only a success callback is set, and
        // it both hides the progress view and routes the result.
        if (event != null && !TextUtils.isEmpty(event.url)) {
            showProgressView();
            LocalResource resource = new LocalResource();
            resource.path = event.url;
            VideoCheckTask task = new VideoCheckTask(this, resource);
            task.setOnCallback(new VideoCheckTask.OnCallback() {
                @Override
                public void onCheckedSuccess(LocalResource localResource, boolean needTrim) {
                    hideProgressView();
                    onVideoChecked(localResource, needTrim);
                }
            });
            task.check();
        }
    }

    /**
     * Parses the link on the client. A failure falls back to the server trim flow. A success
     * builds a response with only URL, cover and title, so width, height and duration stay 0 in
     * the bean, and needReport is true so the client result is sent to the server.
     */
    private void parseLink(final String link, String domain) {
        ParseLinkManager manager = new ParseLinkManager();
        manager.setCallback(new ParseLinkManager.ParseLinkCallback() {
            @Override
            public void onParseFail(String msg) {
                parseTrimmedUrl(link, msg);
            }

            @Override
            public void onParseSuccess(String videoUrl, String coverUrl, String videoDesc) {
                hideProgressView();
                DebugLog.logObject("videoUrl = " + videoUrl + "," +
                        "coverUrl = " + coverUrl + "," +
                        "title = " + videoDesc);
                VideoParseRsp tmpRsp = new VideoParseRsp();
                tmpRsp.sVideoUrl = videoUrl;
                tmpRsp.sPicUrl = coverUrl;
                tmpRsp.sTitle = videoDesc;
                showResult(link, tmpRsp, true);
            }
        });
        manager.parseLink(link, domain);
    }

    /**
     * Runs on a background thread. It GETs the real URL with a browser-style User-Agent and hands
     * the HTML and status code to parseVideo. Failures show a toast with a code: -2 means an empty
     * body, -3 means a non-success status, and -4 means an I/O error.
     */
    private void fetchPage(final String originalUrl, final String url) {
       TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                Request request = new Request.Builder()
                        .get()
                        .addHeader("Content-Type", "application/octet-stream")
                        .addHeader("User-Agent", "Mozilla/5.0 (Linux; Android 8.1; EML-AL00 Build/HUAWEIEML-AL00; wv) " +
                                "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/53.0.2785.143 " +
                                "Crosswalk/24.53.595.0 XWEB/358 MMWEBSDK/23 Mobile Safari/537.36 MicroMessenger/6.7.2" +
                                ".1340(0x2607023A) NetType/4G Language/zh_CN")
                        .url(url)
                        .build();
                // Stays 0 on the success path, so the failure toast below is skipped.
                int finalCode = 0;
                Call call = WupMaster.getHttpClient().newCall(request);
                try {
                    Response response = call.execute();
                    if (response != null && response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            //解析视频
                            String htmlContent = body.string();
                            parseVideo(originalUrl, url, htmlContent, response.code());
                        } else {
                            finalCode = -2;
                        }
                    } else {
                        finalCode = -3;
                        if (response != null) {
                            // A failed response is closed here because its body is never read.
                            response.close();
                        }
                    }
                    if (finalCode < 0) {
                        final int finalCodeFinal = finalCode;
                        // Toasts and view changes must run on the UI thread, so the error is
                        // posted there.
                        TaskExecutor.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed()) {
                                    return;
                                }
                                hideProgressView();
                                ToastHelper.showWarning("无法解析该内容~(" + finalCodeFinal + ")");
                            }
                        });
                    }
                } catch (IOException e) {
                    TaskExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed()) {
                                return;
                            }
                            hideProgressView();
                            ToastHelper.showWarning("无法解析该内容~(" + -4 + ")");
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the fetched HTML to the server for extraction. It clears parsing and hides progress
     * before checking the result. needReport is false here because the server did the parse
     * itself. The error toast uses the server's sMsg when present, else a generic text, both
     * followed by the result code.
     */
    private void parseVideo(final String originalUrl, final String url, final String htmlContent, int statusCode) {
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (isDestroyed()) {
                    return;
                }
                parsing = false;
                hideProgressView();
                if (response == null) {
                    return;
                }

                int result = response.getResultCode(VideoParseRequest.class);
                VideoParseRsp tmpRsp = response.getResponse(VideoParseRequest.class);
                if (result > -1 && tmpRsp != null) {
                    showResult(originalUrl, tmpRsp, false);
                } else {
                    if (tmpRsp != null && !TextUtils.isEmpty(tmpRsp.sMsg)) {
                        ToastHelper.showWarning(tmpRsp.sMsg + "(" + result + ")");
                    } else {
                        ToastHelper.showWarning("无法解析该内容~(" + result + ")");
                    }
                }
            }
        }, CachePolicy.ONLY_NET, new VideoParseRequest(url, htmlContent, statusCode));
    }

    private void showResult(final String originalUrl, VideoParseRsp tmpRsp, final boolean needReport) {
        // Only http or https video URLs pass; anything else, such as an empty URL, stops with a
        // warning.
        if (!URLUtil.isNetworkUrl(tmpRsp.sVideoUrl)) {
            ToastHelper.showWarning(getString(R.string.str_no_support_video_link_tips));
            return;
        }

        final ExtLinkVideoBean videoBean = new ExtLinkVideoBean(tmpRsp);
        VideoDownloader downloader = VideoDownloader.instance;
        // The result screen opens, and the client parse is reported, only when checkNeedDownload
        // returns true.
        boolean canPlay = downloader.checkNeedDownload(videoBean);
        if (canPlay) {
            ParseVideoResultActivity.start(this, videoBean, linkSource);
            if (needReport) {
                reportClientParse(originalUrl, tmpRsp);
            }
        }
    }

    /**
     * Shows a no-network toast and returns before any request is made when the network is down.
     */
    private void parseTrimmedUrl(final String url, String msg) {
        // 没有网络时提示用户无网络
        if (!NetworkUtils.isNetworkAvailable(this)) {
            hideProgressView();
            ToastHelper.showWarning(getString(R.string.str_no_network_tips));
            return;
        }
        showProgressMessage(getString(R.string.str_video_parsing));
        parsing = true;
        // Captured per request so a stale response can be recognised. Example: a request at t=1000
        // followed by back sets parseStartTime to 0, so the response sees 1000 != 0 and returns. A
        // newer request at t=2000 likewise makes the t=1000 response drop.
        final long startTime = System.currentTimeMillis();
        parseStartTime = startTime;

        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (isDestroyed()) {
                    return;
                }
                if (startTime != parseStartTime) {
                    return;
                }
                parsing = false;
                if (response == null) {
                    hideProgressView();
                    return;
                }
                int result = response.getResultCode(TrimUrlRequest.class);
                TrimUrlRsp tmpRsp = response.getResponse(TrimUrlRequest.class);
                // A non-empty real URL continues to fetchPage with the original link kept for
                // reporting, and the progress view stays up until the page parse ends.
                if (result > -1 && tmpRsp != null && !TextUtils.isEmpty(tmpRsp.sRealUrl)) {
                    // 获取到真实链接
                    fetchPage(url, tmpRsp.sRealUrl);
                } else {
                    if (tmpRsp != null && !TextUtils.isEmpty(tmpRsp.sMsg)) {
                        ToastHelper.showWarning(tmpRsp.sMsg + "(" + result + ")");
                    } else {
                        ToastHelper.showWarning("无法解析该内容~(" + result + ")");
                    }
                    hideProgressView();
                }
            }
        }, CachePolicy.ONLY_NET, new TrimUrlRequest(url));
    }

    /**
     * Sends the client-side parse result to the server; the response is only logged.
     */
    private void reportClientParse(String url, VideoParseRsp rsp) {
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (response == null) {
                    return;
                }

                int result = response.getResultCode(VideoParseRequest.class);
                VideoParseRsp tmpRsp = response.getResponse(VideoParseRequest.class);
                if (result > -1 && tmpRsp != null) {
                    DebugLog.logObject("reportClientParse = " + tmpRsp.sVideoUrl);
                } else {
                    DebugLog.logObject("reportClientParse error");
                }
            }
        }, CachePolicy.ONLY_NET, new VideoParseRequest(url, rsp));
    }

    /**
     * 获取剪贴板的文字
     *
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public static String getClipboardText(Context context) {
        // Returns an empty string when the clipboard has no clip or no text. Only the first clip
        // item is read, and the older text-only clipboard service is used on API levels below
        // HONEYCOMB.
        StringBuffer sb = new StringBuffer();
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipManager.hasPrimaryClip()) {
                CharSequence clipText = clipManager.getPrimaryClip().getItemAt(0).getText();
                if (clipText != null) {
                    sb.append(clipText);
                }
            }
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb.hasText()) {
                sb.append(cmb.getText());
            }
        }
        return sb.toString();
    }

    /**
     * 视频检查完成后跳转到裁剪或发布页
     */
    private void onVideoChecked(LocalResource localResource, boolean needTrim) {
        // Mode 2 is passed for any non-default link source and 1 for the default. The screen
        // finishes after launching, and a null resource only shows an error toast.
        if (localResource != null) {
            if (needTrim) {
                TrimVideoActivity.start(ParseVideoActivity.this, localResource.path,
                        localResource.durationMs, linkSource != AppConstants.LINK_SOURCE_DEFAULT ? 2 : 1);
            } else {
                MomentPostActivity.launch(ParseVideoActivity.this, localResource.path,
                        linkSource != AppConstants.LINK_SOURCE_DEFAULT ? 2 : 1);
            }
            finish();
        } else {
            ToastHelper.showWarningRes(R.string.video_parsing_error);
        }
    }
}
