/*
 * Settings screen for automatic wallpaper switching: it shows and edits the switch frequency,
 * source label, main toggle and two sub-switches, persists each through PreferenceUtils and posts
 * MaterialListEvent so other components react. Turning the main toggle on while
 * WallpaperUtils.isModeOneActive is true first runs two CacheScanTask jobs, one per cache type,
 * that fill a shared list and count completions on a shared AtomicInteger. Whichever job finishes
 * second sorts the results newest first and hands them to onMaterialsLoaded on the UI thread,
 * which flips the toggle on. The loading flag blocks a second scan while one runs, and onDestroy
 * cancels both task handles.
 */
package com.yy.bivideowallpaper.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.SelectedCateRecord;
import com.yy.bivideowallpaper.biz.user.SwitchVideoSrcTask;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.ebevent.MaterialListEvent;
import com.yy.bivideowallpaper.ebevent.NoteEvent;
import com.yy.bivideowallpaper.ebevent.TextEvent;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.preview.view.DesktopDownloadProgressBar;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.BottomPopMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class AutoSwitchWallpaperActivity extends BaseActivity implements View.OnClickListener {
	private TextView srcText;
	private TextView freqText;
	private View srcItem;
	private View freqItem;
	private View backDesktopItem;
	private View shakeItem;
	private ImageView toggleImage;
	private ImageView backDesktopSwitch;
	private ImageView shakeSwitch;
	private View redDot;
	private View loadingProgressView;

	/**
	 * Binds every view the other methods use and styles the status bar; it always returns true.
	 */
	@Override
	public boolean validateArguments(Bundle savedInstanceState) {
		setContentView(R.layout.auto_switch_wallpaper_activity);
		setTitle(R.string.auto_switch_wallpaper_text);

		freqText = (TextView) findViewAs(R.id.switch_freq_tv);
		srcText = (TextView) findViewAs(R.id.switch_src_tv);
		freqItem = findViewAs(R.id.switch_freq_item);
		srcItem = findViewAs(R.id.switch_src_item);
		backDesktopItem = findViewAs(R.id.switch_back_desktop_item);
		shakeItem = findViewAs(R.id.switch_shake_one_shake_item);
		toggleImage = (ImageView)  findViewAs(R.id.switch_toggle_iv);
		loadingProgressView = findViewAs(R.id.loading_pb);
		redDot = findViewAs(R.id.setting_icon_red_dot);
		backDesktopSwitch = (ImageView) findViewAs(R.id.back_desktop_switch_selected);
		shakeSwitch = (ImageView) findViewAs(R.id.shake_one_shake_switch_selected);

		applyStatusBar(true, true);
		return true;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// A missing preference defaults to the per-day text, so the first branch matches; a stored
		// value equal to neither option leaves the label as the layout set it.
		if(getString(R.string.switch_freq_per_day).equals(PreferenceUtils.getStringRes(R.string.pref_key_wallpaper_switch_freq, getString(R.string.switch_freq_per_day)))){
			freqText.setText(R.string.switch_freq_per_day);
		}else if(getString(R.string.switch_freq_per_hour).equals(PreferenceUtils.getStringRes(R.string.pref_key_wallpaper_switch_freq, getString(R.string.switch_freq_per_day)))){
			freqText.setText(R.string.switch_freq_per_hour);
		}

		// onResume replaces this label with the stored source record each time the screen resumes.
		srcText.setText(R.string.switch_src_my_download);

		// The main toggle counts as on when never stored, and the sub-controls follow its state.
		if(PreferenceUtils.getBooleanRes(R.string.pref_key_wallpaper_switch_toggle, true)){
			toggleImage.setImageResource(R.drawable.wallpaper_switch_toggle_on);
			setControlsEnabled(true);
		} else {
			toggleImage.setImageResource(R.drawable.wallpaper_switch_toggle_off);
			setControlsEnabled(false);
		}

		// May prompt at once when the toggle is on and the download cache is nearly empty; see
		// shouldShowDownloadTip.
		showDownloadTipIfNeeded();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 11 that carries data updates the source label, using
		// its ext_switch_src_txt extra.
		if(requestCode == 11 && resultCode == Activity.RESULT_OK && data != null){
			srcText.setText(data.getStringExtra("ext_switch_src_txt"));
		}
	}

	@Override
	public void onDataReady(Bundle savedInstanceState) {
		freqItem.setOnClickListener(this);
		toggleImage.setOnClickListener(this);
		srcItem.setOnClickListener(this);
		backDesktopItem.setOnClickListener(this);
		shakeItem.setOnClickListener(this);
		backDesktopSwitch.setOnClickListener(this);
		shakeSwitch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.switch_freq_item:
				if(freqText.getText()!=null){
					showFreqMenu(freqText.getText().toString().trim());
				}
				break;
			// isEnable is the requested new state, the inverse of the stored toggle value.
			case R.id.switch_toggle_iv:
				// 加载数据,判断开关的开启
				boolean isEnable = !PreferenceUtils.getBooleanRes(R.string.pref_key_wallpaper_switch_toggle, true);
				if(isEnable){
					// With mode one active, the toggle turns on only after the cache scan
					// completes, in onMaterialsLoaded; until then the toggle image is disabled.
					if(WallpaperUtils.isModeOneActive(this)){
						startCacheScan();
					} else{
						applyToggle(true);
					}
				} else{
					// Turning off is immediate and posts MaterialListEvent(false, null).
					applyToggle(false);
					EventBus.getDefault().post(new MaterialListEvent(false, null));
				}
				// Logs the requested state, even when turning on still waits for a scan.
				StatisticsManager.logEventWithContent("SwitchWallpaperToggle", isEnable?"on":"off");
				break;
			case R.id.switch_src_item:
				SelectSwitchSrcActivity.start(this);
				break;
			// A tap on either the row or its switch image flips the same back-to-desktop setting;
			// the shake cases below work the same way.
			case R.id.switch_back_desktop_item:
			case R.id.back_desktop_switch_selected:
				toggleBackDesktop();
				break;
			case R.id.switch_shake_one_shake_item:
			case R.id.shake_one_shake_switch_selected:
				toggleShake();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Either handle may be null when no scan was ever started.
		if(videoTask != null){
			try{
			videoTask.cancel(true);
			} catch(Exception e){

			}
		}
		if(editedVideoTask != null) {
			editedVideoTask.cancel(true);
		}
	}

	/**
	 * Offers the two frequency strings with the current label preselected. The chosen string
	 * itself is stored as the preference, so initData compares against these same resource
	 * strings.
	 */
	private void showFreqMenu(final String curText) {
		final BottomPopMenu menu = new BottomPopMenu();
		menu.setItems(new String[] {getString(R.string.switch_freq_per_day), getString(R.string.switch_freq_per_hour)});
		menu.setSelectedValue(curText);
		menu.setListener(new BottomPopMenu.OnMenuItemSelectListener() {
			@Override
			public void onItemSelect(View v, String selectedValue) {
				// Each recognised choice is saved, shown and announced with
				// MaterialListEvent(true, null); an empty selection only dismisses the menu.
				if(!TextUtils.isEmpty(selectedValue)){
					if(selectedValue.equals(getString(R.string.switch_freq_per_day))){
						PreferenceUtils.putStringRes(R.string.pref_key_wallpaper_switch_freq, getString(R.string.switch_freq_per_day));
						freqText.setText(R.string.switch_freq_per_day);
						// 发通知
						EventBus.getDefault().post(new MaterialListEvent(true, null));
					}else if(selectedValue.equals(getString(R.string.switch_freq_per_hour))){
						PreferenceUtils.putStringRes(R.string.pref_key_wallpaper_switch_freq, getString(R.string.switch_freq_per_hour));
						freqText.setText(R.string.switch_freq_per_hour);
						EventBus.getDefault().post(new MaterialListEvent(true, null));
					}
					StatisticsManager.logEventWithContent("SwitchWallpaperFreqSelected", selectedValue);
				}

				menu.dismiss();
			}
		});
		menu.showInActivity(this, "SwitchFreqMenu");
	}

	/**
	 * True only when the toggle is on, the selected categories are exactly one record with iType
	 * -100, and the wallpaper video cache directory exists with at most two entries. For example,
	 * one such record and a directory holding 2 files gives true, while 3 files or a second record
	 * gives false.
	 */
	private boolean shouldShowDownloadTip(){
		if(PreferenceUtils.getBooleanRes(R.string.pref_key_wallpaper_switch_toggle, true)){
			ArrayList<SelectedCateRecord> list = SwitchVideoSrcTask.loadSelectedCates();
			if(list != null && list.size() == 1 && list.get(0).iType == -100){
				File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO);
				if(dir != null && dir.exists( )){
					if(dir.listFiles().length <= 2){
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Does nothing while a scan is running; otherwise it shows progress, blocks the toggle and
	 * starts one scan per cache type.
	 */
	private void startCacheScan(){

	    // 扫描缓存目录
		if(loading == false){
			toggleImage.setEnabled(false);
			loadingProgressView.setVisibility(View.VISIBLE);
			loading = true;
			// Each scan gets a fresh counter and list shared by its two tasks, so counts and
			// results from an earlier scan cannot mix in.
			finishedCount = new AtomicInteger(0);
			materialItems = new CopyOnWriteArrayList<MaterialItem>();
            videoTask = TaskExecutor.execute(new CacheScanTask(this, finishedCount, AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO,
                    materialItems));
            editedVideoTask = TaskExecutor.execute(new CacheScanTask(this, finishedCount,
                    AppCacheFileUtil.CacheFileType.WALLPAPER_EDITED_VIDEO, materialItems));
		}
	}
	/**
	 * Runs on the UI thread after both scans finish; it turns the toggle on, notifies listeners,
	 * and undoes what startCacheScan set up so the toggle can be tapped again.
	 */
	private void onMaterialsLoaded(List<MaterialItem> list){
        applyToggle(true);
        EventBus.getDefault().post(new MaterialListEvent(true, null));
        loading = false;
        loadingProgressView.setVisibility(View.GONE);
        toggleImage.setEnabled(true);
    }

	/**
	 * Any stored back-to-desktop state greater than BACK_DESKTOP_SWITCH_OFF shows as selected; the
	 * shake switch shows selected when its preference was never stored.
	 */
	private void refreshSwitchStates(){
		int bgDesktopSwitchState = PreferenceUtils.getIntRes(R.string.pref_key_back_desktop_switch_state, AppConstants.BACK_DESKTOP_SWITCH_OFF);

		if(AppConstants.BACK_DESKTOP_SWITCH_OFF < bgDesktopSwitchState){
			backDesktopSwitch.setSelected(true);
		} else {
			backDesktopSwitch.setSelected(false);
		}

		if(PreferenceUtils.getBooleanRes(R.string.pref_key_shake_one_shake_switch, true)){
			shakeSwitch.setSelected(true);
		} else {
			shakeSwitch.setSelected(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The red dot shows until its preference is stored as false.
		if(PreferenceUtils.getBooleanRes(R.string.pref_key_video_src_switch_red_dot,true)){
			redDot.setVisibility(View.VISIBLE);
		}else{
			redDot.setVisibility(View.GONE);
		}
		// Falls back to the default category text when no source record was saved.
		srcText.setText(PreferenceUtils.getStringRes(R.string.pref_key_select_switch_src_cates_record, getString(R.string.switch_src_default_cate)));
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, AutoSwitchWallpaperActivity.class));
	}

	/**
	 * Orders items by lastModifyTime, newest first: times 200 and 100 sort as 200, then 100. A
	 * null on either side compares as equal.
	 */
	private static class ModifyTimeDescComparator implements Comparator<MaterialItem> {
		@Override
		public int compare(MaterialItem lhs, MaterialItem rhs) {
			if(lhs == null || rhs == null){
				return 0;
			}else{
				if(lhs.lastModifyTime < rhs.lastModifyTime){
					return 1;
				} else if(lhs.lastModifyTime > rhs.lastModifyTime){
					return -1;
				}else{
					return 0;
				}
			}
		}
	}
	/**
	 * Set by startCacheScan and cleared by onMaterialsLoaded, so only one scan can run at a time.
	 */
	private boolean loading;
	/**
	 * Number of scan tasks that have finished; the task that raises it to 2 delivers the results.
	 */
	private AtomicInteger finishedCount;
	/**
	 * Handles for the two scan tasks, kept so onDestroy can cancel them.
	 */
	private TaskExecutor.TaskHandle videoTask;
	private TaskExecutor.TaskHandle editedVideoTask;
	/**
	 * Collects items from both scan tasks; as a copy-on-write list, both worker threads can add to
	 * it without extra locking.
	 */
	private CopyOnWriteArrayList<MaterialItem> materialItems;
	/**
	 * Scans one cache directory on a worker thread and adds its matching files to the shared list;
	 * it reaches the activity only through get(), which is checked for null before results are
	 * delivered.
	 */
	private static class CacheScanTask extends WeakHolder<AutoSwitchWallpaperActivity> implements Runnable{
        final AtomicInteger counter;
		final CopyOnWriteArrayList<MaterialItem> sharedList;
        final AppCacheFileUtil.CacheFileType cacheType;

        public CacheScanTask(AutoSwitchWallpaperActivity holder, AtomicInteger counter,AppCacheFileUtil.CacheFileType cacheFileType, CopyOnWriteArrayList<MaterialItem> sharedList) {
            super(holder);
            this.counter = counter;
            this.sharedList = sharedList;
            this.cacheType = cacheFileType;
        }

        /**
         * Returns an empty list when the directory is null or missing, and null if listing or
         * probing throws. A file is kept only when DesktopDownloadProgressBar.extractMomIdFromFile
         * gives a non-null value for its path; each kept item stores that path as videoUrl, along
         * with the file's modification time.
         */
        List<MaterialItem> scanCacheDir(File dir){
            try {
                List<MaterialItem> list = new ArrayList<MaterialItem>();
                if(dir == null || dir.exists() == false){
                    return list;
                }
                File[] filesInCacheDir = dir.listFiles();
                for(File file : filesInCacheDir){
                    if(DesktopDownloadProgressBar.extractMomIdFromFile(file.getAbsolutePath())!=null){
                        MaterialItem item = new MaterialItem();
                        item.lastModifyTime = file.lastModified();
                        item.videoUrl = file.getAbsolutePath();
                        list.add(item);
                    }
                }
                return list;
            } catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void run() {
			// With no cache type, the task returns at once and adds nothing.
			if(cacheType == null){
				return;
			}

			List<MaterialItem> m = scanCacheDir(AppCacheFileUtil.getCacheDir(cacheType));
			if(m != null){
				sharedList.addAll(m);
			}

			// Results are added before counting, so the task that sees sum 2 also sees the other
			// task's additions; incrementAndGet returns a distinct value to each task, so only one
			// task delivers.
			int sum = counter.incrementAndGet();
            synchronized (counter){
                if(sum==2){
                    // Sorts a copy, leaving the shared list unchanged.
                    List<MaterialItem> sorted = new ArrayList<MaterialItem>(sharedList);

                    Collections.sort(sorted, new ModifyTimeDescComparator());
                    DebugLog.logObject(sorted);
					// 主线程中通知扫描完成
					TaskExecutor.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Results are delivered only if get() still returns the activity when
							// this runs on the UI thread.
							if(get()!=null){
								get().onMaterialsLoaded(sorted);
							}
						}
					});
                }
            }
        }
    }

	/**
	 * Asks the user to go and download wallpapers when shouldShowDownloadTip holds, and records
	 * that the tip was shown.
	 */
	private void showDownloadTipIfNeeded(){
		if(shouldShowDownloadTip()){
			BiAlertDialog dialog = new BiAlertDialog(this);
			dialog.setTitleText(R.string.str_download_switch_tip)
					.setCancelText(R.string.btn_cancel)
					.setOkText(R.string.btn_ok)
					.setCancelTextColor(0xFF333333)
					.setOkTextColor(0xFF333333);
			dialog.setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// For which == 1 it posts events pointing at the home tab and closes this
					// screen; every button then dismisses the dialog.
					if(which == 1){
						EventBus.getDefault().post(new TextEvent("tab_home"));
						EventBus.getDefault().post(new NoteEvent("100"));
						finish();
					}
					dialog.dismiss();
				}
			});
			dialog.show();
			StatisticsManager.onEvent("DownloadSwitchTipShow");
		}
	}

	private void toggleBackDesktop(){
		int bgDesktopSwitchState = PreferenceUtils.getIntRes(R.string.pref_key_back_desktop_switch_state, AppConstants.BACK_DESKTOP_SWITCH_OFF);
		// Turning on is requested when the stored state is at most BACK_DESKTOP_SWITCH_OFF, which
		// includes the case where the preference was never stored.
		boolean isStartRequested = AppConstants.BACK_DESKTOP_SWITCH_OFF >= bgDesktopSwitchState;
		// 判断开关状态
		if(isStartRequested) {
			// 打开开关
			backDesktopSwitch.setSelected(true);
			// The on value stored depends on whether wallpaper mode one is active, and only
			// turning on posts MaterialListEvent(false, null).
			if(WallpaperUtils.isModeOneActive(this)){
				PreferenceUtils.putIntRes(R.string.pref_key_back_desktop_switch_state, AppConstants.BACK_DESKTOP_SWITCH_ON_MODE_ONE);
			} else {
				PreferenceUtils.putIntRes(R.string.pref_key_back_desktop_switch_state, AppConstants.BACK_DESKTOP_SWITCH_ON);
			}
			EventBus.getDefault().post(new MaterialListEvent(false, null));
		} else{
			backDesktopSwitch.setSelected(false);
			PreferenceUtils.putIntRes(R.string.pref_key_back_desktop_switch_state, AppConstants.BACK_DESKTOP_SWITCH_OFF);
		}
	}

	/**
	 * Flips the shake preference; a value that was never stored counts as on, so the first tap
	 * turns it off.
	 */
	private void toggleShake(){
		if(PreferenceUtils.getBooleanRes(R.string.pref_key_shake_one_shake_switch, true) == false) {
			// 打开开关
			shakeSwitch.setSelected(true);
			PreferenceUtils.putBooleanRes(R.string.pref_key_shake_one_shake_switch, true);
		} else {
			// 关闭开关
			shakeSwitch.setSelected(false);
			PreferenceUtils.putBooleanRes(R.string.pref_key_shake_one_shake_switch, false);
		}
	}

	/**
	 * Enabling restores the sub-switch highlights from preferences; disabling only clears the
	 * highlights and leaves the stored sub-switch settings unchanged.
	 */
	private void setControlsEnabled(boolean enabled){
		freqText.setEnabled(enabled);
		srcText.setEnabled(enabled);
		freqItem.setEnabled(enabled);
		srcItem.setEnabled(enabled);
		backDesktopItem.setEnabled(enabled);
		shakeItem.setEnabled(enabled);
		backDesktopSwitch.setEnabled(enabled);
		shakeSwitch.setEnabled(enabled);
		if(enabled){
			refreshSwitchStates();
		}else{
			backDesktopSwitch.setSelected(false);
			shakeSwitch.setSelected(false);
		}
	}

	private void applyToggle(boolean enabled){
		if(enabled) {
			toggleImage.setImageResource(R.drawable.wallpaper_switch_toggle_on);
		} else {
			toggleImage.setImageResource(R.drawable.wallpaper_switch_toggle_off);
		}
		setControlsEnabled(enabled);
		// Saved before showDownloadTipIfNeeded because shouldShowDownloadTip reads this
		// preference; saving afterwards would skip the tip when turning on.
		PreferenceUtils.putBooleanRes(R.string.pref_key_wallpaper_switch_toggle, enabled);
		if(enabled){
			showDownloadTipIfNeeded();
		}
	}
}
