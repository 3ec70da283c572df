/*
 * Shows a vertically paged list of moments, either handed over by
 * startWithComments/startWithCommentsAndAd through PreviewDataStore under a tag id or fetched one
 * at a time by material id via startByMaterial. validateArguments builds the pager and adapter
 * that initData then fills, through reloadComments for a handed-over list or loadMomentDetail for
 * a single material. Two lists are kept: comments holds every moment as received, while the
 * adapter holds only type-0 moments plus any inserted repeat ads, so positions are translated
 * between them by moment id. onPageSelected activates the visible page and pages in more data
 * three pages before the end; saveResult maps the final position back into the unfiltered list for
 * the caller. Time and share locks on a moment are cleared by preference flags written by the
 * delayed handler message and by share events.
 */
package com.yy.bivideowallpaper.preview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.duowan.bi.bibaselib.util.AppSettingsNavigator;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupResponse;
import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ad.VerticalVideoADManager;
import com.yy.bivideowallpaper.biz.survey.SurveyWebActivity;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.common.shareunlock.ShareUnlockActivity;
import com.yy.bivideowallpaper.ebevent.IdEvent;
import com.yy.bivideowallpaper.ebevent.RetryEvent;
import com.yy.bivideowallpaper.entity.SocialShare;
import com.yy.bivideowallpaper.proto.GetDesktopDataListRequest;
import com.yy.bivideowallpaper.proto.SupportFullPlayRequest;
import com.yy.bivideowallpaper.request.MomentDetailRequest;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.net.ResultCode;
import com.yy.bivideowallpaper.preview.view.VerticalViewPager;
import com.yy.bivideowallpaper.share.ShareRspEvent;
import com.yy.bivideowallpaper.share.ShareSource;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.util.ADUtil;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.MaterialCommentLayout;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.MomentDetailRsp;
import com.yy.bivideowallpaper.wup.VZM.MomentListRsp;
import com.yy.bivideowallpaper.wup.VZM.RepeatAd;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.systembar.tint.SystemBarTintHelper;

