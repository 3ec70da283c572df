/*
 * Share screen for a local video file passed in as an intent extra. The Kuaishou, Douyin, WeChat
 * and QQ buttons hand the file itself to the target app. The moment and Qzone views need remote
 * URLs instead: the first tap uploads via GetShareVideoURLTask, and ShareSuccessTask caches the
 * result in videoUrl and imageUrl and installs a ShareEntity. recordShareOnce posts a single
 * UploadEvent on the first share of any of these kinds. onShareResult turns results for the link
 * shares into toasts and ShareRspEvent posts.
 */
package com.yy.bivideowallpaper.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydero.share.entity.ShareEntity;
import com.sydero.share.entity.ShareResult;
import com.sydero.share.ui.view.BaseShareView;
import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.duowan.openshare.AbsShareActivity;
import com.duowan.openshare.kuaishou.OpenShareHelper;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.UploadEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.ShareUtils;
import com.yy.bivideowallpaper.view.LoadingHelper;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class LocalVideoShareActivity extends AbsShareActivity {

	private View kuaishouButton;
	private View douyinButton;
	private File videoFile;
	/**
	 * Keeps recordShareOnce to at most one UploadEvent per activity instance.
	 */
	private boolean shareRecorded;
	private String biId;
	/**
	 * Package-private so ShareSuccessTask can write them; both stay null until the first URL fetch
	 * succeeds, and both must be set before the cached path is used.
	 */
	String videoUrl;
	String imageUrl;

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.share_kuaishou:
				// videoFile is null when the intent lacked the extra, in which case the tap does
				// nothing.
				if (videoFile != null) {
					OpenShareHelper.shareVideo(this, videoFile, "com.yy.bivideowallpaper.TTFileProvider");
					recordShareOnce();
					StatisticsManager.logEventWithContent("MaterialEditResultShareNew", "快手");
				}
				break;
			case R.id.share_douyin:
				if (videoFile != null) {
					ShareUtils.shareToDouyin(this, videoFile.getAbsolutePath());
					recordShareOnce();
					StatisticsManager.logEventWithContent("MaterialEditResultShareNew", "抖音");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves videoFile null; the null-intent branch only shows a warning
			// and keeps the screen open.
			videoFile = (File) intent.getSerializableExtra("ext_local_file");
			biId = intent.getStringExtra("ext_bi_id");
		}else{
			ToastHelper.showWarningRes(R.string.param_error);
		}
	}

	@Override
	public void onShareResult(ShareEntity shareEntity, ShareResult shareResult) {
		super.onShareResult(shareEntity, shareResult);
		if (shareEntity != null) {
			// An appTarget of 2 with wxTarget 1 goes to the WeChat-moment handler, and appTarget 1
			// with qqTarget 1 goes to the Qzone handler; any other combination is ignored.
			if (shareEntity.getAppTarget() == 2) {
				if (shareEntity.getWxTarget() == 1) {
					handleWeChatResult(shareResult);
				}
			} else if (shareEntity.getAppTarget() == 1) {
				if (shareEntity.getQqTarget() == 1) {
					handleQqResult(shareResult);
				}
			}
		}
	}

	private void recordShareOnce(){
		if (!shareRecorded){
			EventBus.getDefault().post(new UploadEvent());
			shareRecorded = true;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		kuaishouButton = findViewById(R.id.share_kuaishou);
		douyinButton = findViewById(R.id.share_douyin);

		kuaishouButton.setOnClickListener(this);
		douyinButton.setOnClickListener(this);

		// The buttons stay visible but are disabled when the target app is missing.
		if (!OpenShareHelper.isKuaiShouInstalled()) {
			kuaishouButton.setEnabled(false);
		}

		if (!ShareUtils.isDouyinInstalled()){
			douyinButton.setEnabled(false);
		}

		// Returning true stops the view's own share handling; the raw file goes straight to the
		// app instead.
		wxShareView.setShareIconClickInterceptor(new BaseShareView.IShareIconClickInterceptor() {
			@Override
			public boolean shareClickIntercept() {
				ShareUtils.shareVideoToApp(LocalVideoShareActivity.this, videoFile, "com.tencent.mm");
				recordShareOnce();
				StatisticsManager.logEventWithContent("MaterialEditResultShareNew", "微信");
				return true;
			}
		});
		qqShareView.setShareIconClickInterceptor(new BaseShareView.IShareIconClickInterceptor() {
			@Override
			public boolean shareClickIntercept() {
				ShareUtils.shareVideoToApp(LocalVideoShareActivity.this, videoFile, "com.tencent.mobileqq");
				recordShareOnce();
				StatisticsManager.logEventWithContent("MaterialEditResultShareNew", "QQ");
				return true;
			}
		});
		momentShareView.setShareIconClickInterceptor(new BaseShareView.IShareIconClickInterceptor() {
			@Override
			public boolean shareClickIntercept() {
				// With both URLs cached, the click refreshes the Qzone entity via shareToWeChat
				// and returns false so the view carries on. Otherwise fetchAndShare(1) uploads
				// first, and ShareSuccessTask later sets the moment entity and clicks this view
				// again.
				if (videoUrl != null && imageUrl != null){
					shareToWeChat(videoUrl, imageUrl);
					return false;
				}else{
					fetchAndShare(1);
				}
				return true;
			}
		});
		qzoneShareView.setShareIconClickInterceptor(new BaseShareView.IShareIconClickInterceptor() {
			@Override
			public boolean shareClickIntercept() {
				// 取url分享
				if (videoUrl != null && imageUrl != null){
					shareToQq(videoUrl, imageUrl);
					return false;
				}else{
					fetchAndShare(2);
				}
				return true;
			}
		});
	}

	/**
	 * Does nothing when the file is null or no longer exists on disk.
	 */
	public static void start(Context context, String biId, File file){
		if (file != null && file.exists()) {
			Intent intent = new Intent(context, LocalVideoShareActivity.class);
			intent.putExtra("ext_local_file", file);
			intent.putExtra("ext_bi_id", biId);
			context.startActivity(intent);
		}
	}

	/**
	 * Despite the name, builds an entity with appTarget 1 and qqTarget 1 and installs it as the
	 * Qzone entity.
	 */
	void shareToWeChat(String videoUrl, String imgUrl){
		ShareEntity shareEntity = buildWeChatEntity(getString(R.string.app_name), getString(R.string.str_video_share_default_content), imgUrl, videoUrl);
		setQzoneShareEntity(shareEntity);
	}

	private ShareEntity buildWeChatEntity(String title, String text, String imgUrl, String mediaUrl){
		ShareEntity.Builder builder = new ShareEntity.Builder();
		ShareEntity shareEntity = builder.appTarget(1)
				.qqTarget(1).shareType(2).url(mediaUrl)
				.title(title).description(text).imageUrl(imgUrl).build();
		return shareEntity;
	}

	/**
	 * Builds an entity with appTarget 2 and wxTarget 1 and installs it as the moment entity.
	 */
	final void shareToQq(String videoUrl, String imgUrl){
		ShareEntity shareEntity = buildQqEntity(getString(R.string.app_name), getString(R.string.str_video_share_default_content), imgUrl, videoUrl);
		setMomentShareEntity(shareEntity);
	}

	private ShareEntity buildQqEntity(String title, String text, String imgUrl, String webUrl){
		ShareEntity.Builder builder = new ShareEntity.Builder();
		ShareEntity shareEntity = builder.appTarget(2).wxTarget(1)
				.shareType(2).url(webUrl)
				.title(title).description(text).imageUrl(imgUrl).build();
		return shareEntity;
	}

	/**
	 * type is 1 for the moment view and 2 for the Qzone view; ShareUrlCallback carries it to
	 * ShareSuccessTask. Each call uploads the file again.
	 */
	private void fetchAndShare(int type){
		LoadingHelper loadingHelper = new LoadingHelper(this);
		loadingHelper.show("分享中...");
		GetShareVideoURLTask getShareVideoURLTask = new GetShareVideoURLTask(biId, videoFile);
		getShareVideoURLTask.fetchShareUrl(new ShareUrlCallback(this,loadingHelper,type));
	}

	/**
	 * Maps SUCCESS, CANCEL and FAIL to a toast plus a ShareRspEvent tagged WEIXIN_MOMENT; the FAIL
	 * toast appends the library's error message.
	 */
	private void handleWeChatResult(ShareResult shareResult) {
		if (shareResult != null) {
			ShareRspEvent shareRspEvent = null;
			if (shareResult.getResultCode() == ShareResult.ResultCode.SUCCESS) {
				shareRspEvent = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.SUCCESS, shareResult.getShareEntity());
				ToastHelper.showSuccessRes(R.string.share_success);
			} else if (shareResult.getResultCode() == ShareResult.ResultCode.CANCEL) {
				ToastHelper.showResourceText(R.string.cancel_share_wx_moment);
				shareRspEvent = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.CANCEL, shareResult.getShareEntity());
			} else if (shareResult.getResultCode() == ShareResult.ResultCode.FAIL) {
				ToastHelper
						.showWarning(ResourceUtil.getString2(R.string.error_share_wx_moment)
								+ shareResult.getErrorMessage());
				shareRspEvent = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.FAIL, shareResult.getShareEntity());
			}
			EventBus.getDefault().post(shareRspEvent);
		}
	}

	/**
	 * Same mapping as handleWeChatResult, tagged QQ_ZONE and using the Qzone strings.
	 */
	private void handleQqResult(ShareResult shareResult) {
		if (shareResult != null) {
			ShareRspEvent shareRspEvent = null;
			if (shareResult.getResultCode() == ShareResult.ResultCode.SUCCESS) {
				shareRspEvent = new ShareRspEvent(ShareSource.QQ_ZONE, ShareRspEvent.ResultCode.SUCCESS, shareResult.getShareEntity());
				ToastHelper.showSuccessRes(R.string.share_success);
			} else if (shareResult.getResultCode() == ShareResult.ResultCode.CANCEL) {
				ToastHelper.showResourceText(R.string.cancel_share_q_zone);
				shareRspEvent = new ShareRspEvent(ShareSource.QQ_ZONE, ShareRspEvent.ResultCode.CANCEL, shareResult.getShareEntity());
			} else if (shareResult.getResultCode() == ShareResult.ResultCode.FAIL) {
				ToastHelper
						.showWarning(ResourceUtil.getString2(R.string.error_share_q_zone)
								+ shareResult.getErrorMessage());
				shareRspEvent = new ShareRspEvent(ShareSource.QQ_ZONE, ShareRspEvent.ResultCode.FAIL, shareResult.getShareEntity());
			}
			EventBus.getDefault().post(shareRspEvent);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.local_video_share_activity;
	}

}
