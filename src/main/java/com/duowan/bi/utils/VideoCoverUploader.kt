/*
 * Uploads a local file in the background with RxJava and reports started, progress, complete and
 * failed events to a FileLoadingListener. uploadVideo stores the cover upload path in shared
 * state, then dispatchUpload checks that the file exists, picks the scheduler for listener calls
 * and starts one of three chains, keeping its Disposable in uploadTasks under the file's absolute
 * path until doFinally removes it. The video chain reads the dimensions, duration and MD5, saves
 * one frame as a JPEG cover, and uploads the video and the cover at the same time. It fills a
 * result object and serializes it to JSON once both URLs are known. Video progress combines the
 * byte counts of both files into one percentage.
 */
package com.duowan.bi.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.util.Log
import com.duowan.bi.bibaselib.fileloader.FileLoader
import com.duowan.bi.bibaselib.fileloader.FileLoadingListener
import com.duowan.bi.bibaselib.util.Md5Util
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dralavo.arch.observable.AsyncCallObservable
import com.dralavo.arch.observable.AsyncMultiCall
import com.dralavo.log.Logger
import com.dralavo.storage.upload.aliyun.AliyunUploader
import com.dralavo.storage.upload.core.UploadResult
import com.yy.bivideowallpaper.util.AppContextUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

object VideoCoverUploader {

    private const val TAG = "FileLoader"

    /**
     * One subfolder name, used for both the external and the internal cover folder.
     */
    private const val COVER_DIR_NAME = "video_cover"

    /**
     * Reads only the image bounds (inJustDecodeBounds decodes no pixels) and the file's MD5, and
     * stores them on the emitted params as a PictureUploadResult whose pic is filled in later by
     * PictureResultFunction. It reads the file from the constructor's params, not from the emitted
     * value; startPictureUpload passes the same object as both.
     */
    private class PictureMetadataFunction(private val params: PictureUploadParams) : Function<PictureUploadParams, PictureUploadParams> {

        @Throws(java.lang.Exception::class)
        override fun apply(it: PictureUploadParams): PictureUploadParams {

            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true

            BitmapFactory.decodeFile(params.file.absolutePath, options)

            val width = options.outWidth
            val height = options.outHeight
            val md5 = Md5Util.md5File(params.file)

            it.result = PictureUploadResult(width, height, md5)

            return it
        }

    }

    /**
     * Ignores the emitted value and returns the uploader's progress stream for the file; flatMap
     * passes each progress and completion event downstream.
     */
    private class PictureUploadFunction(private val params: PictureUploadParams) : Function<PictureUploadParams, ObservableSource<out UploadResult>> {

        @Throws(java.lang.Exception::class)
        override fun apply(it: PictureUploadParams): ObservableSource<out UploadResult> {

            return AliyunUploader.uploadFileWithProgress(params.file.absolutePath)
        }

    }

    /**
     * On the completion event, copies the uploaded URL into the metadata result and caches that
     * result's JSON in resultStr so the consumer can report it. Progress events pass through
     * unchanged. If result is null, resultStr stays null and completion is reported with an empty
     * string.
     */
    private class PictureResultFunction(private val params: PictureUploadParams) : Function<UploadResult, UploadResult> {

        @Throws(java.lang.Exception::class)
        override fun apply(it: UploadResult): UploadResult {

            if (it.isComplete) {

                params.result?.let { pictureResult ->
                    pictureResult.pic = it.url
                    params.resultStr = GsonBuilder().disableHtmlEscaping().create().toJson(pictureResult)
                }
            }

            return it
        }

    }

    /**
     * ab starts true, so the first event always produces onLoadingStarted first; that first event
     * may already be the completion, hence the inner check. Later events report either completion
     * with the cached JSON or an integer percentage, e.g. currSize 2500 of totalSize 10000 gives
     * 25.
     */
    private class PictureResultConsumer(
        private val params: PictureUploadParams,
        private val ab: AtomicBoolean
    ) : Consumer<UploadResult> {

        @Throws(java.lang.Exception::class)
        override fun accept(b_: UploadResult) {

            params.listener?.let { listener ->

                if (ab.get()) {

                    ab.set(false)

                    listener.onLoadingStarted(b_.filePath)

                    if (b_.isComplete) {

                        listener.onLoadingComplete(b_.filePath, params.resultStr ?: "")
                    }

                } else if (b_.isComplete) {

                    listener.onLoadingComplete(b_.filePath, params.resultStr ?: "")

                } else {

                    val progress = (b_.currSize * 100.0f / b_.totalSize).toInt()
                    listener.onLoadingProgressUpdate(b_.filePath, progress)
                }
            }
        }

    }