public class PreviewActivity extends AdBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	protected VerticalViewPager viewPager;
	protected PreviewViewPagerAdapter pagerAdapter;

	private static final int REQUEST_CODE_CHECK_SETTINGS = 0x1;
	private static final int REQUEST_CODE_STORAGE_PERMISSION = 0x1;

	public static final String EXTRA_KEY_CATE_ID = "ext_cate_id";
	public static final String EXTRA_KEY_SHARED_MEMORY_TAG_ID = "ext_shared_memory_tag_id";
	public static final String EXTRA_KEY_SHARED_MEMORY_AUTO_RELEASE = "ext_shared_memory_auto_release";
	public static final String EXTRA_KEY_CURRENT_POSITION = "ext_current_position";
	public static final String EXTRA_KEY_NEXT_BEGIN_ID = "ext_next_begin_id";
	public static final String EXTRA_KEY_MATERIAL_ID = "ext_material_id";
	public static final String EXTRA_KEY_VERTICAL_VIDEO = "ext_vertical_video";
	public static final String EXTRA_KEY_ENTER_SRC_POSITION = "ext_enter_src_position";

	private int cateId;
	private long nextBeginId;
	private long materialId;
	private String sharedMemoryTagId;
	private boolean loadingMore;
	private ArrayList<MomComment> comments = new ArrayList<>();
	private int currentPosition;
	private MaterialCommentLayout commentLayout;
	private int enterSrcPosition = 0;

	private int videoPlayCount = 1;

	private int lastPosition;
	/**
	 * Message 0 unlocks the time-locked moment under the current position by writing a preference
	 * keyed by sOldId followed by lMomId (for example "ab" and 7 give "ab7"), the same key
	 * checkTimeLock reads, then hides the comment layout.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				ArrayList<MomComment> comments = pagerAdapter.getItems();
				// Guards against currentPosition pointing past the adapter items, which can shrink
				// when an IdEvent removes a moment.
				if (comments != null && comments.size() > currentPosition) {                // 检查数据
					MomComment momComment = comments.get(currentPosition);
					if (momComment != null && momComment.tMoment != null) {
						PreferenceUtils.putBoolean2(momComment.tMoment.sOldId + momComment.tMoment.lMomId, true);
						commentLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	};

	@Override
	public boolean validateArguments(Bundle savedInstanceState) {
		// Registering here pairs with the unregister in onDestroy; both @Subscribe handlers depend
		// on it.
		EventBus.getDefault().register(this);
		setContentView(R.layout.preview_activity);

		viewPager = (VerticalViewPager) findViewAs(R.id.preview_vp);
		pagerAdapter = new PreviewViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		commentLayout = (MaterialCommentLayout) findViewAs(R.id.comment_layout);

		// The guide is shown until the user taps it, which stores false under this same key.
		if (PreferenceUtils.getBoolean("sp_key_is_first_start_preview_activity", true)) {
			setupGuideView();
		}

		initStatusBarDefault();
		return true;
	}

	@Override
	protected void initStatusBarDefault() {
		if (statusBarManager == null) {
			statusBarManager = ImmersionBar.with(this);
			statusBarManager.statusBarView(R.id.top_view).flymeOSStatusBarFontColor(R.color.colorPrimaryWhite).init();
		} else {
			statusBarManager.init();
		}
	}

	@Override
	protected int getTitleBarLayoutId() {
		return -1;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		SupportFullPlayRequest.load();

		Intent intent = getIntent();

		// A material id of -1 (absent) means no single-material fetch; initData then falls back to
		// the handed-over list.
		materialId = intent.getLongExtra(EXTRA_KEY_MATERIAL_ID, -1);
		cateId = intent.getIntExtra(EXTRA_KEY_CATE_ID, -1);
		currentPosition = intent.getIntExtra(EXTRA_KEY_CURRENT_POSITION, 0);
		enterSrcPosition = intent.getIntExtra(EXTRA_KEY_ENTER_SRC_POSITION, 0);
		nextBeginId = intent.getLongExtra(EXTRA_KEY_NEXT_BEGIN_ID, -1);
		RepeatAd ad = (RepeatAd) intent.getSerializableExtra(EXTRA_KEY_VERTICAL_VIDEO);
		applyRepeatAd(ad);

		// Any failure to read or cast the stored list leaves comments null, which sends initData
		// to the invalid-data toast unless a material id was given.
		try {
			sharedMemoryTagId = intent.getStringExtra(EXTRA_KEY_SHARED_MEMORY_TAG_ID);
			comments = (ArrayList<MomComment>) PreviewDataStore.getValue(sharedMemoryTagId);
		} catch (Exception e) {
			comments = null;
		}

		fetchMomentDetailAd(cateId);
		pagerAdapter.setTotalCount(cateId);
		pagerAdapter.setCurrentPager(enterSrcPosition);

		// A material id takes priority over a handed-over list, and the single fetched moment
		// always sits at position 0.
		if (materialId > 0) {
			currentPosition = 0;
			loadMomentDetail(materialId);
			initTitleBar();
		} else if (comments != null && comments.size() > 0) {
			reloadComments();
		} else {
            ToastHelper.showWarningRes(R.string.data_is_invalid);
			finish();
		}
	}

	private void loadMomentDetail(long momId) {
		showProgressView();
		MomentDetailRequest request = new MomentDetailRequest(momId, 0L);

		// Always goes to the network. On success the detail response is wrapped in one MomComment
		// so the adapter sees the same item type as list pages; on failure the toast prefers the
		// server's message, then the no-network text, then the generic no-data text.
		requestWupWithPolicy(new ProtoCallback() {
			@Override
			public void onResponse(WupResponse response) {
				// The callback can arrive after the activity is gone, so it returns before
				// touching any view.
				if (isDestroyed()) {
					return;
				}
				hideProgressView();
				if (response == null) {
					DebugLog.logError("加载失败，点击重试");
					return;
				}

				int ret = response.getResultCode(MomentDetailRequest.class);
				MomentDetailRsp rsp = response.getData(MomentDetailRequest.class);
				if (ret > -1 && rsp != null) {
						ArrayList<MomComment> tempComments = new ArrayList<>();
						MomComment momComment = new MomComment();
						momComment.tMoment = rsp.tMoment;
						momComment.vHotComment = rsp.vHotComment;
						tempComments.add(momComment);
						pagerAdapter.appendItems(tempComments, true);
				} else {
					if (rsp != null && !TextUtils.isEmpty(rsp.sMsg)) {
                        ToastHelper.showWarning(rsp.sMsg);
					} else if (ret == ResultCode.ERROR_NO_NETWORK) {
                        ToastHelper.showWarningRes(R.string.net_null);
					} else {
                        ToastHelper.showWarningRes(R.string.no_data);
                    }
				}
			}
		}, CachePolicy.ONLY_NET, request);
	}

	/**
	 * Only the material path is set up here; no shared tag is stored, so comments stays null and
	 * saveResult returns without setting a result.
	 */
	public static void startByMaterial(Context context, int cateId, long materialId, int enterSrcPosition) {
		Intent intent = new Intent(context, PreviewActivity.class);
		intent.putExtra(EXTRA_KEY_CATE_ID, cateId);
		intent.putExtra(EXTRA_KEY_MATERIAL_ID, materialId);
		intent.putExtra(EXTRA_KEY_ENTER_SRC_POSITION, enterSrcPosition);
		context.startActivity(intent);
		// overridePendingTransition exists only on Activity, so a plain Context just starts the
		// activity without the slide-up animation.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.activity_enter_anim_push_up, R.anim.activity_anim_null);
		}
	}

	private void reloadComments() {
		// indexOfMoment returns the first index carrying that id, so with duplicate ids the
		// position moves to the first copy; out-of-range positions are clamped to 0 or the last
		// index instead.
		if (currentPosition >= 0 && currentPosition < comments.size()) {
			long momId = comments.get(currentPosition).tMoment.lMomId;
			currentPosition = indexOfMoment(comments, momId);
		} else if (currentPosition < 0) {
			currentPosition = 0;
		} else if (comments.size() > 0 && currentPosition > comments.size() - 1) {
			currentPosition = comments.size() - 1;
		}

		// After filtering, the position is re-derived by id: with comments [A type 0, B type 1, C
		// type 0] and position 2, C's id gives index 1 in videos [A, C]. A moment that was
		// filtered out maps to 0.
		ArrayList<MomComment> videos = filterNormalComments(comments);
		if (currentPosition >= 0 && currentPosition < comments.size()) {
			long momId = comments.get(currentPosition).tMoment.lMomId;
			currentPosition = indexOfMoment(videos, momId);
			if (repeatAdvertisement != null) {
				VerticalVideoADManager.getInstance().loadAd(repeatAdvertisement);
				ADUtil.insertAdsEvery(repeatAdvertisement, videos, currentPosition, startPosition, positionInterval);
				// Inserted ads shift the items after them, so the id lookup is repeated on the
				// list that now contains the ads.
				currentPosition = indexOfMoment(videos, momId);
			}
			pagerAdapter.appendItems(videos, true);
		}

		// lastPosition is set only here, so onPageSelected compares each new page with the page
		// the pager opened on.
		lastPosition = currentPosition;
		viewPager.setCurrentItem(currentPosition);
		initTitleBar();
	}

	@Override
	public void onDataReady(Bundle bundle) {
		// With a single page there is nothing to switch to, so page-change callbacks (activation,
		// paging, statistics) are skipped.
		if (pagerAdapter.getCount() == 1) {
			viewPager.setOnPageChangeListener(null);
		} else {
			viewPager.setOnPageChangeListener(this);
		}
	}

	/**
	 * Returns 0 both for a null list and for an id that is not found, so a miss cannot be told
	 * apart from a match at the first position.
	 */
	private int indexOfMoment(ArrayList<MomComment> videos, long momId) {
		if (videos == null) {
			return 0;
		}

		int size = videos.size();
		for (int i = 0; i < size; i++) {
			Moment moment = videos.get(i).tMoment;
			if (moment == null) {
				continue;
			}

			if (moment.lMomId == momId) {
				return i;
			}
		}

		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; either way, a RetryEvent is
		// posted only if the wallpaper mode check reports it active. Every other request code goes
		// to the pager's current fragment.
		if (requestCode == REQUEST_CODE_CHECK_SETTINGS) {
			if (resultCode == -1 || resultCode == 0) {
				boolean isLive2dActive = WallpaperUtils.isModeOneActive(this);
				if (isLive2dActive) {
					EventBus.getDefault().post(new RetryEvent());
				}
			}
		} else {
			Fragment currentFragment = pagerAdapter.getCurrentFragment();
			if (currentFragment != null) {
				currentFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen cancels a pending unlock message, so the time-lock unlock only
        // happens if the user stays away for the full 4000 ms after clicking the comment layout.
        commentLayout.setHadClickComment(false);
        handler.removeMessages(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (commentLayout.getHadClickComment()) {
            handler.sendEmptyMessageDelayed(0, 4000);
        }
    }

	/**
	 * Convenience form with entry position 0 and no repeat ad.
	 */
	public static void startWithComments(Activity context, int cateId, ArrayList<MomComment> comments,
	                                     int currentPosition, long nextBeginId, String sharedMemoryTagId) {
		startWithCommentsAndAd(context, cateId, comments, currentPosition, nextBeginId, sharedMemoryTagId,
				0, null);

	}

	public static void startWithCommentsAndAd(Activity context, int cateId, ArrayList<MomComment> comments,
                                              int currentPosition, long nextBeginId, String sharedMemoryTagId,
                                              int enterSrcPosition, RepeatAd repeatAdvertisement) {
		// A null or empty tag gets a fresh random UUID and the auto-release flag true; a tag
		// supplied by the caller gets false.
		boolean SHARED_AUTO_RELEASE_ENABLE = true;
		if (sharedMemoryTagId == null || sharedMemoryTagId.equals("")) {
			sharedMemoryTagId = UUID.randomUUID().toString();
			SHARED_AUTO_RELEASE_ENABLE = true;

		} else {
			SHARED_AUTO_RELEASE_ENABLE = false;
		}
		// A shallow clone is stored, so later adds and removes on either list do not affect the
		// other, while the MomComment objects themselves stay shared.
		PreviewDataStore.putValue(sharedMemoryTagId, comments == null ? null :  (ArrayList<MomComment>)comments.clone());

		Intent intent = new Intent(context, PreviewActivity.class);
		intent.putExtra(EXTRA_KEY_CATE_ID, cateId);
		intent.putExtra(EXTRA_KEY_SHARED_MEMORY_TAG_ID, sharedMemoryTagId);

		intent.putExtra(EXTRA_KEY_CURRENT_POSITION, currentPosition);
		intent.putExtra(EXTRA_KEY_NEXT_BEGIN_ID, nextBeginId);
		intent.putExtra(EXTRA_KEY_SHARED_MEMORY_AUTO_RELEASE, SHARED_AUTO_RELEASE_ENABLE);
		intent.putExtra(EXTRA_KEY_ENTER_SRC_POSITION, enterSrcPosition);
		intent.putExtra(EXTRA_KEY_VERTICAL_VIDEO, repeatAdvertisement);
		// Request code 101 receives the Intent that saveResult builds when the user backs out.
		context.startActivityForResult(intent, 101);
		context.overridePendingTransition(R.anim.activity_enter_anim_push_up,
				R.anim.activity_anim_null);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Only the selected page and its two neighbours are told their state; pages further away are
	 * left as they were.
	 */
	private void updatePageStates(int position) {
		setPageActive(position - 1, false);
		setPageActive(position, true);
		setPageActive(position + 1, false);
	}

	private void setPageActive(int position, boolean active) {
		// Positions outside the adapter's range, such as -1 on the first page, are ignored.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			Object obj = pagerAdapter.instantiateItem(viewPager, position);
			if (obj instanceof IWatchViewPagerScrolling) {
				IWatchViewPagerScrolling fragment = (IWatchViewPagerScrolling) obj;
				fragment.onPageSelected(active);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (repeatAdvertisement != null) {
			VerticalVideoADManager.getInstance().loadAd(repeatAdvertisement);
		}

		currentPosition = position;
		// The survey prompt is offered only when the selected page is adjacent to the entry page,
		// since lastPosition is not updated here.
		if (Math.abs(lastPosition - currentPosition) == 1) {
			SurveyWebActivity.startIfAvailable(this);
		}
		// Starts at 1 for the entry page and grows with every selection, including returns to
		// earlier pages; onDestroy logs the total.
		videoPlayCount++;
		updatePageStates(position);
		// Paging triggers on exactly the third page from the end: with 10 items, selecting
		// position 7 loads more. A cateId of -1 (absent) disables paging.
		boolean needLoad = position == pagerAdapter.getCount() - 3;
		DebugLog.logObject("ready to load more: " + needLoad);
		if (needLoad && !loadingMore && cateId >= 0) {
			loadMoreMoments(nextBeginId);
		}
		StatisticsManager.logEventWithContext(this, "PreviewPageSwitch", "app里");
	}

	// 加载更多moment数据
	private void loadMoreMoments(long nextBeginId) {
		// A nextBeginId of 0 or below means no further page, and loadingMore keeps a second
		// request from starting while one is pending.
		if (nextBeginId > 0 && !loadingMore) {
			loadingMore = true;
			requestWupWithPolicy(new ProtoCallback() {
				@Override
				public void onResponse(WupResponse response) {
					// Cleared before any early return so a failed or late response never blocks
					// later paging.
					resetLoadingMore();
					if (response == null) {
						DebugLog.logError("加载失败，点击重试");
						return;
					}

					if (isDestroyed()) {
						return;
					}

					int ret = response.getResultCode(MomentListTask.class);
					MomentListRsp reply = response.getData(MomentListTask.class);
					if (ret > -1 && reply != null && reply.vMomCom != null) {
						PreviewActivity.this.nextBeginId = reply.lNextBeginId;
						// A next id of 0 resets the list: comments is cleared before the new page
						// is added and the adapter is told to replace its items.
						if (PreviewActivity.this.nextBeginId == 0) {
							comments.clear();
						}
						// comments receives the unfiltered page so saveResult and IdEvent can
						// still find moments that the pager hides.
						comments.addAll(reply.vMomCom);

						final ArrayList<MomComment> newData = filterNormalComments(reply.vMomCom);
						if (repeatAdvertisement != null) {
							ArrayList<MomComment> items = pagerAdapter.getItems();
							// The ad slot is found from the items already shown, so new ads
							// continue the existing interval instead of restarting at the page
							// start.
							int adWillInsertAtPosition = ADUtil.findAdPosition(repeatAdvertisement, items);
							ADUtil.insertAdsAtInterval(repeatAdvertisement,newData, adWillInsertAtPosition, positionInterval);
						}
						// Items are appended 500 ms later on the main thread, and destruction is
						// checked again because the activity may close during that delay.
						TaskExecutor.getMainHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isDestroyed()) {
									if (pagerAdapter != null) {
										pagerAdapter.appendItems(newData, PreviewActivity.this.nextBeginId == 0);
									}
								}
							}
						},500);
					} else {
						if (ret == ResultCode.ERROR_NO_NETWORK) {
                            ToastHelper.showWarningRes(R.string.net_null);
						} else {
                            ToastHelper.showWarningRes(R.string.no_data);
                        }
					}
				}
			}, CachePolicy.ONLY_NET, new MomentListTask(nextBeginId, cateId));
		}
	}

	private void resetLoadingMore() {
		loadingMore = false;
	}

	/**
	 * Returns a new list in the original order and leaves the input untouched; null entries and
	 * entries without a moment are dropped.
	 */
	private ArrayList<MomComment> filterNormalComments(ArrayList<MomComment> comments) {
		ArrayList<MomComment> newData = new ArrayList<>();
		for (int i = 0, len = comments.size(); i < len; i++) {
			MomComment comment = comments.get(i);
			if (comment == null) {
				continue;
			}
			Moment moment = comment.tMoment;
			if (moment == null) {
				continue;
			}

			// 只取 type 为 0 的才可以
			if (moment.iType == 0) {
				newData.add(comment);
			}
		}

		return newData;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Logs how many page selections happened during this visit, counting the first page.
		StatisticsManager.logEventWithContent("PreviewVideoCountOnce", String.valueOf(videoPlayCount));
		MaterialEditFragment.clearSavedEdits();
		ProtoRequestFactory.cancel(Integer.valueOf(GetDesktopDataListRequest.class.hashCode()));
		EventBus.getDefault().unregister(this);
		// The shared entry is removed under this activity's tag whichever launch path supplied it.
		PreviewDataStore.removeValue(sharedMemoryTagId);
		AppConstants.sharedCache.clear();
		PreviewPagerFragment.dispatchVisibility(false);
	}

	@Subscribe
	public void onEventMainThread(IdEvent event) {
		if (event == null) {
			return;
		}

		MomComment momComment = null;
		// Looks in comments when a handed-over list exists, otherwise in the adapter items, and
		// stops at the first moment with the event's id.
		for (MomComment mess : comments != null ? comments : pagerAdapter.getItems()) {
			if (mess == null) {
				continue;
			}

			Moment moment = mess.tMoment;
			if (moment == null) {
				continue;
			}
			if (moment.lMomId == event.id) {
				momComment = mess;
				break;
			}
		}

		if (momComment != null && comments != null) {
			comments.remove(momComment);
		}


		pagerAdapter.getItems().remove(momComment);
		if (pagerAdapter.getItems().size() <= 0) {
			pagerAdapter.notifyDataSetChanged();
			// When the last item is deleted, the screen closes through the normal back path, which
			// also sets the result.
			onBackPressed();
		} else {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
			// An empty result array counts as a refusal, and the dialog offers to open the app
			// settings; other request codes go to the current fragment.
			if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				final BiAlertDialog dialog = new BiAlertDialog(this);
				dialog.setMessage(R.string.write_storage_permission_msg)
						.setOkTextLegacy(R.string.to_setting).setCancelTextLegacy(R.string.cancel);
				dialog.setOnClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 1) {
							AppSettingsNavigator.openAppSettings(PreviewActivity.this);
						}
					}
				});
				dialog.show();
			}
		} else {
			Fragment currentFragment = pagerAdapter.getCurrentFragment();
			if (currentFragment != null) {
				currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open comment layout; the next one leaves.
		if (commentLayout.getVisibility() == View.VISIBLE) {
			commentLayout.setVisibility(View.GONE);
		} else {
			// The result must be set before finish so the caller receives the position.
			saveResult();
			finish();
			overridePendingTransition(R.anim.activity_anim_null, R.anim.activity_exit_anim_push_down);
			super.onBackPressed();
		}
	}

	private void saveResult() {
		if (comments == null) {
			return;
		}

		ArrayList<MomComment> videos = pagerAdapter.getItems();
		// If the current page is a 4003 ad and a page follows it, the following moment's id is
		// reported instead: with items [A, ad, C] at position 1, C's id is looked up in comments.
		if (currentPosition >= 0 && currentPosition < videos.size()) {
			long currentId = videos.get(currentPosition).tMoment.lMomId;
			if (ADUtil.isAdType4003(videos.get(currentPosition).tMoment.tAd) && currentPosition + 1 < videos.size()) {
				currentId = videos.get(currentPosition + 1).tMoment.lMomId;
			}
			currentPosition = indexOfMoment(comments, currentId);
		}

		Intent intent = new Intent();
		intent.putExtra(EXTRA_KEY_CATE_ID, cateId);
		intent.putExtra(EXTRA_KEY_CURRENT_POSITION, currentPosition);
		intent.putExtra(EXTRA_KEY_NEXT_BEGIN_ID, nextBeginId);
		intent.putExtra(EXTRA_KEY_SHARED_MEMORY_TAG_ID, sharedMemoryTagId);
		// -1 is Activity.RESULT_OK; the tag is passed back so the caller can find the same stored
		// list.
		setResult(-1, intent);
	}

	private void initTitleBar() {
	}

	/**
	 * 编辑素材前的登录检查：未登录时打开登录页并返回false
	 */
	public boolean checkLogin() {
		if (LoginCache.isLoggedIn()) {
			return true;
		}
		DeepLinkRouter.openLogin(this);
		return false;
	}

	/**
	 * The time lock is checked first, so a moment locked both ways shows only the comment layout;
	 * true means neither lock is active.
	 */
	public boolean isPreviewMode() {
		if (checkTimeLock()) {
			return false;
		}

		if (checkShareLock()) {
			return false;
		}

		return true;
	}

	private void setupGuideView() {
		ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub);
		final View view = viewStub.inflate();
		// On KitKat and later, the guide is padded by the status and navigation bar heights so its
		// content clears the system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SystemBarTintHelper tintHelper = new SystemBarTintHelper(PreviewActivity.this);
			view.setPadding(0, tintHelper.getConfig().getStatusBarHeight(), 0, tintHelper.getConfig().getNavigationBarHeight());
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceUtils.putBoolean2("sp_key_is_first_start_preview_activity", false);
				view.setVisibility(View.GONE);
			}
		});
		// A horizontal swipe of more than 24 px hides the guide only for this visit, since unlike
		// a tap it saves no preference; returning false lets the tap listener still run.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = (int) event.getX();
						break;
					case MotionEvent.ACTION_UP:
						upX = (int) event.getX();
						if (Math.abs(upX - downX) > 24) {
							view.setVisibility(View.GONE);
						}
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Touch start and end x positions for the guide's swipe check.
	 */
	int downX = 0;
	int upX = 0;

	private boolean checkTimeLock() {
		ArrayList<MomComment> items = pagerAdapter.getItems();
		if (items != null && items.size() > currentPosition) {
			MomComment momComment = items.get(currentPosition);
			if (momComment != null && momComment.tMoment != null) {
				boolean flag = PreferenceUtils.getBoolean(momComment.tMoment.sOldId + momComment.tMoment.lMomId, false);
				// Mask 4 marks a time lock, and it holds until the handler writes the unlock flag;
				// with iLock 6, both this check (6 & 4 = 4) and the share check (6 & 2 = 2) match.
				if ((momComment.tMoment.iLock & 4) != 0
						&& !flag) {
					commentLayout.setVisibility(View.VISIBLE);
					return true;
				}
			}
		}
		return false;
	}

	private boolean checkShareLock() {
		ArrayList<MomComment> items = pagerAdapter.getItems();
		if (items != null && items.size() > currentPosition) {
			MomComment momComment = items.get(currentPosition);
			if (momComment != null && momComment.tMoment != null) {
				boolean flag = PreferenceUtils.getBoolean("material_id_" + momComment.tMoment.sOldId, false);
				// Mask 2 marks a share lock, keyed by sOldId alone, so every moment with the same
				// sOldId unlocks together.
				if ((momComment.tMoment.iLock & 2) != 0
						&& !flag) {
					SocialShare socialShare = new SocialShare();
					socialShare.content = momComment.tMoment.sContent;
					socialShare.title = momComment.tMoment.sShareTitle;
					socialShare.url = momComment.tMoment.sShareUrl;
					// Marks the current fragment as sharing before the share screen opens.
					if (pagerAdapter.getCurrentFragment() instanceof PreviewPagerFragment) {
						((PreviewPagerFragment) pagerAdapter.getCurrentFragment()).isSharing = true;
					}
					ShareUnlockActivity.start(this, socialShare);
					return true;
				}
			}
		}
		return false;
	}

	@Subscribe
	public void onEventMainThread(ShareRspEvent event) {
		if (event == null) {
			return;
		}

		// Only successful shares to QQ Zone or WeChat Moments unlock, and the flag goes to
		// whatever moment is current when the event arrives.
		if (event.platform == ShareSource.QQ_ZONE || event.platform == ShareSource.WEIXIN_MOMENT) {
			if (event.resultCode == ShareRspEvent.ResultCode.SUCCESS) {
				ArrayList<MomComment> items = pagerAdapter.getItems();
				if (items != null && items.size() > currentPosition) {                // 检查数据
					MomComment momComment = items.get(currentPosition);
					if (momComment != null) {
						PreferenceUtils.putBoolean2("material_id_" + momComment.tMoment.sOldId, true);
					}
				}
			}
		}
	}
}
