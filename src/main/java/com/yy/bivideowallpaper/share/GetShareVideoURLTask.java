/*
 * Uploads a local video in two HTTP steps and reports a share URL through a callback.
 * fetchShareUrl stores the callback and hands uploadVideo to TaskExecutor.execute. uploadVideo
 * posts the file as a multipart form, parses a VideoUploadResult and passes its video, minpic and
 * pic fields to postVideoUrls. postVideoUrls posts those URLs with the current uid and biId, then
 * parses a VideoUrlUploadResult. A non-successful response, a null parse result or any exception
 * in either step calls onError. Success calls onSuccess with the final video_url and the minpic
 * URL from the first step, on the thread that runs the task.
 */
package com.yy.bivideowallpaper.share;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.WupMaster;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.entity.VideoUploadResult;
import com.yy.bivideowallpaper.entity.VideoUrlUploadResult;
import com.yy.bivideowallpaper.util.AppUtils;
import com.yy.bivideowallpaper.util.UploadResourceUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GetShareVideoURLTask {

	public interface GetShareVideoURLCallback {
		void onSuccess(String videoUrl, String imgMinUrl);
		void onError();
	}

	/**
	 * Set once in the constructor and sent as the bi_id form field of the second request.
	 */
	private String biId;
	private File file;
	private GetShareVideoURLCallback callback;

	public GetShareVideoURLTask(String biId, File file) {
		this.biId = biId;
		this.file = file;
	}

	/**
	 * The callback goes into a shared field before the task starts, so calling this again on the
	 * same instance replaces the callback a running upload will report to.
	 */
	public void fetchShareUrl(GetShareVideoURLCallback callback) {
		this.callback = callback;
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				uploadVideo(null, file);
			}
		});
	}

	/**
	 * 需要在非主UI线程调用
	 */
	private void uploadVideo(final Object tag, final File file) {

		try {
			final MediaType mediaType = MediaType.parse("application/octet-stream");
			RequestBody requestBody = RequestBody.create(mediaType, file);

			RequestBody requestBodyPost = new MultipartBody.Builder()
					.setType(MultipartBody.FORM)
					.addFormDataPart("upload", file.getName(), requestBody)
					.build();
			String url = UploadResourceUtil.getVideoUploadUrl();
			Request.Builder requestBuilder = new Request.Builder();
			// fetchShareUrl always passes null, so no tag is set on that path.
			if (tag != null) {
				requestBuilder.tag(tag);
			}

			requestBuilder.addHeader("Dw-Ua", AppUtils.getAppInfo());
			Request request = requestBuilder.url(url).post(requestBodyPost).build();

			// execute() is synchronous and blocks until the server answers, which is why this must
			// run off the UI thread.
			Response response = WupMaster.getHttpClient().newCall(request).execute();
			if (response.isSuccessful()){
				String uploadResultString = response.body().string();
				Gson gson = new Gson();
				VideoUploadResult uploadResult = gson.fromJson(uploadResultString, VideoUploadResult.class);
				if (uploadResult != null) {
					// minpic is only carried through to onSuccess, while pic is what the second
					// request sends as "img".
					postVideoUrls(uploadResult.video,uploadResult.minpic,uploadResult.pic);
				} else {
					callback.onError();
				}
			} else {
				// Only the failure branches close the response explicitly; body().string() on the
				// success path reads the body and closes it.
				response.close();
				callback.onError();
			}
		} catch (Exception e) {
			callback.onError();
		}
	}

	private void postVideoUrls(String videoUrl, String imgMinUrl, String imgHdUrl){
		try {
			// Converts the uid to text by concatenation, e.g. 123 becomes "123".
			String uid = ""+ LoginCache.getCurrentUid();
			RequestBody requestBody = new MultipartBody.Builder()
					.setType(MultipartBody.FORM)
					.addFormDataPart("uid", uid)
					.addFormDataPart("bi_id", biId)
					.addFormDataPart("video", videoUrl)
					.addFormDataPart("img", imgHdUrl)
					.build();

			Request.Builder builder = new Request.Builder();
			builder.addHeader("Dw-Ua", AppUtils.getAppInfo());
			Request request = builder.url("http://videoupload.example/ter_upload.php").post(requestBody).build();

			Response response = WupMaster.getHttpClient().newCall(request).execute();
			if (response.isSuccessful()){
				String videoUrlString = response.body().string();
				Gson gson = new Gson();
				VideoUrlUploadResult result = gson.fromJson(videoUrlString, VideoUrlUploadResult.class);
				if (result != null) {
					callback.onSuccess(result.video_url, imgMinUrl);
				} else {
					callback.onError();
				}
			} else {
				response.close();
				callback.onError();
			}
		} catch (Exception e){
			DebugLog.logObject(e.toString());
			callback.onError();
		}
	}
}
