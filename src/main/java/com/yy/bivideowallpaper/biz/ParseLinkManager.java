/*
 * Turns shared text that holds a video page link into a playable video URL, a cover image URL and
 * a title. parseLink hands the work to TaskExecutor, fetchPage takes the link out of the text and
 * downloads the page with a blocking HTTP call, and parseHtml pulls the values out of the markup
 * by plain string search. Every outcome reaches the one registered callback through
 * TaskExecutor.runOnUiThread, as onParseSuccess or onParseFail. A successful parse also sends a
 * ParseExternalLink report event with the page link and the video URL.
 */
package com.yy.bivideowallpaper.biz;

import android.text.TextUtils;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.request.ReportEventTask;

import base.common.app.AppContextProvider;
import okhttp3.Request;
import okhttp3.Response;

public class ParseLinkManager {
    /**
     * Receives every result; when it is null, results are dropped.
     */
    private ParseLinkCallback callback;

    public interface ParseLinkCallback {
        void onParseSuccess(String videoUrl,String coverUrl,String title);
        void onParseFail(String msg);
    }

    public void setCallback(ParseLinkCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs on the worker thread. An empty page fails with null; every later failure, including any
     * exception, passes the whole page to onParseFail.
     */
    private void parseHtml(final String url,final String html){

        try {

            if(TextUtils.isEmpty(html)){
                if(callback != null){
                    TaskExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onParseFail(null);
                        }
                    });
                }
                return;
            }
            // The video URL is taken from the first "http" after the first "playAddr" up to the
            // next double quote, so it is still in its escaped form.
            int playAddrIndex = html.indexOf("playAddr");
            if(playAddrIndex == -1){
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null)
                            callback.onParseFail(html);
                    }
                });
                return;
            }
            int startIndex = html.indexOf("http",playAddrIndex);
            int endIndex = html.indexOf("\"",startIndex);

            if(startIndex == -1 || endIndex == -1){
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null)
                            callback.onParseFail(html);
                    }
                });
                return;
            }
            String rawUrl = html.substring(startIndex, endIndex);

            if(TextUtils.isEmpty(rawUrl)){
                if(callback != null){
                    TaskExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onParseFail(html);
                        }
                    });
                }
                return;
            }
            final String videoUrl = rawUrl.replace("\\/", "/").replace("\\u0026", "&").replace("/v1/playwm", "/v1/play");
            DebugLog.logObject((Object) ("videoUrl = " + videoUrl));

            // Uses the last "cover" in the page, unlike playAddr which uses the first, then cuts
            // and unescapes it the same way.
            int coverIndex = html.lastIndexOf("cover");
            if(coverIndex == -1){
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null)
                            callback.onParseFail(html);
                    }
                });
                return;
            }
            int coverStartIndex = html.indexOf("http",coverIndex);
            int coverEndIndex = html.indexOf("\"", coverStartIndex);
            if(coverStartIndex == -1 || coverEndIndex == -1){
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null)
                            callback.onParseFail(html);
                    }
                });
                return;
            }
            String rawCoverUrl = html.substring(coverStartIndex, coverEndIndex);
            if(TextUtils.isEmpty(rawCoverUrl)){
                if(callback != null){
                    TaskExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onParseFail(html);
                        }
                    });
                }
                return;
            }
            final String coverUrl = rawCoverUrl.replace("\\/", "/").replace("\\u0026", "&").replace("/v1/playwm", "/v1/play");
            DebugLog.logObject((Object) ("coverUrl = " + coverUrl));
            String title;
            // Falls back to a string resource when either tag is missing or the text between them
            // is empty. If </title> comes before <title>, substring throws and the outer catch
            // reports a failure.
            int titleStartIndex = html.indexOf("<title>");
            int titleEndIndex = html.indexOf("</title>");
            if(titleStartIndex == -1 || titleEndIndex == -1){
                title = AppContextProvider.getContext().getResources().getString(R.string.str_douyin_short_video_title);
            }else{
                // 7 is the length of "<title>". The text is cut before its last hyphen, so "Nice
                // clip - Site" becomes "Nice clip " with its trailing space kept.
                title = html.substring(titleStartIndex + 7,titleEndIndex);
                if(TextUtils.isEmpty(title)){
                    title = AppContextProvider.getContext().getResources().getString(R.string.str_douyin_short_video_title);
                }else{
                    if(title.lastIndexOf("-") != -1){
                        title = title.substring(0,title.lastIndexOf("-"));
                    }
                }
            }
            DebugLog.logObject((Object) ("title = " + title));
            final String resultTitle = title;
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(callback != null)
                        callback.onParseSuccess(videoUrl, coverUrl, resultTitle);
                }
            });
            // Sent on the worker thread after the success has been posted, with the page link and
            // the video URL separated by a newline.
            ReportEventTask.reportEvent("ParseExternalLink",url + "\n" + videoUrl);
        }catch(Exception e){
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onParseFail(html);
                }
            });
        }
    }

    /**
     * Takes one URL out of free text and downloads it synchronously; any exception, including a
     * malformed URL rejected by the request builder, ends in onParseFail(null).
     */
    private void fetchPage(String content, String clipboardContent){
        try{
            if(TextUtils.isEmpty(content)){
                if(callback != null){
                    TaskExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onParseFail(null);
                        }
                    });
                }
                return;
            }

            int startIndex = 0;

            if (content.contains("http://")){
                startIndex = content.indexOf("http://");
            }
            else if (content.contains("https://")){
                startIndex = content.indexOf("https://");
            }

            content = content.substring(startIndex);

            // The URL ends at the first space, or at the end of the text if no space follows it.
            int endIndex = content.indexOf(" ");
            if (endIndex == -1) {
                endIndex = content.length();
            }

            String url = content.substring(0,endIndex);

            Request request = new Request.Builder().get().url(url).build();

            // execute blocks until the response arrives, which is why this runs off the caller's
            // thread.
            Response response = WupMaster.getHttpClient().newCall(request).execute();

            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes it.
                String responseStr = response.body().string();
                DebugLog.logObject((Object) ("responseStr = " + responseStr));
                parseHtml(url,responseStr);
            }else{
                // A failed response is closed here because its body is never read.
                response.close();
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null)
                            callback.onParseFail(null);
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onParseFail(null);
                }
            });
        }
    }

    /**
     * Returns at once; the result comes later through the callback on the UI thread.
     */
    public void parseLink(final String url,final String clipboardContent){
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchPage(url,clipboardContent);
            }
        });
    }
}
