/*
 * Shows a two-column grid of edge-flash materials and moves each card's button through paying,
 * downloading, unzipping, applying, previewing and cancelling. A tap on a card sets pendingPreview
 * and then clicks that card's progress bar, so both kinds of tap go through onItemChildClick. That
 * method picks one action by checking, in order: purchase need, an active download, whether the
 * material is selected, permission, and whether the files are ready. Downloads report back through
 * the FileLoadingListener callbacks; a finished archive is unzipped on a background task and the
 * result is posted to the UI thread. progressBarSet and downloadProgressMap let those callbacks
 * find the bar bound to a material and restore progress when a view is rebound.
 */
package com.yy.bivideowallpaper.biz.edgeflash.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.duowan.bi.bibaselib.fileloader.FileLoader;
import com.duowan.bi.bibaselib.fileloader.FileLoadingListener;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.Md5Util;
import com.duowan.bi.bibaselib.util.ZipUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.edgeflash.EdgeFlashManager;
import com.yy.bivideowallpaper.biz.edgeflash.EdgeFlashSettings;
import com.yy.bivideowallpaper.biz.edgeflash.bean.EdgeMaterial;
import com.yy.bivideowallpaper.biz.edgeflash.widget.EdgeMaterialDownloadProgressBar;
import com.yy.bivideowallpaper.biz.pay.MaterialPayDialogFragment;
import com.yy.bivideowallpaper.biz.pay.PayController;
import com.yy.bivideowallpaper.biz.user.login.LoginActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.comingshow.ApplyPermissionActivity;
import com.yy.bivideowallpaper.preview.view.PreviewAreaLayout;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.CompareUtil;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class EdgeFlashMaterialListAdapter extends BaseQuickAdapter<EdgeMaterial, BaseViewHolder> implements FileLoadingListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
		MaterialPayDialogFragment.PayMaterialClickListener<EdgeMaterial>, PayController.PayCallback<PayController> {

	/**
	 * Created on the first showPayDialog and reused after that; cancelPay destroys it.
	 */
	private PayController payController;
	/**
	 * Adapter position of the card whose pay dialog was opened; updateState refreshes that item
	 * after a purchase succeeds.
	 */
	private int clickedPosition;

	// 列表项点击时置为true，表示只预览
	private boolean pendingPreview = false;
	// 待应用状态。需要等权限，才能继续下一步动作
	private EdgeMaterialDownloadProgressBar pendingApplyBar = null;

	// 当前使用的进度条
	private EdgeMaterialDownloadProgressBar currentSetBar = null;
	// 正在下载的进度。Map<resource, progress>
	private HashMap<String, Integer> downloadProgressMap = new HashMap<>();

	// 正在显示中的列表项进度条
	private Set<EdgeMaterialDownloadProgressBar> progressBarSet = new HashSet<>();
	/**
	 * Two columns with three 10dp gaps (left, middle, right). For example, a 1080px-wide screen at
	 * density 3 gives 30px gaps, so (1080 - 90) / 2 = 495.
	 */
	private int itemWidth = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(10.0F) * 3) / 2;
	/**
	 * Portrait 9:16 card. The division runs first and truncates: 495 / 9 = 55, then 55 * 16 = 880.
	 */
	private int itemHeight = itemWidth / 9 * 16;
	// 标记页面是否销毁了
	private boolean destroyed = false;

	/**
	 * Registers itself for both child clicks and whole-item clicks, so card taps and button taps
	 * share one code path.
	 */
	public EdgeFlashMaterialListAdapter(){
		super(R.layout.edge_flash_material_list_item);
		setOnItemChildClickListener(this);
		setOnItemClickListener(this);
	}

	// progress bar click
	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// convert registers only material_download_pb as a clickable child, so the view here is
		// always that progress bar.
		final EdgeMaterialDownloadProgressBar progressBar = (EdgeMaterialDownloadProgressBar) view;
		final EdgeMaterial material = progressBar.getMaterial();

		//先判断需不需要付费
		if (mContext instanceof BaseActivity && EdgeFlashSettings.needsPurchase(material)) {
		    // For a paid material, a logged-in user gets the pay dialog and anyone else is sent to
		    // login. Either way the method returns without downloading or applying.
		    if (LoginCache.isLoggedIn()) {
                this.clickedPosition = position;
                showPayDialog((BaseActivity) mContext, material);
            } else {
                LoginActivity.startFrom(mContext, "LoginFromPay");
            }
			return;
        }

		// A resource with an entry in the map is still downloading or unzipping. The entry is
		// cleared in onLoadingFailed, in onDownloadResult, or when the material folder cannot be
		// got, so until then a repeat tap only shows a toast.
		if (downloadProgressMap.containsKey(material.resource)) {
			ToastHelper.showResourceText(R.string.str_loading);
			return;
		}

		// 已在使用中 -> 提示是否取消设置
		if (EdgeFlashSettings.isSelectedMaterial(material)) {
			// pendingPreview is set by onItemClick just before it clicks the bar, and is consumed
			// here.
			if (pendingPreview) {
				// 可能是列表中的预览动作，只是预览
				pendingPreview = false;
				EdgeFlashManager.INSTANCE.justPreview(material);
			} else {
				showCancelDialog(progressBar, material);
			}
		} else if (!EdgeFlashSettings.isFlashAvailable(mContext)) {
			// 没权限 -> 申请权限
			// 先记录待操作的资源
			pendingApplyBar = progressBar;
			// 请求授权
			ApplyPermissionActivity.launchForResult(AppContextUtils.getActivity(mContext), 4, 4);
		}else if (EdgeFlashSettings.isMaterialReady(material)) {
			// 有权限 且 该资源已下载 且 没在使用中
			if (pendingPreview) {
				// 可能是列表中的预览动作，只是预览
				pendingPreview = false;
				EdgeFlashManager.INSTANCE.justPreview(material);
			} else {
				// 可能是设置动作，设置生效
				//先重置内存中的保存的 path、动画类型
				resetCurrentSetBar();

				// resetCurrentSetBar runs first so the card that was current before is relabelled
				// before this card takes over currentSetBar.
				EdgeFlashSettings.saveCurrentMaterial(material);
				// 成为当前保存的样式
				// 使用过的UI显示为已设置
				progressBar.showButtonText(R.string.str_ef_btn_text_cancel_curr_set, true);
				// 设置当前 bar
				currentSetBar = progressBar;
				EdgeFlashManager.INSTANCE.justPreview();

				StatisticsManager.logEventWithContent("EdgeFlashStyleSelect", material.name);

				// 记录待应用的进度条
				pendingApplyBar = progressBar;
				ToastHelper.showResourceText(R.string.str_ef_open_tips);
			}
		} else {
			// 有权限 且 该资源未下载
			File cacheDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.AndrTempCache);
			if (cacheDir == null) {
				// 没有sd卡
				ToastHelper.showWarningRes(R.string.check_sd_card);
				return;
			}

			// The temp file name is the MD5 of the resource, so a given material always maps to
			// the same cache file.
			final File tempFile = new File(cacheDir, Md5Util.md5(material.resource));

			// 移动网络显示下载提示
			if (NetUtils.getNetType() == NetUtils.NetType.MOBILE) {
				// 显示省流量告警弹窗
				showNetworkWarningDialog(mContext, material, tempFile.getAbsolutePath(), progressBar);
			} else {
				// 非移动网络，直接下载
				startDownload(material, tempFile.getAbsolutePath(), progressBar);
			}
		}
	}

	// list click
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Card taps reuse the bar's logic in preview mode. If the branch taken does not clear the
		// flag (paid, loading, permission or download start), it stays set, and onDownloadResult
		// later consumes it by previewing the downloaded material.
		pendingPreview = true;
		view.findViewById(R.id.material_download_pb).performClick();
	}

	@Override
	public void onLoadingComplete(String resource, String path) {
		// Results for resources no longer in the list are ignored.
		final EdgeMaterial material = findMaterial(resource);
		if (material == null) {
			return;
		}
		// Final copies are needed because the background Runnable captures them.
		final String key = resource;
		final String sourcePath = path;
		final File targetFile = EdgeFlashSettings.getMaterialDir(material);
		if (targetFile == null) {
			// 异常情况，sd卡访问不了
			if (!destroyed) {
				downloadProgressMap.remove(material.resource);
				ToastHelper.showWarningRes(R.string.check_sd_card);
			}
			return;
		}

		// 后台解压
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				// Unzipping runs off the UI thread. Any exception counts as a failed download, and
				// both outcomes are passed to onDownloadResult, which hops back to the UI thread.
				try {
					ZipUtil.unzip(sourcePath, targetFile.getAbsolutePath());
					DebugLog.logObject("素材解压成功");
					onDownloadResult(true, key);
				}catch (Exception e) {
					e.printStackTrace();
					onDownloadResult(false, key);
				}
			}
		});
	}

	@Override
	public void onLoadingFailed(String resource, String path) {
		if (destroyed) {
			return;
		}

		EdgeMaterial material = findMaterial(resource);
		if (material == null) {
			return;
		}

		// Removing the entry lets the next tap start a fresh download; the button goes back to the
		// download label.
		downloadProgressMap.remove(material.resource);
		EdgeMaterialDownloadProgressBar progressBar = findProgressBar(material.material_id);
		if (progressBar != null) {
			progressBar.showButtonText(R.string.str_ef_btn_text_loading, false);
		}
	}

	@Override
	public void onLoadingStarted(String url) {
	}

	@Override
	public void onLoadingProgressUpdate(String resource, int progress) {
		// Once the page is destroyed, progress is neither shown nor recorded.
		if (destroyed) {
			return;
		}
		EdgeMaterial material = findMaterial(resource);
		if (material == null) {
			return;
		}
		// The bar may be absent when the card is scrolled off. The progress is still stored so
		// that convert can restore it on rebind.
		EdgeMaterialDownloadProgressBar progressBar = findProgressBar(material.material_id);
		if (progressBar != null) {
			progressBar.setProgress(progress);
		}
		downloadProgressMap.put(resource, progress);
	}

	// 重置以前保存过的bar状态和内存中保存的索引
	private void resetCurrentSetBar() {
		// Relabels the previously current bar as "set" or "download" depending on whether its
		// files are ready. It then also relabels the bar of the saved material, because
		// currentSetBar may be null or may be a recycled view showing a different item.
		if (currentSetBar != null) {
			if (EdgeFlashSettings.isMaterialReady(currentSetBar.getMaterial())) {
				currentSetBar.showButtonText(R.string.str_edge_material_set, false);
			} else {
				currentSetBar.showButtonText(R.string.str_ef_btn_text_loading, false);
			}
			currentSetBar = null;
		}
		EdgeMaterial savedMaterial = EdgeFlashSettings.getCurrentMaterial();
		if (savedMaterial == null) {
			DebugLog.logObject("save style is null");
			return;
		}
		DebugLog.logObject(savedMaterial.material_id);
		//由于只保存了material，这里再去找一次
		EdgeMaterialDownloadProgressBar progressBar = findProgressBar(savedMaterial.material_id);
		if (progressBar != null) {
			progressBar.showButtonText(R.string.str_edge_material_set, false);
		}
	}

	/**
	 * Destroys the controller if one was created; does nothing before the first pay dialog.
	 */
	public void cancelPay() {
		if (payController != null) {
			payController.destroy();
		}
	}

	/**
	 * Linear search over bound bars, returning the first whose current material matches, or null.
	 * Recycled views are rebound with setMaterial, so a match reflects the card's current item.
	 */
	private EdgeMaterialDownloadProgressBar findProgressBar(String material_id) {
		for (EdgeMaterialDownloadProgressBar progressBar : progressBarSet) {
			if (progressBar.matchesMaterialId(material_id))
				return progressBar;
		}
		return null;
	}

	public void setDestroyed(boolean b) {
		destroyed = b;
	}

	@Override
	protected void convert(BaseViewHolder helper, EdgeMaterial item) {
		// Called for every bind, including recycled views, so each piece of view state is set on
		// every call.
		SimpleDraweeView coverSdv = helper.getView(R.id.cover_sdv);
		SimpleDraweeView vipIcon = helper.getView(R.id.edge_flash_vip_icon);
		// 先显示占位图，再加载封面
		FrescoImageLoader.loadResImage(coverSdv, R.drawable.main_deault_loading_gray);
		FrescoImageLoader.loadImage(coverSdv, item.cover);

		EdgeMaterialDownloadProgressBar progressBar = helper.getView(R.id.material_download_pb);
		DebugLog.logObject("progressBar code: " + progressBar.hashCode());
		// A HashSet keeps a reused bar only once, so the set grows with created views, not with
		// binds.
		progressBarSet.add(progressBar);
		DebugLog.logObject(progressBarSet.size());
		// Routes taps on the bar to onItemChildClick.
		helper.addOnClickListener(R.id.material_download_pb);
		progressBar.setMaterial(item);
		RelativeLayout itemLayout = helper.getView(R.id.item_layout);

		// 复用情况，要重置预览控件状态
		if (EdgeFlashSettings.isSelectedMaterial(item)) {
			// 正在预览中
			progressBar.showButtonText(R.string.str_ef_btn_text_cancel_curr_set, true);
			// 记录当前设置控件
			currentSetBar = progressBar;
		} else if (EdgeFlashSettings.isMaterialReady(item)) {
			//已经下载过
			progressBar.showButtonText(R.string.str_edge_material_set, false);
		} else if (EdgeFlashSettings.needsPurchase(item)) {
			// The branches are checked in priority order: selected, then downloaded, then paid. So
			// a paid material that is already downloaded shows the "set" label, not the paid
			// label.
			progressBar.showButtonText(R.string.fared_use, false);
        } else {
			progressBar.showButtonText(R.string.str_ef_btn_text_loading, false);
		}

		// 复用情况，要重新设置进度
		if (downloadProgressMap.containsKey(item.resource)) {
			DebugLog.logObject("复用情况，有下载进度");
			// Saved progress from an ongoing download overrides the label chosen above when a
			// recycled view shows that material.
			progressBar.setProgress(downloadProgressMap.get(item.resource));
		}

		// 是否显示vip
		if (item.iHonor > 0) {
			// A positive iHonor shows the animated VIP badge from the app assets; otherwise the
			// badge is hidden.
			vipIcon.setVisibility(View.VISIBLE);
			FrescoImageLoader.loadImage(vipIcon, "asset://com.yy.bivideowallpaper/edge_material_vip_icon.gif");
		} else {
			vipIcon.setVisibility(View.GONE);
		}

		// 设置卡片宽高
		ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
		// The computed size is applied on every bind, overriding the size from the layout file.
		params.width = itemWidth;
		params.height = itemHeight;
		itemLayout.setLayoutParams(params);
	}

	/**
	 * isMaterialReady is checked again because this can run later, from the network warning dialog.
	 */
	private void startDownload(EdgeMaterial material, String tempFilePath, EdgeMaterialDownloadProgressBar progressBar) {
		if (EdgeFlashSettings.isMaterialReady(material)) {
			progressBar.showButtonText(R.string.str_edge_material_set, false);
		} else {
			StatisticsManager.onEvent("EdgeFlashDownloadEvent");
			// Seeding the map with 0 marks the download as active at once, so taps made before the
			// first progress callback get the loading toast instead of a second download.
			downloadProgressMap.put(material.resource, 0);
			progressBar.setProgress(0);
			// The adapter is the listener, so the results arrive in onLoadingProgressUpdate,
			// onLoadingComplete and onLoadingFailed.
			FileLoader.instance.downloadFile(tempFilePath, material.resource, true, true, this);
		}
	}

	// 省流量告警弹窗
	private void showNetworkWarningDialog(Context context, final EdgeMaterial material, final String tempFilePath, final EdgeMaterialDownloadProgressBar progressBar) {
		BiAlertDialog alertDialog = new BiAlertDialog(AppContextUtils.getActivity(context));
		alertDialog.setTitle(R.string.data_network_continue_download_tip)
		           .setCancelText(R.string.cancel_download).setOkText(R.string.continue_download)
				.setCancelTextColor(0xff999999).setOkTextColor(0xff333333);
		alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Button value 1 (continue) starts the download. Any other value turns off
				// data-network video in PreviewAreaLayout, and the dialog is dismissed in both
				// cases.
				if (which == 1) {
					startDownload(material, tempFilePath, progressBar);
				} else {
					PreviewAreaLayout.setVideoDataNetAllowed(false);
				}
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	// 资源下载结果
	private void onDownloadResult(boolean success, final String resource) {
		// Called from the unzip task's background thread, so UI and map changes are posted to the
		// UI thread.
		TaskExecutor.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					DebugLog.logObject("界面销毁了");
					return;
				}
				// The entry is cleared on both success and failure, so the material can be tapped
				// again.
				downloadProgressMap.remove(resource);
				EdgeMaterial material = findMaterial(resource);
				EdgeMaterialDownloadProgressBar progressBar = material != null ? findProgressBar(material.material_id) : null;
				// Nothing is updated if the card isn't bound. On success, a pending preview plays
				// the material and clears the flag; both success branches show the "set" label.
				if (progressBar != null && material != null) {
					if (success) {
						// 资源下载成功
						if (pendingPreview) {
							// 立即设置过
							progressBar.showButtonText(R.string.str_edge_material_set, false);
							EdgeFlashManager.INSTANCE.justPreview(material);
							pendingPreview = false;
						} else {
							// 只是下载
							progressBar.showButtonText(R.string.str_edge_material_set, false);
						}
					} else {
						// On failure, the button returns to the download label and a warning toast
						// is shown.
						progressBar.showButtonText(R.string.str_ef_btn_text_loading, false);
						ToastHelper.showWarningRes(R.string.no_data);
					}
				}
			}
		});
	}

	/**
	 * Scans the list in order and returns the first item with an equal resource, or null. The
	 * resource argument must not be null.
	 */
	private EdgeMaterial findMaterial(String resource) {
		EdgeMaterial result = null;
		for (int i = 0; i < getItemCount(); i++) {
			if (getItem(i) != null) {
				if (resource.equals(getItem(i).resource)) {
					result = getItem(i);
					break;
				}
			}
		}
		return result;
	}

	// 显示终止设置Dialog. 确定 会取消设置
	private void showCancelDialog(final EdgeMaterialDownloadProgressBar progressBar, final EdgeMaterial material) {
		BiAlertDialog alertDialog = new BiAlertDialog(AppContextUtils.getActivity(mContext));
		alertDialog.setMessage(R.string.str_ef_dialog_cancel_message)
				.setCancelText(R.string.str_no).setOkText(R.string.str_yes)
				.setOkTextColor(0xff262626).setCancelTextColor(0xff262626);
		alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is closed before acting. Only button value 1 (yes) relabels the card
				// and clears the saved material.
				dialog.cancel();
				if (which == 1) {
					progressBar.showButtonText(R.string.str_edge_material_set, false);
					EdgeFlashSettings.clearMaterial();

					StatisticsManager.logEventWithContent("EdgeFlashStyleUnselect", material.name);

					ToastHelper.showResourceText(R.string.str_ef_close_tips);
				}
			}
		});
		alertDialog.show();
	}

	/**
	 * Replays the click saved while waiting for permission, so the same checks in onItemChildClick
	 * run again now. It is cleared afterwards, so a second call does nothing.
	 */
	public void resumePendingApply() {
		if (pendingApplyBar != null) {
			pendingApplyBar.performClick();
			pendingApplyBar = null;
		}
	}

	/**
	 * The callback is set and WeChat is registered on every call, even when the controller is
	 * reused. The material goes to the dialog as a Serializable argument.
	 */
	public void showPayDialog(BaseActivity mActivity, EdgeMaterial material) {
		if (payController == null) payController = new PayController(mContext);
		payController.setCallback(this);
		payController.registerWeChat();
		Bundle arg = new Bundle();
		arg.putSerializable("arg_edge_flash_material", material);
		MaterialPayDialogFragment dialogFragment = new MaterialPayDialogFragment();
		dialogFragment.setArguments(arg);
		dialogFragment.setPayClickListener(this);
		dialogFragment.show(mActivity, "MaterialPayDialogFragment");
	}

	@Override
	public void onPayClick(EdgeMaterial data, int payType, long goodId) {
		// The material name is set as extra data only when isSameTarget holds for this good and
		// pay type. Otherwise it is set to null, so a name from an earlier order is not carried
		// over.
		if (data != null && CompareUtil.isSameTarget(String.valueOf(goodId), payType)) {
			payController.setExtraData(data.name);
		} else {
			payController.setExtraData(null);
		}
		payController.setGoods(payType, goodId);
		payController.createOrder(payType, goodId);
	}

	@Override
	public void payStart(PayController controller) {
		// The progress view is shown only when the context is a BaseActivity; payEnd hides it
		// under the same check.
		if (mContext instanceof BaseActivity) {
			((BaseActivity) mContext).showProgressView();
		}
	}

	@Override
	public void payEnd(PayController controller) {
		if (mContext instanceof BaseActivity) {
			((BaseActivity) mContext).hideProgressView();
		}
	}

	@Override
	public void updateState(PayController controller, boolean ret) {
		// After a successful purchase where isSameTarget is false, the clicked card is rebound so
		// that convert picks its label again.
		if (ret && controller != null && !CompareUtil.isSameTarget(String.valueOf(controller.getGoodId()), controller.getPayType())) {
			notifyItemChanged(clickedPosition);
		}
	}
}