    /**
     * Any error in the chain, whether from metadata, upload or result mapping, ends here; the
     * listener gets the file path and the throwable's message, or a fixed fallback text when there
     * is none.
     */
    private class PictureErrorConsumer(private val params: PictureUploadParams) : Consumer<Throwable> {

        @Throws(java.lang.Exception::class)
        override fun accept(e: Throwable?) {

            params.listener?.onLoadingFailed(params.file.absolutePath, e?.message ?: "未知异常")
        }

    }

    /**
     * doFinally runs this on completion, error or disposal, so the entry that dispatchUpload put
     * in uploadTasks is dropped however the chain ends.
     */
    private class RemovePictureTaskAction(private val params: PictureUploadParams) : Action {

        @Throws(java.lang.Exception::class)
        override fun run() {
            uploadTasks.remove(params.file.absolutePath)
        }

    }

    /**
     * readVideoInfo extracts a frame to a JPEG and reads width, height and duration in seconds.
     * When no frame could be saved, the chain fails here with an IllegalStateException, which
     * VideoErrorConsumer reports. size is cover bytes plus video bytes, and VideoProgressConsumer
     * treats it as 100%, e.g. 200000 + 5000000 = 5200000.
     */
    private class VideoMetadataFunction(private val params: VideoUploadParams) : Function<VideoUploadParams, VideoUploadParams> {

        @Throws(java.lang.Exception::class)
        override fun apply(it: VideoUploadParams): VideoUploadParams {

            val info = readVideoInfo(params.file)

            if (info.cover == null) {
                throw IllegalStateException("获取视频封面失败")
            }

            params.cover = info.cover

            val size = (params.cover?.length() ?: 0L) + params.file.length()
            val width = info.width
            val height = info.height
            val md5 = Md5Util.md5File(params.file)
            val duration = info.duration

            it.result = VideoUploadResult(duration = duration, width = width, height = height,
                    md5 = md5, size = size)

            return it
        }

    }

    private class VideoUploadFunction(private val coverUploadPath: String) : Function<VideoUploadParams, ObservableSource<out UploadResult>> {

        @Throws(java.lang.Exception::class)
        override fun apply(it: VideoUploadParams): ObservableSource<out UploadResult> {

            // Video and cover upload concurrently, so their events interleave; the !! relies on
            // VideoMetadataFunction having thrown when no cover was made. coverUploadPath is the
            // value taken when this upload was started.
            return Observable.merge(AliyunUploader.uploadFileWithProgress(it.file.absolutePath),
                    AsyncCallObservable.call(CoverUploadCall(it.cover!!.absolutePath, coverUploadPath)))
        }

    }

    /**
     * Matches each completion event to the cover or the video by its filePath, and ignores
     * progress events. The cover URL gets the dimensions appended as query parameters, e.g. width
     * 720 and height 1280 give url?w=720&h=1280, and the same string goes into custom_cover. The
     * result is serialized and ab1 raised only when both video and pic are non-empty. The two
     * completions can arrive in either order.
     */
    private class VideoResultFunction(
        private val params: VideoUploadParams,
        private val ab1: AtomicBoolean
    ) : Function<UploadResult, UploadResult> {

        @Throws(java.lang.Exception::class)
        override fun apply(it: UploadResult): UploadResult {

            if (it.isComplete) {

                when (it.filePath) {

                    params.cover?.absolutePath -> {
                        // 封面
                        params.result?.pic = it.url + "?w=" + (params.result?.width ?: 0) +
                                "&h=" + (params.result?.height ?: 0)

                        params.result?.custom_cover = params.result?.pic ?: ""
                    }

                    params.file.absolutePath -> {
                        // 视频
                        params.result?.video = it.url
                    }

                    else -> {
                    }
                }


                if (!params.result?.video.isNullOrEmpty() && !params.result?.pic.isNullOrEmpty()) {

                    // 上传结束回调
                    params.resultStr = GsonBuilder().disableHtmlEscaping().create().toJson(params.result)
                    ab1.set(true)
                }
            }

            return it
        }

    }

