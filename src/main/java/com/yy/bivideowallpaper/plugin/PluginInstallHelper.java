/*
 * Copies the APK bundled in the app's assets into a temp cache file, then starts the system
 * installer for it. installPlugin shows a loading indicator on the calling thread and does the
 * copy as a TaskExecutor background task. It then posts back to the UI thread to hide the
 * indicator and either start the install intent or show a warning toast. The indicator is the only
 * shared state: dismissProgress can clear it at any time, so the UI callbacks check it for null
 * first.
 */
package com.yy.bivideowallpaper.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixtebex.lang.utils.TaskExecutor;
import com.duowan.openshare.util.AppUtils;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.FileUtils;
import com.yy.bivideowallpaper.view.LoadingHelper;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PluginInstallHelper {

    /**
     * Created lazily by installPlugin and reused on later calls. dismissProgress sets it back to
     * null.
     */
    private LoadingHelper progressDialog;

    private final Activity activity;

    public PluginInstallHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns bvw.apk inside the temp cache directory and creates the directory first if needed.
     * Returns null when the directory is null or mkdirs fails. The file itself is not created
     * here.
     */
    private static File getApkCacheFile() {
        File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.AndrTempCache);
        if (dir != null && !dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        File apkFile = null;
        if (dir != null && dir.exists()) {
            apkFile = new File(dir, "bvw.apk");
        }
        return apkFile;
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void installPlugin() {
        if (progressDialog == null) {
            progressDialog = new LoadingHelper(activity);
        }
        // Skips showLoading when the indicator is already showing, for example on a second call
        // while a copy is still running.
        if (!progressDialog.isShowing()) {
            progressDialog.showLoading();
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File apkFile = getApkCacheFile();
                if (apkFile != null) {
                    copyAssetToFile("bvw.apk", apkFile);
                    Context context = AppUtils.getAppContext();
                    // Existence is the only success test. copyAssetToFile deletes the target on an
                    // exception, so a failed copy normally leaves no file.
                    final boolean copied = apkFile.exists();
                    TaskExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (!copied) {
                                ToastHelper.showWarning("安装包复制失败");
                                return;
                            }
                            // The installer intent is built from the application context and this
                            // FileProvider authority. That context was read on the background
                            // thread and is captured by this callback.
                            Intent intent = AppUtils.getInstallIntent(context, apkFile, "com.yy.bivideowallpaper.TTFileProvider");
                            context.startActivity(intent);
                        }
                    });
                } else {

                    // The cache directory could not be obtained, so nothing was copied. The
                    // indicator is hidden and a warning is shown instead.
                    TaskExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ToastHelper.showWarning("系统目录不存在");
                        }
                    });

                }
            }
        });
    }


    /**
     * assets/文件夹下面的文件拷贝到目标路径
     *
     * @param assetFileName 文件名
     * @param targetFile    保存的文件名
     */
    public static void copyAssetToFile(String assetFileName, File targetFile) {
        // Both streams stay null until they are opened, so the finally block can close whichever
        // ones were actually created.
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            in = AppUtils.getAppContext().getAssets().open(assetFileName);
            // An existing target is reused. The FileOutputStream below truncates it, so old
            // contents are overwritten.
            if (!targetFile.exists()) {
                if (!targetFile.createNewFile()) {
                    Log.e("PluginInstallHelper", "目标文件创建不成功");
                    return;
                }
            }
            fos = new FileOutputStream(targetFile);

            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream, and the > 0 test stops the loop there.
            while ((len = in.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            in.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            String errInfo = assetFileName + "not existsor write err";
            // Deleting the partial file on any failure is what lets installPlugin treat the file's
            // existence as success.
            targetFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            targetFile.delete();
        } finally {
            // Covers the early return and the exception paths, where the explicit closes above
            // were skipped.
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(fos);
        }
    }


}
