/*
 * Downloads an APK in a background service and reports progress through a single notification.
 * onStartCommand reads the extras, checks that the target file resolves inside the upgrade cache
 * directory, then builds the notification before starting the download, because downloadFile
 * updates notificationBuilder and notificationManager as bytes arrive. A worker thread runs
 * downloadFile and posts a message to a Handler. Message 1 launches the package installer for the
 * saved file and marks the notification complete. Message 2 shows the error title, and the handler
 * stops the service after handling any message.
 */
package com.yy.bivideowallpaper.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.duowan.bi.bibaselib.util.FileUriUtil;
import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BiUpgradeService extends Service {
    /**
     * Used for both the connect and the read timeout, in milliseconds; it is static, so all
     * instances share it.
     */
    static int timeoutMillis = 30000;
    private String apkName;
    private String downloadUrl;
    private String appName;
    /**
     * Fixed id, so every notify and cancel call in this class updates or removes the same single
     * notification.
     */
    private int notificationId = 123;
    private NotificationManager notificationManager;
    private Intent mainIntent;
    private PendingIntent pendingIntent;
    private NotificationCompat.Builder notificationBuilder;
    private File downloadDir;
    /**
     * Zero means no icon was supplied; initNotification then falls back to the launcher icon.
     */
    private int iconId = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no extras to read, so the service does nothing.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        apkName = intent.getStringExtra("apkName");
        // Read under the key downLoadUrl with a capital L; an extra stored under any other
        // spelling yields null and skips the download.
        downloadUrl = intent.getStringExtra("downLoadUrl");
        iconId = intent.getIntExtra("appIconId", 0);
        appName = intent.getStringExtra("appName");

        // Both extras are required; if either is missing, no notification is shown and nothing is
        // downloaded.
        if (downloadUrl != null && apkName != null) {
            try {
                downloadDir = AppCacheFileUtil.a(AppCacheFileUtil.CacheFileType.Upgrade);
                // Rejects an apkName such as ../x.apk that canonicalises to a path outside the
                // cache directory; the check is skipped when downloadDir is null.
                if (downloadDir != null && !isInsideDir(downloadDir, new File(downloadDir, apkName))) {
                    return START_NOT_STICKY;
                }

                // Order matters: the notification fields must exist before the download thread
                // starts updating them.
                initNotification();
                startDownload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Compares canonical paths, which resolve .. segments and symlinks. The separator is appended
     * so that a sibling such as /cache/up-old is not accepted for base /cache/up; dir itself also
     * fails, since its path lacks the trailing separator.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // Bound to the looper of the thread that calls startDownload; what 1 means the download
        // succeeded and what 2 means it threw.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        //弹出Notification
                        Uri uri = FileUriUtil.getFileUri(AppContextUtils.getAppContext(),
                                new File(downloadDir, apkName));
                        // Opens the saved APK by its package-archive MIME type; the read grant
                        // lets the receiving app read the URI.
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(uri, "application/vnd.android" +
                                ".package-archive");
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Replaces the main-activity intent from initNotification, so tapping the
                        // finished notification opens the installer again.
                        pendingIntent = PendingIntent.getActivity(BiUpgradeService.this, 0, install, 0);
                        try {
                            // Launches the installer immediately, without waiting for a tap.
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationBuilder.setAutoCancel(true);
                        notificationBuilder.setContentTitle("点击打开")
                                .setContentText("完成")
                                .setProgress(100, 100, false);
                        notificationManager.notify(notificationId, notificationBuilder.build());
                        break;
                    case 2:
                        notificationBuilder.setAutoCancel(true).setContentTitle(ResourceUtil.getString2
                                (R.string.download_error));
                        notificationManager.notify(notificationId, notificationBuilder.build());
                        break;
                    default:
                        stopSelf();
                        break;
                }
                // Reached for every message, so the service stops once the result is shown; the
                // notification stays because it is not canceled here.
                stopSelf();
            }
        };
        // Filled in by the worker thread and sent on success or after an exception.
        final Message msg = new Message();


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int count = (int) downloadFile(downloadUrl, downloadDir.getAbsolutePath()
                            + File.separator + apkName);
                    if (count > 0) {
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    msg.what = 2;
                    e.printStackTrace();
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 设置Notification
     */
    private void initNotification() {
        // 创建通知
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mainIntent = new Intent(this, BiMainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Until the download finishes, tapping the notification opens BiMainActivity, reusing an
        // instance already on top because of SINGLE_TOP.
        pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
        int smallIcon = iconId;
        if (smallIcon == 0) {
            smallIcon = R.mipmap.ic_launcher;
        }
        if (appName == null) {
            appName = "Biu视频桌面";
        }
        // The builder and, from Android O, the created channel use the same id; they must match
        // for the notification to appear there.
        String channelId = "upgrade_service";
        notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(appName)
                .setContentText(ResourceUtil.getString2(R.string.downloading))
                .setProgress(100, 0, false)
                .setContentIntent(pendingIntent);


        // Notification channels exist only from API 26, so older versions post without one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence channelName = "安装服务";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription("安装服务");
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Posts the initial zero-progress notification before any bytes arrive.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * 下载指定URI的文件至指定路径，并返回下载的字节数
     *
     * @param targetURI 指定文件URI
     * @param filePath  指定文件保存的位置
     * @return 下载的字节数
     * @throws Exception
     */
    public long downloadFile(String targetURI, String filePath) throws Exception {
        URL url = new URL(targetURI);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // 设置超时时间
        urlConnection.setConnectTimeout(timeoutMillis);
        urlConnection.setReadTimeout(timeoutMillis);

        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            // Read before the status check and used as the denominator for the percentage.
            int contentLength = urlConnection.getContentLength();
            // Only status 200 is accepted; any other, such as 206 or 404, throws, and the caller
            // turns that into message 2.
            if (urlConnection.getResponseCode() != 200) {
                throw new Exception("fail!");
            }
            inStream = urlConnection.getInputStream();
            // false truncates any existing file at filePath, so a new download overwrites the
            // previous APK.
            outStream = new FileOutputStream(filePath, false);
            byte buffer[] = new byte[1024];
            int count = 0;
            int currentByte = 0;
            int step = 0;
            while ((count = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, count);
                currentByte += count;
                // Example: 512000 of 1024000 bytes gives 0.5 * 100 = 50.
                int percent = (int) ((float) currentByte / (float) contentLength * 100);
                // step == 0 forces an update on the first read; afterwards step advances by one
                // each time percent is ahead of it, so with percent 50 and step 10 the
                // notification shows 11.
                if (percent > step || step == 0 || percent == 100) {
                    step++;
                    if (percent != 100) {
                        notificationBuilder.setContentTitle(appName + "-下载进度")
                                .setContentText(step + "%")
                                .setProgress(100, step, false);
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    } else {
                        // At 100 percent the progress notification is removed; the handler posts
                        // the finished one afterwards.
                        notificationManager.cancel(notificationId);
                    }

                }
            }
            return currentByte;
        } finally {
            // Disconnects first, then closes the input; the nested finally still attempts the
            // output close if closing the input throws.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } finally {
                if (outStream != null) {
                    outStream.close();
                }
            }
        }
    }
}