    /**
     * ab makes the first event report onLoadingStarted. ab1 carries the all-done signal from
     * VideoResultFunction, and compareAndSet lets it fire onLoadingComplete only once. al and al1
     * hold the latest byte counts of the cover and of the video. Every event is reported under the
     * video's path, even one that came from the cover.
     */
    private class VideoProgressConsumer(
        private val params: VideoUploadParams,
        private val ab: AtomicBoolean,
        private val ab1: AtomicBoolean,
        private val al: AtomicLong,
        private val al1: AtomicLong
    ) : Consumer<UploadResult> {

        @Throws(java.lang.Exception::class)
        override fun accept(b_: UploadResult) {

            params.listener?.let { listener ->

                if (ab.get()) {

                    ab.set(false)

                    listener.onLoadingStarted(params.file.absolutePath)

                    if (ab1.compareAndSet(true, false)) {

                        listener.onLoadingComplete(params.file.absolutePath, params.resultStr ?: "")
                    }

                } else {

                    // The first event that sees ab1 set reports completion and clears it; the events
                    // still queued behind it are dropped.
                    if (ab1.compareAndSet(true, false)) {

                        // 处理结束
                        listener.onLoadingComplete(params.file.absolutePath, params.resultStr ?: "")
                    } else if (params.resultStr == null) {

                        // This point is reached only while resultStr is unset. Each stream reports
                        // cumulative bytes for its own file, so the latest value per file is
                        // stored and the two are added.
                        when (b_.filePath) {

                            params.cover?.absolutePath -> {
                                // 封面
                                al.set(b_.currSize)
                            }

                            params.file.absolutePath -> {
                                // 视频
                                al1.set(b_.currSize)
                            }

                            else -> {
                            }
                        }

                        // sum falls back to the video length when no result exists. current is
                        // capped at sum so the percentage never exceeds 100, e.g. cover 200000
                        // plus video 2400000 out of 5200000 gives 50.
                        val sum = params.result?.size ?: params.file.length()
                        val current = Math.min(al.get() + al1.get(), sum)
                        val progress = (current * 100.0f / sum).toInt()

                        listener.onLoadingProgressUpdate(params.file.absolutePath, progress)
                    }
                }
            }
        }

    }

    /**
     * The path reported is always the video file's, even when the cover upload is the part that
     * failed.
     */
    private class VideoErrorConsumer(private val params: VideoUploadParams) : Consumer<Throwable> {

        @Throws(java.lang.Exception::class)
        override fun accept(e: Throwable?) {

            params.listener?.onLoadingFailed(params.file.absolutePath, e?.message ?: "未知异常")
        }

    }

    /**
     * Clears the video's uploadTasks entry on any termination, including a failure in the cover
     * branch.
     */
    private class RemoveVideoTaskAction(private val params: VideoUploadParams) : Action {

        @Throws(java.lang.Exception::class)
        override fun run() {
            uploadTasks.remove(params.file.absolutePath)
        }

    }

