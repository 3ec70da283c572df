/*
 * Provides file helpers for the app: copying, deleting, sizing and formatting files, pushing saved
 * files into the media scanner, and running blocking HTTP downloads and uploads. Every copy goes
 * through copyFile, which checks its arguments and hands the byte transfer to doCopy. The save
 * helpers build a target name, run that copy on TaskExecutor through copyFileAsync, and report
 * back through a callback or a toast. Downloader and Uploader2 each wrap one OkHttp call from the
 * shared client, may run only once, and keep that call so cancel can abort it.
 */
package com.yy.bivideowallpaper.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.WupMaster;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.BivwApplication;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.DownloadResult;
import com.yy.bivideowallpaper.entity.ImageUploadResult;
import com.yy.bivideowallpaper.net.ResultCallBack;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUtils {

    /**
     * Runs copyFile on a TaskExecutor worker and hands its true/false result to callback through
     * TaskExecutor.postCallback. Any exception inside the copy is already turned into false by
     * copyFile, so the callback always receives a value.
     */
    public static void copyFileAsync(final File source, final File dest, final TaskExecutor.Callback<Boolean> callback) {
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                boolean res = copyFile(source, dest);
                TaskExecutor.postCallback(callback, res);
            }
        });
    }

    /**
     * Asks the media scanner to index file and then refreshes its parent directory. On API 19 and
     * later the directory is scanned through MediaScannerConnection; older versions get a
     * MEDIA_MOUNTED broadcast for it instead. Any Throwable, such as a null context or a file with
     * no parent, is only printed, so callers get no failure signal.
     */
    public static void scanMediaFile(Context context, File file) {
        try {
            File dir = file.getParentFile();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file));
            context.sendBroadcast(intent);

            if (Build.VERSION.SDK_INT >= 19) {
                MediaScannerConnection.scanFile(context,
                        new String[]{dir.getAbsolutePath()}, null, null);
            } else {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.fromFile(dir)));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every regular file under file but leaves the directory tree itself in place, unlike
     * deleteRecursively below. A missing path is a no-op.
     */
    public static void deleteFileContents(File file) {
        if (!file.exists()) {
            return;
        }

        if (file.isFile()) {
            FileUtils.deleteFile(file);
        } else if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFileContents(files[i]);
            }
        }
    }


    /**
     * Returns 0 for a null or missing file instead of failing, so a directory walk can sum entries
     * without extra checks.
     */
    private static long getFileLength(File file) throws Exception {
        long size = 0;
        if (file != null && file.exists()) {
            size = file.length();
        }

        return size;
    }

    /**
     * Adds up the lengths of all regular files under file by recursing into subdirectories.
     * Directory entries add nothing themselves, and a null file or one whose listing is null
     * counts as 0.
     */
    private static long getDirectorySize(File file) throws Exception {
        long size = 0;
        if (file != null && file.listFiles() != null) {
            File flist[] = file.listFiles();
            for (int i = 0; i < flist.length; i++) {
                size += flist[i].isDirectory() ? getDirectorySize(flist[i]) : getFileLength(flist[i]);
            }
        }
        return size;
    }

    /**
     * Checks are ordered so each bad input fails with its own message: null arguments, missing
     * source, directory source, then the same canonical path on both sides, which would otherwise
     * truncate the source while reading it. Every exception, including those from doCopy, is
     * printed and turned into false, so callers only see a boolean.
     */
    public static boolean copyFile(File src, File dest) {
        try {
            if (src == null) {
                throw new NullPointerException("Source must not be null");
            } else if (dest == null) {
                throw new NullPointerException("Destination must not be null");
            } else if (!src.exists()) {
                throw new FileNotFoundException("Source '" + src + "' does not exist");
            } else if (src.isDirectory()) {
                throw new IOException("Source '" + src + "' exists but is a directory");
            } else if (src.getCanonicalPath().equals(dest.getCanonicalPath())) {
                throw new IOException("Source '" + src + "' and destination '" + dest + "' are the same");
            }

            final File parentFile = dest.getParentFile();
            if (parentFile != null) {
                // mkdirs returns false when the directory already exists, so the isDirectory check
                // is what lets an existing parent pass; only a parent that is still not a
                // directory fails.
                if (!parentFile.mkdirs() && !parentFile.isDirectory()) {
                    throw new IOException("Destination '" + parentFile + "' directory cannot be created");
                }
            }
            if (dest.exists() && !dest.canWrite()) {
                throw new IOException("Destination '" + dest + "' exists but is read-only");
            }

            doCopy(src, dest, true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns true only if the file was removed. When the plain delete fails, the file is renamed
     * to its path with the current millis appended and that new name is deleted. For example,
     * /x/a.mp4 becomes /x/a.mp4<millis> before the second delete. Directories never take the
     * rename path.
     */
    public static boolean deleteFile(File file) {
        boolean result = false;
        if (file.exists()) {
            result = file.delete();
            DebugLog.logObject("deleteFile = " + file.getAbsolutePath());
        }

        // If the delete failed, rename the file first and delete it under the new name
        if (!result && file.isFile() && file.exists()) {
            File fileBackup = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(fileBackup);
            result = fileBackup.delete();
        }

        return result;
    }


    /**
     * Copies srcFile to destFile through FileChannel.transferFrom and then checks that both
     * lengths match. When preserveFileDate is true it also copies the last-modified time. Opening
     * the output stream truncates any existing destination first.
     */
    private static void doCopy(File srcFile, File destFile,
                               boolean preserveFileDate) throws IOException {
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel input = null;
        FileChannel output = null;
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(destFile);
            input = fis.getChannel();
            output = fos.getChannel();
            // pos is both the write position in output and the loop counter. A 70 MiB source is
            // moved in three calls of 30, 30 and 10 MiB, and a short transfer just repeats the
            // loop from the new pos.
            long size = input.size();
            long pos = 0;
            long count = 0;
            while (pos < size) {
                // transfer at most 30 MB per call
                count = size - pos > 31457280L ?
                        31457280L : size - pos;
                pos += output.transferFrom(input, pos, count);
            }
        } finally {
            // Output is closed before input so written data is flushed before the length check
            // below. closeQuietly ignores nulls left by a failed open.
            FileUtils.closeQuietly(output);
            FileUtils.closeQuietly(fos);
            FileUtils.closeQuietly(input);
            FileUtils.closeQuietly(fis);
        }

        // This catches a copy that ended early even though no exception was thrown. It runs after
        // the streams are closed so the destination length is final.
        if (srcFile.length() != destFile.length()) {
            throw new IOException("Failed to copy full contents from '" + srcFile + "' to '" + destFile + "'");
        }
        if (preserveFileDate) {
            destFile.setLastModified(srcFile.lastModified());
        }
    }

    /**
     * Swallows only IOException from close and ignores null, which suits finally blocks where the
     * primary error matters more.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    public static Uploader2 newUploader(Object tag, File file, String uploadUrl) {
        return new Uploader2(tag, file, uploadUrl);
    }

    public static Downloader newDownloader(Object tag, String url, String savePath, FileLoadListener listener) {
        return new Downloader(tag, url, savePath, listener);
    }

    /**
     * Download callbacks. loadStart, loadComplete and loadFailed are posted to the main handler,
     * while loadProgress is called directly on the thread running the download.
     */
    public interface FileLoadListener {
        void loadStart(String filePath);

        void loadProgress(int downloadProgress);

        void loadComplete(String filePath);

        void loadFailed(String error);
    }

    /**
     * Blocking download of url. Bytes go to savePath plus ".temp" and are renamed to savePath, or
     * to a timestamped file in the temp cache when savePath is empty.
     */
    public static class Downloader {

        private Object tag;
        private String url;
        private boolean started;
        private Call call;
        private String savePath;
        private FileLoadListener listener;

        public Downloader(Object tag, String url, String savePath, FileLoadListener listener) {
            this.url = url;
            this.tag = tag;
            this.savePath = savePath;
            this.listener = listener;
        }

        /**
         * Reports start, streams the body to a temp file while reporting percentage progress, then
         * renames and reports completion. A non-2xx response is raised as an IOException, so every
         * failure ends in the single catch that posts loadFailed. The returned DownloadResult
         * always carries exception, which is null on success.
         */
        final DownloadResult doDownload() {
            BivwApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.loadStart(savePath);
                    }
                }
            });

            DownloadResult re = null;
            Exception exception = null;
            Response response = null;
            FileOutputStream fos = null;

            try {
                Request.Builder builder = new Request.Builder();
                if (tag != null) {
                    builder.tag(tag);
                }

                builder.addHeader("Dw-Ua", AppUtils.getAppInfo());

                Request request = builder.url(url).build();
                // call is stored before execute so cancel from another thread can abort it. A
                // cancelled call throws, which ends in loadFailed.
                this.call = WupMaster.getOkHttpClient().newCall(request);
                response = call.execute();

                File saveDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.AndrTempCache);
                // The extension is taken from the last dot in the URL. For example, .../clip.mp4
                // gives ".mp4". A candidate of ten or more characters is dropped so the
                // Content-Type mapping below can pick one, falling back to ".tmp".
                int index = url.lastIndexOf('.');
                String suffix = null;
                if (index != -1) {
                    suffix = url.substring(index, url.length());
                    if (suffix.length() >= 10) {
                        suffix = null;
                    }
                }

                if (response.isSuccessful()) {
                    InputStream is = response.body().byteStream();
                    long contentLength = -1;
                    try {
                        // A missing or unparsable header leaves -1, which turns progress reporting
                        // off in the loop.
                        contentLength = Long.parseLong(response.header("Content-Length", "-1"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(suffix)) {
                        String type = response.header("Content-Type");
                        suffix = MimeExtensions.getExtension(type);
                        if (TextUtils.isEmpty(suffix)) {
                            suffix = ".tmp";
                        }
                    }

                    File temp = null;
                    if (TextUtils.isEmpty(savePath)) {
                        temp = new File(saveDir, "dl_" + System.currentTimeMillis() + suffix);
                    } else {
                        temp = new File(savePath + ".temp");
                    }

                    fos = new FileOutputStream(temp);
                    int len = 0;
                    long reads = 0;
                    byte[] bytes = new byte[8 * 1024];
                    while ((len = is.read(bytes)) != -1) {
                        reads += len;

                        fos.write(bytes, 0, len);

                        if (listener != null && contentLength > 0) {
                            // Percent of bytes read. For example, 4096 of 16384 bytes gives 4096 *
                            // 100 / 16384 = 25. The multiplication is done in long before the int
                            // cast.
                            listener.loadProgress((int) (reads * 100 / contentLength));
                        }
                    }

                    FileUtils.closeQuietly(fos);
                    FileUtils.closeQuietly(is);

                    re = new DownloadResult();

                    // With an explicit savePath the result file is savePath itself after the
                    // rename; without one the timestamped temp file is returned as is.
                    if (!TextUtils.isEmpty(savePath)) {
                        File destFile = new File(savePath);
                        temp.renameTo(destFile);

                        re.file = destFile;
                    } else {
                        re.file = temp;
                    }

                    re.res = true;

                    final File completed = re.file;
                    BivwApplication.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.loadComplete(completed.getAbsolutePath());
                            }
                        }
                    });
                } else {
                    throw new IOException("Unexpected response code " + response.code());
                }
            } catch (Exception e) {
                exception = e;
                DebugLog.logObject(e.toString());

                final Exception error = e;
                BivwApplication.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.loadFailed(error.toString());
                        }
                    }
                });
            } finally {
                // fos is closed again here because the early close above is skipped when reading
                // or writing throws. closeQuietly makes the second close harmless.
                FileUtils.closeQuietly(fos);
                if (response != null) {
                    FileUtils.closeQuietly(response.body());
                }
            }

            // On failure no result was built, so an empty DownloadResult is returned with only
            // exception set.
            if (re == null) {
                re = new DownloadResult();
            }
            re.exception = exception;

            return re;
        }

        /**
         * Has no effect before execute has created the call.
         */
        public void cancel() {
            if (call != null) {
                call.cancel();
            }
        }

        /**
         * The synchronized flag lets each instance run at most once; a second execute throws
         * IllegalStateException even if the first one failed. The transfer then runs on the
         * calling thread and blocks it until done.
         */
        public DownloadResult execute() {
            synchronized (this) {
                if (started) {
                    throw new IllegalStateException("已经执行过");
                }
                started = true;
            }

            return doDownload();
        }
    }

    /**
     * Blocking multipart upload of one file to uploadUrl, parsed into an ImageUploadResult.
     * Instances compare equal by absolute file path.
     */
    public static class Uploader2 {

        private Object tag;
        private File file;
        private boolean started;
        private Call call;
        private String uploadUrl = "http://res.upload-host.example/upload";
        private String filePath;

        public Uploader2(Object tag, File file, String uploadUrl) {
            this.file = file;
            this.tag = tag;
            this.uploadUrl = uploadUrl;
            if (file != null) {
                this.filePath = file.getAbsolutePath();
            }
        }

        /**
         * Posts the file as the "upload" form part with fixed query parameters and parses the JSON
         * body with Gson. res is set to true only when the parsed result has a non-empty pic. A
         * non-2xx response leaves re null without raising, so it returns an empty result whose
         * exception is null, while thrown errors are stored in exception.
         */
        final ImageUploadResult doUpload() {
            ImageUploadResult re = null;
            Exception exception = null;
            Response response = null;

            try {
                // file is read when the request body is written, so a null file fails here and is
                // reported through exception.
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("upload", file.getName(), fileBody)
                        .build();

                String url = uploadUrl + "?type=12&app=vzm&yyuid=";

                Request.Builder builder = new Request.Builder();
                if (tag != null) {
                    builder.tag(tag);
                }

                builder.addHeader("Dw-Ua", AppUtils.getAppInfo());

                Request request = builder.url(url)
                        .post(requestBody)
                        .build();
                this.call = WupMaster.getOkHttpClient().newCall(request);

                response = call.execute();

                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    re = new Gson().fromJson(responseBody, ImageUploadResult.class);
                    if (re != null && !TextUtils.isEmpty(re.pic)) {
                        re.res = true;
                    }
                }
            } catch (Exception e) {
                exception = e;
            } finally {
                if (response != null) {
                    FileUtils.closeQuietly(response.body());
                }
            }

            if (re == null) {
                re = new ImageUploadResult();
            }
            re.exception = exception;

            return re;
        }

        /**
         * Same run-once guard as Downloader.execute; the upload blocks the caller until the
         * response is parsed.
         */
        public ImageUploadResult execute() {
            synchronized (this) {
                if (started) {
                    throw new IllegalStateException("已经执行过");
                }
                started = true;
            }

            return doUpload();
        }

        public String getFilePath() {
            return filePath;
        }

        /**
         * Two uploaders match when both have no file or both share the same absolute path; tag and
         * URL are not compared.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof Uploader2) {
                Uploader2 u = (Uploader2) o;
                if (filePath == null && u.filePath == null) {
                    return true;
                } else if (filePath != null && filePath.equals(u.filePath)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Does nothing until doUpload has created the call.
         */
        public void cancel() {
            if (call != null) {
                call.cancel();
            }
        }
    }

    /**
     * Copies file into the material cache as suffix + "_" + millis + ext, then scans it into the
     * media store on success. The extension is forced to ".gif" when gif is set and ".bak" is
     * mapped to ".jpg". For example, suffix "wp" and a.png give wp_<millis>.png. A missing cache
     * directory only shows a toast and never calls callback.
     */
    public static void saveToMaterialCache(File file, String suffix, boolean gif, final TaskExecutor.Callback<Boolean> callback) {
        File cache = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.MATERIAL);
        if (cache == null || !cache.exists()) {
            ToastHelper.showWarningRes(R.string.check_sd_card);
            return;
        }

        String ext = UrlStringUtils.getFileName(file.getAbsolutePath());
        ext = UrlStringUtils.getFileExtension(ext);
        if (gif) {
            ext = ".gif";
        } else if (".bak".equals(ext)) {
            ext = ".jpg";
        }

        if (suffix == null) {
            suffix = "";
        }
        suffix += "_" + System.currentTimeMillis();
        suffix += ext;

        final File target = new File(cache, suffix);
        copyFileAsync(file, target, new TaskExecutor.Callback<Boolean>() {
            @Override
            public void onCallback(Boolean result) {
                if (callback != null) {
                    // Success needs both a true copy result and the target on disk. The scan runs
                    // after the callback and only when a callback was given.
                    if (result && target.exists()) {
                        callback.onCallback(true);
                        FileUtils.scanMediaFile(AppContextUtils.getAppContext(), target);
                    } else {
                        callback.onCallback(false);
                    }
                }
            }
        });
    }

    /**
     * Copies file into DCIM/Camera as its own name plus "_bak" plus ext, so a.jpg with ".jpg"
     * becomes a.jpg_bak.jpg. The callback gets code 1 with a saved message after scanning, or code
     * 0 with an error text. A missing DCIM directory only shows a toast and returns without
     * calling callback.
     */
    public static void saveToAlbum(final Context context, final File file, String ext, final ResultCallBack callback) {
        try {
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (dcim == null || !dcim.exists()) {
                ToastHelper.showWarningRes(R.string.check_sd_card);
                return;
            }

            File target2GalleryDir = new File(dcim, "Camera");
            if (!target2GalleryDir.exists()) {
                target2GalleryDir.mkdirs();
            }
            final File target2Gallery = new File(target2GalleryDir, file.getName() + "_bak" + ext);
            copyFileAsync(file, target2Gallery, new TaskExecutor.Callback<Boolean>() {
                @Override
                public void onCallback(Boolean result) {
                    if (!result) {
                        callback.onResponse(0, ResourceUtil.getString2(R.string.check_sd_card));
                    } else {
                        FileUtils.scanMediaFile(context, target2Gallery);
                        callback.onResponse(1, ResourceUtil.getString2(R.string.has_saved_album));
                    }
                }
            });
        } catch (Exception e) {
            callback.onResponse(0, ResourceUtil.getString2(R.string.save_pic_error));
        }
    }

    /**
     * Deletes files with deleteFile, recurses into subdirectories, then removes each directory
     * once its children are gone. The result of that final delete is ignored.
     */
    public static void deleteRecursively(File dataDir) {
        if (!dataDir.exists()) {
            return;
        }

        if (dataDir.isFile()) {
            FileUtils.deleteFile(dataDir);
        } else if (dataDir.isDirectory()) {
            File files[] = dataDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            dataDir.delete();
        }

    }

    /**
     * Whether path names an existing file this process may read.
     */
    public static boolean canRead(String path) {
        // Two separate File objects are built from the same path; the result reflects the path at
        // the moment of each check.
        return path != null && new File(path).isFile() && new File(path).canRead();
    }

    /**
     * Directories are summed through getDirectorySize and anything else uses getFileLength, so a
     * missing path yields 0. Errors are printed and also give 0.
     */
    public static long getFileSize(String path) {
        long size = 0;
        File file = new File(path);
        try {
            if (file.isDirectory()) {
                size = getDirectorySize(file);
            } else {
                size = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Zero prints "0M". Sizes below 1 GiB are shown in MB with one decimal, and any non-zero size
     * under 0.1 MB is rounded up to "0.1MB". For example, 50,000 bytes gives "0.1MB", 5,242,880
     * gives "5.0MB", and 1,610,612,736 gives "1.5GB".
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.0");
        String fileSizeString;
        if (size == 0) {
            fileSizeString = "0M";
        } else {
            if (size < 1024 * 1024 * 1024) {
                double mb = size / (1024.0 * 1024);
                if (mb < 0.1) {
                    fileSizeString = "0.1MB";
                } else {
                    fileSizeString = df.format(mb) + "MB";
                }
            } else {
                double gb = size / (1024.0 * 1024 * 1024);
                fileSizeString = df.format(gb) + "GB";
            }
        }
        return fileSizeString;
    }

    /**
     * Copies file under its own name into a fixed subfolder of DCIM, then announces it to the
     * media scanner and shows a toast for success or failure. A null context or file, a missing
     * source, or an unusable DCIM directory fails at once with the failure toast. mkdir creates
     * only that one subfolder level.
     */
    public static void saveToDcim(final Context context, final File file) {
        if (context == null || file == null || !file.exists()) {
            ToastHelper.showWarningRes(R.string.str_save_fail);
            return;
        }

        try {
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (dcim == null || !dcim.exists() || !dcim.isDirectory()) {
                ToastHelper.showWarningRes(R.string.str_save_fail);
                return;
            }

            final File saveDir = new File(dcim, "Biu视频桌面");
            if (!saveDir.exists()) {
                saveDir.mkdir();
            }
            final File target = new File(saveDir, file.getName());

            FileUtils.copyFileAsync(file, target, new TaskExecutor.Callback<Boolean>() {
                @Override
                public void onCallback(Boolean result) {
                    if (result) {
                        // Same scan sequence as scanMediaFile: index the file, then refresh the
                        // folder by API level. Here the folder scan on API 19+ uses the
                        // application context rather than the given one.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));

                        if (Build.VERSION.SDK_INT >= 19) {
                            MediaScannerConnection.scanFile(AppContextUtils.getAppContext(),
                                    new String[]{saveDir.getAbsolutePath()}, null, null);
                        } else {
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.fromFile(saveDir)));
                        }

                        ToastHelper.showResourceText(R.string.has_save_dcim);
                    } else {
                        ToastHelper.showWarningRes(R.string.str_save_fail);
                    }
                }
            });
        } catch (Throwable ee) {
            ee.printStackTrace();
            ToastHelper.showWarningRes(R.string.str_save_fail);
        }
    }
}
