/*
 * Moves GetShareVideoURLTask's results, which arrive on the task's thread, onto the UI thread. It
 * queues ShareSuccessTask or ShareFailedTask with the activity, its loading dialog and the
 * originating platform (1 moment, 2 Qzone).
 */
package com.yy.bivideowallpaper.share;

import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.view.LoadingHelper;

class ShareUrlCallback implements GetShareVideoURLTask.GetShareVideoURLCallback {

	final LocalVideoShareActivity activity;
	final LoadingHelper loadingHelper;
	final int platform;

	ShareUrlCallback(LocalVideoShareActivity activity, LoadingHelper loadingHelper, int platform) {
		this.activity = activity;
		this.loadingHelper = loadingHelper;
		this.platform = platform;
	}

	@Override
	public void onSuccess(String videoUrl, String imageUrl) {
		// Results that arrive after the activity is destroyed are dropped without touching its
		// views.
		if (activity.isDestroyed()){
			return;
		}

		TaskExecutor.runOnUiThread(new ShareSuccessTask(this, videoUrl, imageUrl));
	}

	@Override
	public void onError() {
		if (activity.isDestroyed()){
			return;
		}

		TaskExecutor.runOnUiThread(new ShareFailedTask(this));
	}
}