    /**
     * 上传文件封面
     */
    private class CoverUploadCall(
        private val coverPath: String,
        private val coverUploadPath: String
    ) : AsyncMultiCall<UploadResult>, FileLoadingListener {

        /**
         * Set in enqueue just before the upload starts; each FileLoadingListener callback below
         * forwards to it.
         */
        private var callback: AsyncMultiCall.Callback<UploadResult>? = null

        /**
         * 得到本地封面文件长度
         */
        private val fileLength: Long = File(coverPath).length()

        /**
         * Adapts FileLoader's listener-based upload to AsyncMultiCall: this object is both the
         * call and the listener, so FileLoader's callbacks become onNext, onError and onComplete
         * on the stored callback.
         */
        override fun enqueue(callback: AsyncMultiCall.Callback<UploadResult>?) {
            this.callback = callback
            FileLoader.instance.uploadFile(coverPath, coverUploadPath, null, false, this)
        }

        /**
         * s1 is parsed as the JSON of a PictureUploadResult, and only its pic is used as the cover
         * URL. A parse failure or an empty pic becomes onError: the parse exception if there is
         * one, otherwise an exception quoting s1. Otherwise one completion event with currSize
         * equal to totalSize is sent, then onComplete, so the merged stream can finish once the
         * video completes too.
         */
        @Suppress("SpellCheckingInspection")
        override fun onLoadingComplete(s: String?, s1: String?) {

            var throwable: Throwable? = null
            var coverUrl = ""

            try {

                val result = Gson().fromJson(s1, PictureUploadResult::class.java)
                coverUrl = result?.pic ?: ""

            } catch (e: Throwable) {
                throwable = e
            }

            if (coverUrl.isEmpty()) {
                callback?.onError(throwable ?: Exception("解析图片上传结果失败 $s1"))
            } else {

                val result = UploadResult(
                    filePath = coverPath,
                    url = coverUrl,
                    isComplete = true,
                    currSize = fileLength,
                    totalSize = fileLength
                )

                callback?.onNext(result)
                callback?.onComplete()
            }
        }

        /**
         * A FileLoader failure becomes an error on this stream. That error fails the merged video
         * chain and reaches VideoErrorConsumer.
         */
        override fun onLoadingFailed(s: String?, s1: String?) {

            callback?.onError(RuntimeException("path=$s reason=$s1"))
        }

        override fun onLoadingProgressUpdate(s: String?, i: Int) {

            // Converts FileLoader's percentage back into bytes so it can be added to the video's
            // byte count, e.g. 40 on a 200000-byte cover gives 80000.
            val currSize: Long = (fileLength * (i / 100f)).toLong()
            val result = UploadResult(
                filePath = coverPath,
                url = "",
                isComplete = false,
                currSize = currSize,
                totalSize = fileLength
            )

            callback?.onNext(result)
        }

        /**
         * Sends a zero-byte event that carries the cover's path and total size.
         */
        override fun onLoadingStarted(s: String?) {

            val currSize: Long = 0
            val result = UploadResult(
                filePath = coverPath,
                url = "",
                isComplete = false,
                currSize = currSize,
                totalSize = fileLength
            )

            callback?.onNext(result)
        }

        override fun cancel() {}

    }

    /**
     * Same started, complete and progress order as PictureResultConsumer, but completion passes
     * the uploader's URL straight to the listener instead of a JSON result.
     */
    private class OtherUploadConsumer(
        private val params: UploadParams,
        private val ab: AtomicBoolean
    ) : Consumer<UploadResult> {

        @Throws(java.lang.Exception::class)
        override fun accept(b_: UploadResult) {

            params.listener?.let { listener ->

                if (ab.get()) {

                    ab.set(false)

                    listener.onLoadingStarted(b_.filePath)

                    if (b_.isComplete) {

                        listener.onLoadingComplete(b_.filePath, b_.url)
                    }

                } else if (b_.isComplete) {

                    listener.onLoadingComplete(b_.filePath, b_.url)

                } else {

                    val progress = (b_.currSize * 100.0f / b_.totalSize).toInt()
                    listener.onLoadingProgressUpdate(b_.filePath, progress)
                }
            }
        }

    }

    /**
     * Reports the uploaded file's path with the error message, or the fixed fallback text when the
     * message is null.
     */
    private class OtherUploadErrorConsumer(private val params: UploadParams) : Consumer<Throwable> {

        @Throws(java.lang.Exception::class)
        override fun accept(e: Throwable?) {

            params.listener?.onLoadingFailed(params.file.absolutePath, e?.message ?: "未知异常")
        }

    }

    private class RemoveOtherTaskAction(private val params: UploadParams) : io.reactivex.functions.Action {

        @Throws(java.lang.Exception::class)
        override fun run() {
            uploadTasks.remove(params.file.absolutePath)
        }

    }

    /**
     * The emitted value is ignored. The failure goes through Observable.just so that it arrives on
     * the chosen scheduler, like normal upload events. A null path is reported as an empty string.
     */
    private class FileMissingConsumer(
        private val listener: FileLoadingListener?,
        private val path: String?
    ) : Consumer<Int> {

        @Throws(java.lang.Exception::class)
        override fun accept(integer: Int?) {

            listener?.onLoadingFailed(path ?: "", "上传的本地文件不存在")
        }

    }

    /**
     * Entries are added by dispatchUpload on the caller's thread and removed by doFinally on the
     * listener's scheduler, so the map is synchronized. Keys are absolute paths, so starting the
     * same file again overwrites the stored Disposable.
     */
    private val uploadTasks: MutableMap<String, Disposable> = Collections.synchronizedMap(HashMap())

    /**
     * Set by each uploadVideo call and read by startVideoUpload while it builds the chain, so each
     * chain keeps the value that was current when it was built.
     */
    private var coverUploadPath = ""

    /**
     * Public entry point. It stores coverUploadPath before dispatching because startVideoUpload
     * reads the field, not a parameter.
     */
    fun uploadVideo(path: String?, coverUploadPath: String, isMainThread: Boolean, listener: FileLoadingListener?) {

        VideoCoverUploader.coverUploadPath = coverUploadPath

        dispatchUpload(ResType.VIDEO, path, isMainThread, listener)
    }

    /**
     * Builds the File, chooses the chain by type and records the resulting Disposable.
     */
    private fun dispatchUpload(type: ResType, path: String?, isMainThread: Boolean, listener: FileLoadingListener?) {

        val file = if (path != null) File(path) else null
        // isMainThread chooses the thread the listener is called on; the upload work itself runs
        // on Schedulers.io().
        val observeScheduler = if (isMainThread) AndroidSchedulers.mainThread() else Schedulers.io()

        // A null path or a file that does not exist is reported through FileMissingConsumer, and
        // nothing is added to uploadTasks.
        if (file == null || !file.exists()) {

            Observable.just(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(observeScheduler)
                    .subscribe(FileMissingConsumer(listener, path))

        } else {

            val disposable = when (type) {

                ResType.PICTURE -> startPictureUpload(PictureUploadParams(file, listener, observeScheduler))

                ResType.VIDEO -> startVideoUpload(VideoUploadParams(file, listener, observeScheduler))

                ResType.OTHER -> {

                    startFileUpload(UploadParams(file, listener, observeScheduler))
                }

            }

            // Stored under the absolute path, the same key the Remove…TaskAction classes use to
            // remove it.
            uploadTasks[file.absolutePath] = disposable
        }
    }

    /**
     * The metadata step must run before the upload so that result exists when
     * PictureResultFunction fills in pic. subscribeOn puts decoding, MD5 and upload on the io
     * scheduler. observeOn moves only the consumer calls and the terminal handling to the
     * listener's scheduler.
     */
    private fun startPictureUpload(params: PictureUploadParams): Disposable {

        val ab = AtomicBoolean(true)

        return Observable.just(params)
                .map(PictureMetadataFunction(params))
                .flatMap(PictureUploadFunction(params))
                .map(PictureResultFunction(params))
                .subscribeOn(Schedulers.io())
                .observeOn(params.observeScheduler)
                .doFinally(RemovePictureTaskAction(params))
                .subscribe(PictureResultConsumer(params, ab), PictureErrorConsumer(params))
    }

    /**
     * Each upload gets its own flags and counters: ab is true until the first event, ab1 is false
     * until both URLs are known, and al and al1 start at zero bytes. VideoResultFunction on the io
     * thread and VideoProgressConsumer on the observe scheduler both use them, so they are atomic.
     */
    private fun startVideoUpload(params: VideoUploadParams): Disposable {

        val ab = AtomicBoolean(true)
        val ab1 = AtomicBoolean(false)

        val al = AtomicLong(0)
        val al1 = AtomicLong(0)

        return Observable.just(params)
                .map(VideoMetadataFunction(params))
                .flatMap(VideoUploadFunction(coverUploadPath))
                .map(VideoResultFunction(params, ab1))
                .subscribeOn(Schedulers.io())
                .observeOn(params.observeScheduler)
                .doFinally(RemoveVideoTaskAction(params))
                .subscribe(VideoProgressConsumer(params, ab, ab1, al, al1), VideoErrorConsumer(params))
    }

    /**
     * There is no metadata step; the uploader's progress stream is observed directly, and the
     * first event marks the start.
     */
    private fun startFileUpload(params: UploadParams): Disposable {

        val ab = AtomicBoolean(true)

        return AliyunUploader
                .uploadFileWithProgress(params.file.absolutePath)
                .subscribeOn(Schedulers.io())
                .observeOn(params.observeScheduler)
                .doFinally(RemoveOtherTaskAction(params))
                .subscribe(OtherUploadConsumer(params, ab), OtherUploadErrorConsumer(params))
    }

    /**
     * The cover frame is extracted before metadata is read. Any exception while reading, including
     * the !! on a missing key or a non-numeric value, is logged and skips the remaining keys.
     * Duration is milliseconds divided by 1000 with truncation, e.g. 12999 becomes 12.
     */
    private fun readVideoInfo(file: File?): VideoBriefInfo {
        val result = VideoBriefInfo()
        if (file != null && file.exists()) {
            result.cover = extractCoverFrame(file)
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(file.absolutePath)

                val w: String = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!
                result.width = w.toInt()
                val h: String = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!
                result.height = h.toInt()
                val time: String = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                result.duration = (time.toInt() / 1000)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            } finally {
                mmr.release()
            }

            // When the metadata gave no width, both width and height are taken from the saved
            // cover JPEG's bounds instead.
            if (result.width == 0 && result.cover != null) {
                val option = BitmapFactory.Options()
                option.inJustDecodeBounds = true
                BitmapFactory.decodeFile(result.cover?.absolutePath, option)
                result.width = option.outWidth
                result.height = option.outHeight
            }
        }
        return result
    }

    /**
     * Tries MediaMetadataRetriever's default frame first, then a full-screen thumbnail from
     * ThumbnailUtils. A null bitmap, a failed save or any exception here returns null, which
     * VideoMetadataFunction turns into a failed upload.
     */
    private fun extractCoverFrame(videoFile: File?): File? {
        if (videoFile != null && videoFile.exists()) {
            var coverBitmap: Bitmap? = null
            try {
                val mmr = MediaMetadataRetriever()
                try {
                    mmr.setDataSource(videoFile.absolutePath)
                    coverBitmap = mmr.frameAtTime
                } catch (e: Exception) {
                    Logger.error(TAG, e)
                } finally {
                    mmr.release()
                }

                if (coverBitmap == null) {
                    coverBitmap = ThumbnailUtils.createVideoThumbnail(videoFile.absolutePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
                }

                if (coverBitmap == null) {
                    return null
                }
                return saveCoverBitmap(videoFile, coverBitmap)
            } catch (e: Exception) {
                return null
            }

        }
        return null
    }

    /**
     * Writes the frame as a JPEG at quality 100 to a new cover file. Returns null if no folder is
     * usable, if compress returns false or if writing throws. The stream is closed in finally
     * however the method ends.
     */
    private fun saveCoverBitmap(videoFile: File, coverBitmap: Bitmap): File? {
        var fos: FileOutputStream? = null
        try {
            val coverFile = createCoverFile() ?: return null
            fos = FileOutputStream(coverFile)
            return if (coverBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                coverFile
            } else {
                Logger.error(TAG, "saveBitmapToFile fail videoFile=%s coverFile=%s",
                        videoFile.absolutePath, coverFile.absoluteFile)
                null
            }
        } catch (e: Exception) {
            Logger.error(TAG, e, "saveBitmapToFile fail2 videoFile=%s", videoFile.absoluteFile)
        } finally {
            try {
                fos?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return null
    }

    /**
     * Prefers the app's external files subfolder and falls back to the internal private one. The
     * file is named after the current time in milliseconds, and any existing file with that name
     * is deleted first.
     */
    private fun createCoverFile(): File? {
        var coverDir: File? = getExternalCoverDir()
        if (coverDir == null || !coverDir.exists()) {
            coverDir = getInternalCoverDir()
        }
        if (coverDir != null && coverDir.exists()) {
            return File(coverDir, "${System.currentTimeMillis()}.jpg").apply {
                if (exists()) {
                    delete()
                }
            }
        }
        return null
    }

    /**
     * Returns null only when creating or getting the folder throws.
     */
    private fun getInternalCoverDir(): File? {
        try {
            val coverDir = AppContextUtils.getAppContext().getDir(COVER_DIR_NAME, Context.MODE_PRIVATE)
            if (!coverDir.exists()) {
                coverDir.mkdirs()
            }
            return coverDir
        } catch (e: Exception) {
            Log.e(TAG, "getInternalCoverDir fail", e)
            return null
        }

    }

    /**
     * getExternalFilesDir can return null when external storage is unavailable. The !! then
     * throws, the catch returns null, and createCoverFile falls back to the internal folder.
     */
    private fun getExternalCoverDir(): File? {
        try {
            val coverDir = AppContextUtils.getAppContext().getExternalFilesDir(COVER_DIR_NAME)!!
            if (!coverDir.exists()) {
                coverDir.mkdirs()
            }
            return coverDir
        } catch (e: Exception) {
            Log.e(TAG, "getExternalCoverDir fail", e)
            return null
        }

    }

}
