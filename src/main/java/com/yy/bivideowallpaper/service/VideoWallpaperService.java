/*
 * Runs a live wallpaper whose engine is chosen from the stored wallpaper mode. The fallback
 * WallpaperEngine either plays a looping video on the wallpaper surface through a MediaPlayer
 * (mode one) or shows a camera preview (any other mode that reaches it). Visibility, screen
 * on/off, user-present, phone-call broadcasts and EventBus events all pass through isPlayable()
 * before they play, resume, pause or mute. The current video path lives in preferences and is read
 * back by playVideo() on every call. The shared switchVideoList of downloaded clip paths is filled
 * by UserListEvent, trimmed by other events, and walked by switchVideo() when a shake, a timer or
 * an event posts a DelayedSwitchTask.
 */
package com.yy.bivideowallpaper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.datetime.service.DateTimeWallPaperService;
import com.yy.bivideowallpaper.biz.liquid.service.LiquidWallpaperService;
import com.yy.bivideowallpaper.biz.magicfluids.FluidsWallpaperService;
import com.yy.bivideowallpaper.biz.parallax.ParallaxGLWallpaperService;
import com.yy.bivideowallpaper.biz.user.SelectedCateRecord;
import com.yy.bivideowallpaper.biz.user.SwitchVideoSrcTask;
import com.yy.bivideowallpaper.biz.user.TextTag;
import com.yy.bivideowallpaper.common.Constant;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.ebevent.CateRecordEvent;
import com.yy.bivideowallpaper.ebevent.ConfigEvent;
import com.yy.bivideowallpaper.ebevent.ErrorEvent;
import com.yy.bivideowallpaper.ebevent.FlagCountEvent;
import com.yy.bivideowallpaper.ebevent.FlagEvent;
import com.yy.bivideowallpaper.ebevent.IntEvent;
import com.yy.bivideowallpaper.ebevent.LockLayoutResumeEvent;
import com.yy.bivideowallpaper.ebevent.LogoutEvent;
import com.yy.bivideowallpaper.ebevent.MapEvent;
import com.yy.bivideowallpaper.ebevent.MaterialResetEvent;
import com.yy.bivideowallpaper.ebevent.MaterialSelectEvent;
import com.yy.bivideowallpaper.ebevent.RetryEvent;
import com.yy.bivideowallpaper.ebevent.ShowEvent;
import com.yy.bivideowallpaper.ebevent.SwitchToggleEvent;
import com.yy.bivideowallpaper.ebevent.UpdateEvent;
import com.yy.bivideowallpaper.ebevent.UserListEvent;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.request.ReportEventTask;
import com.yy.bivideowallpaper.preview.DesktopPreviewActivity;
import com.yy.bivideowallpaper.statistics.AdExposureReporter;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.FloatWindowPermissionHelper;
import com.yy.bivideowallpaper.util.PackageUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.duowan.bi.bibaselib.util.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The service-level fields are shared by every engine this service builds, so a later engine's
 * initPlayer() replaces the list the earlier one used.
 */
public class VideoWallpaperService extends DateTimeWallPaperService {
	/**
	 * Candidate clips as TextTag entries: text holds a file path and code holds a category type.
	 * Code -100 marks the user's own current wallpaper, and the removal paths never delete that
	 * file. The list stays null until initPlayer() or the fallback branch in playVideo() creates
	 * it.
	 */
	private ArrayList<TextTag> switchVideoList;
	/**
	 * Assigned in onCreateEngine() before any engine is built, because the WallpaperEngine
	 * constructor passes it to ScreenListener.
	 */
	private Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// Paired in name with ReportEventTask.reportUseTime() in onDestroy().
		ReportEventTask.recordCreateTime();
		PackageUtils.notifyIfEnabled(this,
				"autoStartOtherInService");
		AdExposureReporter.onEvent("WallpaperServiceCreate");
		DebugLog.logObject("VideoWallpaperService_ onCreate");
	}

	@Override
	public Engine onCreateEngine() {
		// Must come first: the WallpaperEngine constructor reads context during construction.
		context = this;
		// Modes are tested in this order and the first match wins. Any mode not listed, including
		// mode one, gets WallpaperEngine. The choice is made only when an engine is created, so a
		// mode change takes effect with the next engine.
		if (WallpaperUtils.isModeThreeSelected()) {
			return new ParallaxGLWallpaperService.GLParallaxEngine();
		} else if (WallpaperUtils.isModeFourSelected()) {
			return new LiquidWallpaperService.LiquidWallpaperEngine();
		} else if (WallpaperUtils.isModeFiveSelected()) {
			return new DateTimeWallPaperService.DateTimeWallpaperEngine();
		} else if (WallpaperUtils.isModeSevenSelected()) {
			return new FluidsWallpaperService.FluidsWallpaperEngine();
		} else {
			return new WallpaperEngine();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.logObject("VideoWallpaperService_ onDestroy");
		ReportEventTask.reportUseTime();
		// switchVideoList may still be null here if no engine ever ran initPlayer(); it is passed
		// as-is.
		SwitchVideoSrcTask.getInstance().cancelAllLoading();
		SwitchVideoSrcTask.getInstance().deleteStaleVideos(switchVideoList);
		AdExposureReporter.onEvent("WallpaperServiceDestroy");
	}

	/**
	 * Returns null when nothing is stored; playVideo() then falls back to DEFAULT_VIDEO_PATH.
	 */
	public static String getWallpaperVideoPath() {
		return PreferenceUtils.getStringRes(
				R.string.pref_key_wallpaper_video_path, null);
	}

	public static boolean shouldPlayWithSound() {
		return WallpaperUtils.isWallpaperVolumeOn();
	}

	public static void setSoundEnabled(boolean toggleOn) {
		WallpaperUtils.setWallpaperVolumeOn(toggleOn);
	}

	public static boolean isDoubleTapWatchEnabled() {
		// Defaults to true when the preference has never been written.
		return PreferenceUtils.getBooleanRes(
				R.string.pref_key_double_click_watch_video_switch, true);
	}

	public static void setWallpaperVideoPath(String videoPath) {
		PreferenceUtils.putStringRes(R.string.pref_key_wallpaper_video_path,
				videoPath);
	}

	/**
	 * initPlayer() registers this engine as the player's prepared and seek-complete listener, and
	 * as its completion listener only when looping is disabled. onError and onInfo only log.
	 */
	public class WallpaperEngine extends Engine implements
			ScreenListener.ScreenStateListener, MediaPlayer.OnSeekCompleteListener,
			MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
			MediaPlayer.OnCompletionListener {
		private GestureDetector gestureDetector;
		private ShakeSensorListener shakeListener;
		private SensorManager sensorManager;
		/**
		 * Volatile because releasePlayer() nulls it while event handlers, broadcast callbacks and
		 * sensor callbacks test it.
		 */
		private volatile MediaPlayer mediaPlayer = null;
		/**
		 * Wraps the surface holder captured in initPlayer() and stays null until then. UpdateEvent
		 * and MapEvent check it before replaying.
		 */
		private SurfaceHolderWrapper videoSurequest;
		/**
		 * Both handlers post to the main looper and are created only in initPlayer(). toastHandler
		 * carries every DelayedSwitchTask plus message 1002, so removeCallbacksAndMessages(null)
		 * on it cancels all scheduled switches. mainHandler carries only the shake-flag reset.
		 */
		private Handler toastHandler, mainHandler;
		private ScreenListener screenReceiver;
		/**
		 * visibleToUser mirrors the last onVisibilityChanged() value; inCall is driven by
		 * phoneStateReceiver.
		 */
		private boolean visibleToUser, inCall;
		/**
		 * Set true by LockLayoutResumeEvent and ShowEvent and false by ConfigEvent. While true,
		 * isPlayable() fails.
		 */
		private volatile boolean lockLayoutOpen;

		private ResetShakeFlagTask resetShakeFlagTask;
		private boolean screenOff;
		/**
		 * A one-shot flag set by UpdateEvent. The next consumeSwitchFlag() returns false and
		 * clears it, so the wallpaper just applied is replayed instead of being switched away
		 * immediately.
		 */
		private boolean mute;
		/**
		 * Toggled by FlagEvent; when false, ShakeSensorListener ignores every reading.
		 */
		private boolean shake = true;

		// -1 未初始化，0 准备中，1 已准备
		private int playerState = -1;
		/**
		 * playerState becomes 0 just before prepareAsync() and 1 in onPrepared(). It returns to -1
		 * in releasePlayer() and when DelayedSwitchTask resets the player. methodCamera is a
		 * one-shot flag like mute, set by FlagCountEvent.
		 */
		private boolean methodCamera;
		private Camera camera;

		/**
		 * Registers three listeners: EventBus, the screen listener and the phone receiver.
		 * onDestroy() undoes all three, so each engine instance must reach onDestroy().
		 */
		public WallpaperEngine() {
			super();
			EventBus.getDefault().register(this);
			screenReceiver = new ScreenListener(context);
			screenReceiver.start(this);
			setOffsetNotificationsEnabled(true);

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
			intentFilter.addAction("android.intent.action.PHONE_STATE");
			// phoneStateReceiver is a field initializer, so it has already run before this
			// constructor body and is non-null here. The receiver is registered on the outer
			// service.
			registerReceiver(phoneStateReceiver, intentFilter);
		}

		private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Reads the live call state from TelephonyManager rather than from intent extras.
				// Ringing and off-hook are both treated as an active call.
				TelephonyManager t = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				switch (t.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING:
				case TelephonyManager.CALL_STATE_OFFHOOK:
					inCall = true;
					pauseOrMute();
					break;
				// Call ended. screenOff is also cleared here. In mode one, a clip still playing
				// gets its stored volume back when sound is on, and a stopped one is rebuilt via
				// playVideo(). Other modes reopen the camera.
				case TelephonyManager.CALL_STATE_IDLE:
					inCall = false;
					screenOff = false;
					if (WallpaperUtils.isModeOneSelected()) {
						if (mediaPlayer != null) {
							if (mediaPlayer.isPlaying() && isPlayable()) {
								if (shouldPlayWithSound()) {
									restoreVolume();
								}
							}
							if (!mediaPlayer.isPlaying() && isPlayable()) {
								playVideo(videoSurequest);
							}
						}
					} else {
						if (isPlayable()) {
							openCamera();
						}
					}
					break;
				}
			}
		};

		//关闭摄像头
		private void closeCamera() {
			try {
				if (camera != null) {
					camera.stopPreview();
					camera.release();
					camera = null;
					StatisticsManager.onPause(VideoWallpaperService.this);
					StatisticsManager.onPagePause("wallpaper_service");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		//开启摄像头
		private void openCamera() {
			// The preview is drawn on the engine's own surface, rotated 90 degrees. An exception
			// at any step jumps to the catch, so the statistics resume is recorded only when the
			// preview actually started.
			try {
				camera = Camera.open();
				camera.setDisplayOrientation(90);
				camera.setPreviewDisplay(getSurfaceHolder());
				camera.startPreview();
				StatisticsManager.onResume(VideoWallpaperService.this);
				StatisticsManager.onPageResume(0, "wallpaper_service");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Resolves the path as the stored path, else the bundled resource URI. A file path must
		 * exist; otherwise the first existing entry of switchVideoList is persisted and used. If
		 * none exists, a fetch starts (when switching is enabled) and nothing plays. Playback
		 * starts later through onPrepared, then seekTo(1), then onSeekComplete, then
		 * resumeIfPaused().
		 */
		private void playVideo(final SurfaceHolder surfaceHolder) {
			String videoPath;
			boolean play = false;
			File f = null;

			try {
				videoPath = getWallpaperVideoPath();
				if (TextUtils.isEmpty(videoPath)) {
					videoPath = DEFAULT_VIDEO_PATH;
				}
				// Reached only if DEFAULT_VIDEO_PATH itself were empty.
				if (TextUtils.isEmpty(videoPath)) {
					ToastHelper.showWarningRes(R.string.video_path_error);
					return;
				}
				// Resource URIs skip the existence check and are opened through
				// setDataSource(Context, Uri).
				if (!(videoPath.startsWith("android.resource://"))) {
					f = new File(videoPath);
					play = f.exists();
					if (!play) {
						// A null list means no list has been built yet. An empty one is created
						// and a fetch is requested, and the method returns without playing because
						// there is nothing to search.
						if (switchVideoList == null) {
							switchVideoList = new ArrayList<TextTag>();
							if (PreferenceUtils.getBooleanRes(
									R.string.pref_key_wallpaper_switch_toggle,
									true)) {
								SwitchVideoSrcTask.getInstance()
										.fetchSwitchVideo(true, false);
								ToastHelper
										.showResourceText(R.string.videos_are_downloading);
							} else {
								ToastHelper
										.showWarningRes(R.string.video_file_not_exist);
							}
							return;
						} else {
							// The first existing file wins and is saved, so later reads of the
							// stored path agree. Example: stored file deleted, list [a missing, b
							// present] gives b saved and played.
							for (TextTag tt : switchVideoList) {
								videoPath = tt.text;
								f = new File(videoPath);
								if (f.exists()) {
									setWallpaperVideoPath(videoPath);
									play = true;
									break;
								}
							}
						}
						if (!play) {
							if (PreferenceUtils.getBooleanRes(
									R.string.pref_key_wallpaper_switch_toggle,
									true)) {
								SwitchVideoSrcTask.getInstance()
										.fetchSwitchVideo(true, false);
								ToastHelper
										.showResourceText(R.string.videos_are_downloading);
							} else {
								ToastHelper
										.showWarningRes(R.string.video_file_not_exist);
							}
							return;
						}
					}
				}
				// reset() returns the player to the idle state so setDataSource() is legal
				// whatever state it was in.
				mediaPlayer.reset();
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				FileInputStream in = null;
				if (videoPath.startsWith("android.resource://")) {
					mediaPlayer.setDataSource(VideoWallpaperService.this,
							Uri.parse(videoPath));
				} else {
					in = new FileInputStream(f);
					try {
						mediaPlayer.setDataSource(in.getFD());
					} finally {
						in.close();
					}
				}
				// On legacy Android looping is turned off and onCompletion() restarts the clip
				// through playVideo() instead.
				mediaPlayer.setLooping(true);
				if (isLoopDisabled()) {
					mediaPlayer.setLooping(false);
				}
				// 状态重置
				playerState = 0;
				mediaPlayer.prepareAsync();
				mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
				// A resumed full-screen activity forces the stored volume whatever the sound
				// preference says.
				if (FullScreenActivity.isFullScreenResumed()) {
					restoreVolume();
				} else if (shouldPlayWithSound()) {
					restoreVolume();
				} else {
					mute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void mute() {
			if (mediaPlayer != null) {
				mediaPlayer.setVolume(0f, 0f);
			}
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// 状态重置
			playerState = 1;
			// The seek's completion callback is what starts playback, via onSeekComplete() and
			// resumeIfPaused().
			mediaPlayer.seekTo(1);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			DebugLog.logObject("VideoWallpaperService_ Engine onCreate");
			super.onCreate(surfaceHolder);
		}

		/**
		 * 销毁时注销监听并关闭摄像头。
		 */
		@Override
		public void onDestroy() {
			DebugLog.logObject("VideoWallpaperService_ Engine onDestroy");
			// Listeners are detached first so no event, screen or call callback reaches a
			// destroyed engine. The back-desktop state is then flipped and the camera closed. The
			// player itself is released in onSurfaceDestroyed().
			EventBus.getDefault().unregister(this);
			screenReceiver.unregisterListeners();
			unregisterReceiver(phoneStateReceiver);
			toggleBackDesktopState();
			closeCamera();
			super.onDestroy();
		}

		/**
		 * 当View创建时，开始播放视频。
		 */
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			// Only mode one builds a player when the surface appears; other modes open the camera
			// on the next visibility change.
			if (WallpaperUtils.isModeOneSelected()) {
				initPlayer();
			}
		}

		/**
		 * 当View销毁时，销毁mediaPlayer，暂停视频播放。
		 */
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			if (WallpaperUtils.isModeOneSelected()) {
				releasePlayer();
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			DebugLog.logObject("VideoWallpaperService_ onSurfaceChanged");
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSeekComplete(MediaPlayer mediaPlayer) {
			// Fires after the seekTo(1) from onPrepared(). It starts the player whenever it is
			// prepared and paused, without consulting isPlayable().
			resumeIfPaused();
		}

		@Override
		public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
			DebugLog.logObject("onError = " + arg1 + "," + arg2);
			// Returning false makes MediaPlayer invoke the completion listener next, which on
			// legacy Android may replay via onCompletion().
			return false;
		}

		@Override
		public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
			DebugLog.logObject("onInfo = " + what + "," + extra);
			return false;
		}

		private void pauseIfPlaying() {
			if (isPlaying()) {
				mediaPlayer.pause();
			}
		}

		private void resumeIfPaused() {
			if (isPreparedAndPaused()) {
				mediaPlayer.start();
			}
		}

		private boolean isPlaying() {
			// Requiring playerState 1 keeps mediaPlayer.isPlaying() from being asked before
			// preparation finishes.
			return mediaPlayer != null
					&& playerState == 1
					&& mediaPlayer.isPlaying();
		}

		private boolean isPreparedAndPaused() {
			return mediaPlayer != null
					&& playerState == 1
					&& !mediaPlayer.isPlaying();
		}

		private boolean isPlayable() {
			// The central playback gate: the wallpaper is visible, the lock layout is closed, the
			// screen is on, there is no call, and playback is not blocked.
			return visibleToUser
					&& !lockLayoutOpen
					&& !screenOff
					&& !inCall
					&& !FloatWindowPermissionHelper.isPlaybackBlocked();
		}

		private boolean isScreenOnPlayable() {
			// Same as isPlayable() except for the last term, which asks whether screen-on playback
			// is allowed rather than whether playback is blocked.
			return visibleToUser
					&& !lockLayoutOpen
					&& !screenOff
					&& !inCall
					&& FloatWindowPermissionHelper.isScreenOnPlaybackAllowed();
		}

		@Override
		public void onScreenOn() {
			try {
				logPlayerState("onScreenOn", true);
				// Cleared before the gate check so the gate sees the new screen state.
				screenOff = false;
				if (isScreenOnPlayable()) {
					Log.e("ScreenReceiver", "isSurfaceVisibleForScreenOn is true!");
					resumeOnUserPresent();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		/**
		 * In mode one the volume follows the sound preference before resuming. Other modes open
		 * the camera without consulting isPlayable().
		 */
		private void resumeOnUserPresent() {
			try {
				if (WallpaperUtils.isModeOneSelected()) {
					if (isPlayable() && mediaPlayer != null && !mediaPlayer.isPlaying()) {
						DebugLog.logObject("onUserPresent_playAgain");
						if (shouldPlayWithSound()) {
							restoreVolume();
						} else {
							mute();
						}
						resumeIfPaused();
					}
				} else {
					openCamera();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onScreenOff() {
			logPlayerState("onScreenOff", true);
			screenOff = true;
			pauseOrMute();
		}

		private void pauseOrMute() {
			try {
				if (WallpaperUtils.isModeOneSelected()) {
					if (mediaPlayer != null) {
						// The volume is zeroed before pausing, so audio is silent even when the
						// player is not yet prepared and pauseIfPlaying() does nothing.
						mediaPlayer.setVolume(0f, 0f);
						pauseIfPlaying();
					}
				} else {
					closeCamera();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUserPresent() {
			logPlayerState("onUserPresent", true);
			resumeOnUserPresent();
		}

		/**
		 * Synchronized because FlagCountEvent also calls it with its own flag as the visibility
		 * value.
		 */
		@Override
		public synchronized void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			screenReceiver.updatePresentDetection(visible);
			try {
				this.visibleToUser = visible;
				if (WallpaperUtils.isModeOneSelected()) {
					closeCamera();
					if (mediaPlayer != null) {
						if (isPlayable()) {
							// A pending automatic switch takes priority over resuming. Otherwise
							// the volume is chosen in order: any active call mutes, an open
							// desktop preview forces the stored volume, and then the sound
							// preference decides.
							if (consumeSwitchFlag()) {
								toastHandler.post(new DelayedSwitchTask(WallpaperEngine.this, 0, 0));
							} else {
								resumeIfPaused();
								// isCallActive() polls telephony directly, while inCall reflects
								// the last broadcast; either one mutes.
								if (isCallActive()) {
									mute();
								} else if (inCall) {
									mute();
								} else if (DesktopPreviewActivity.isPreviewing) {
									restoreVolume();
								} else if (shouldPlayWithSound()) {
									restoreVolume();
								} else {
									mute();
								}
							}
							StatisticsManager.onResume(VideoWallpaperService.this);
							StatisticsManager.onPageResume(0, "wallpaper_service");
							AdExposureReporter.onEvent("WallpaperServiceActivate");
						} else {
							pauseOrMute();
							StatisticsManager.onPause(VideoWallpaperService.this);
							StatisticsManager.onPagePause("wallpaper_service");
						}
						DebugLog.logObject("onVisibilityChanged_"
								+ mediaPlayer.isPlaying() + "_"
								+ visibleToUser + "_" + lockLayoutOpen);
						// Rebuilds the source when the gate passes but nothing plays, for example
						// after DelayedSwitchTask reset the player or preparation never finished.
						if (isPlayable() && !mediaPlayer.isPlaying()) {
							DebugLog.logObject("onVisibilityChanged_playAgain");
							playVideo(videoSurequest);
						}
					} else {
						// In mode one with no player yet, for example when the surface was created
						// under another mode, the whole player is built here.
						initPlayer();
					}
				} else {
					// In non-video modes any player is released and the camera follows the gate.
					releasePlayer();
					if (isPlayable()) {
						openCamera();
					} else {
						closeCamera();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * playVideo() runs before switchVideoList is replaced with a new empty list below, so its
		 * fallback uses the list the service already held. The sensor, handlers and shake reset
		 * task are all created here, which is why releasePlayer() assumes they exist.
		 */
		private void initPlayer() {
			videoSurequest = new SurfaceHolderWrapper(getSurfaceHolder());
			mediaPlayer = new MediaPlayer();
			DebugLog.logObject("VideoWallpaperService_ onSurfaceCreated "
					+ mediaPlayer.hashCode());
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			// Completion is needed only when looping is off, matching the choice made in
			// playVideo().
			if (isLoopDisabled()) {
				mediaPlayer.setOnCompletionListener(this);
			}
			playVideo(videoSurequest);
			gestureDetector = new GestureDetector(context, new DoubleTapListener());
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			shakeListener = new ShakeSensorListener();
			Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// SENSOR_DELAY_GAME delivers frequent accelerometer samples, so short jolts are
			// caught.
			sensorManager.registerListener(shakeListener, s, SensorManager.SENSOR_DELAY_GAME);
			switchVideoList = new ArrayList<TextTag>();
			if (PreferenceUtils.getBooleanRes(
					R.string.pref_key_wallpaper_switch_toggle, true)) {
				SwitchVideoSrcTask.getInstance().fetchSwitchVideo(true, false);
			}
			mainHandler = new Handler(Looper.getMainLooper());
			resetShakeFlagTask = new ResetShakeFlagTask(WallpaperEngine.this);
			// Message 1002 shows a startup toast; ErrorEvent removes pending 1002 messages.
			toastHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1002:
						try {
							Toast.makeText(context, "正在启动，请稍后！", Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			};
		}
		
		/**
		 * The event form also logs visibility and lock state. Exceptions from isPlaying() on a
		 * player in a bad state are swallowed.
		 */
		private void logPlayerState(String scene, boolean isEvent) {
			try {
				if (mediaPlayer != null && isEvent) {
					DebugLog.logObject(scene + "_" + mediaPlayer.isPlaying()
							+ "_" + visibleToUser + "_" + lockLayoutOpen);
				} else if (mediaPlayer != null) {
					DebugLog.logObject(scene + "_" + mediaPlayer.isPlaying());
				} else {
					DebugLog.logObject(scene + "_false_"
							+ visibleToUser + "_" + lockLayoutOpen);
				}
			} catch (Exception e) {
			}
		}

		/**
		 * All cleanup happens only when a player exists. Pending switches, toasts and the shake
		 * reset are dropped along with the player.
		 */
		private void releasePlayer() {
			if (mediaPlayer != null) {
				DebugLog.logObject("VideoWallpaperService_ onSurfaceDestroyed "
						+ mediaPlayer.hashCode());
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				// 状态重置，配合isPlaying()使用
				playerState = -1;
				if (sensorManager != null) {
					if (shakeListener != null) {
						sensorManager.unregisterListener(shakeListener);
					}
				}
				mainHandler.removeCallbacksAndMessages(null);
				toastHandler.removeCallbacksAndMessages(null);
			}
		}

		private boolean isLoopDisabled() {
			return WallpaperUtils.isOnLegacyAndroid();
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			Log.e("VWS", "onCompletion");
			// Reached only on legacy Android, where looping is off; the clip is restarted through
			// a full playVideo() rebuild.
			if (isLoopDisabled() && isPlayable()) {
				playVideo(videoSurequest);
			}
		}

		/**
		 * Posted 2000 ms after each handled shake to clear shakeHandled again. getReferent() may
		 * return null, which is checked before use.
		 */
		private class ResetShakeFlagTask extends WeakHolder<WallpaperEngine> implements
				Runnable {
			public ResetShakeFlagTask(WallpaperEngine w) {
				super(w);
			}

			@Override
			public void run() {
				WallpaperEngine w = getReferent();
				if (w != null) {
					w.shakeHandled = false;
				}
			}
		}

		/**
		 * Debounce flag: it stays true from a handled shake until ResetShakeFlagTask runs.
		 */
		private boolean shakeHandled;

		private class ShakeSensorListener implements SensorEventListener {
			/**
			 * Threshold in m/s² on any single axis. Resting gravity of about 9.8 on one axis never
			 * triggers; a jolt reading 18 on x does.
			 */
			private static final float G_ACCELERATION = 17;

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}

			@Override
			public void onSensorChanged(SensorEvent event) {
				// Gates are checked in order: the engine is visible, shake is enabled by
				// FlagEvent, the switch preference is on, and the shake preference is on.
				if (!isVisible()) return;
				if (!shake)
					return;
				if (!PreferenceUtils.getBooleanRes(
						R.string.pref_key_wallpaper_switch_toggle, true))
					return;
				if (!PreferenceUtils.getBooleanRes(
						R.string.pref_key_shake_one_shake_switch, true))
					return;
				int sensorType = event.sensor.getType();
				float[] values = event.values;
				// shake
				if (sensorType == Sensor.TYPE_ACCELEROMETER) {
					if (!shakeHandled && (Math.abs(values[0]) > G_ACCELERATION
							|| Math.abs(values[1]) > G_ACCELERATION
							|| Math.abs(values[2]) > G_ACCELERATION)) {
						if (isPlayable()) {
							// Vibrates for 300 ms, blocks further shakes for 2 s, and posts an
							// immediate switch to the next clip.
							shakeHandled = true;
							Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							vibrator.vibrate(300);
							mainHandler.postDelayed(resetShakeFlagTask, 2000);
							toastHandler.post(new DelayedSwitchTask(
									WallpaperEngine.this, 0, 0));
							StatisticsManager.logEventWithContent(
									"SwitchWallpaperMode", "摇一摇");
						}
					}
				}
			}
		}

		/**
		 * Flips TOGGLE_ON and TOGGLE_OFF; a stored value equal to neither is left unchanged.
		 * consumeSwitchFlag() reads the TOGGLE_OFF state.
		 */
		private void toggleBackDesktopState() {
			if (Constant.TOGGLE_ON == PreferenceUtils.getIntRes(
					R.string.pref_key_back_desktop_switch_state,
					Constant.INITIAL_STATE)) {
				PreferenceUtils.putIntRes(
						R.string.pref_key_back_desktop_switch_state,
						Constant.TOGGLE_OFF);
			} else if (Constant.TOGGLE_OFF == PreferenceUtils.getIntRes(
					R.string.pref_key_back_desktop_switch_state,
					Constant.INITIAL_STATE)) {
				PreferenceUtils.putIntRes(
						R.string.pref_key_back_desktop_switch_state,
						Constant.TOGGLE_ON);
			}
		}

		/**
		 * Returns true only when both one-shot flags are clear, switching is enabled, and the
		 * back-desktop state is TOGGLE_OFF. On false it clears both flags, so a flag suppresses
		 * exactly one switch.
		 */
		private boolean consumeSwitchFlag() {
			if (!mute && !methodCamera
					&& PreferenceUtils.getBooleanRes(
							R.string.pref_key_wallpaper_switch_toggle, true)
					&& Constant.TOGGLE_OFF == PreferenceUtils.getIntRes(
							R.string.pref_key_back_desktop_switch_state,
							Constant.INITIAL_STATE)) {
				return true;
			}
			if (mute) {
				mute = false;
			}
			if (methodCamera) {
				methodCamera = false;
			}
			return false;
		}

		// type: 0 下一个，1 上一个
		private void switchVideo(int type) {
			String videoPath = getWallpaperVideoPath();
			if (switchVideoList == null || switchVideoList.size() == 0) {
				SwitchVideoSrcTask.getInstance().fetchSwitchVideo(
						true,
						FullScreenActivity.isFullScreenResumed());
				return;
			} else if (switchVideoList.size() == 1
					&& SwitchVideoSrcTask.getInstance().isLoading()) {
				ToastHelper.showResourceText(R.string.videos_are_downloading);
				return;
			}
			if (switchVideoList != null && switchVideoList.size() <= 1
					&& SwitchVideoSrcTask.getInstance().isSelectedCateEmpty()) {
				ToastHelper
						.showResourceText(R.string.select_switch_video_src_tip);
				return;
			}
			if (videoPath != null && switchVideoList != null
					&& switchVideoList.size() > 0) {
				boolean isLocated = false;
				int location = 0, nextLocation = 0, priorLocation = 0;
				for (int i = 0; i < switchVideoList.size(); i++) {
					if (videoPath.equals(switchVideoList.get(i).text)) {
						isLocated = true;
						location = i;
						break;
					}
				}
				if (type == 0) {
					if (isLocated) {
						nextLocation = location + 1;
						// Wraps forward. Example: size 5 and current index 4 gives 5, which
						// becomes 0.
						if (nextLocation >= switchVideoList.size()) {
							nextLocation = 0;
						}
					}
					String nextPath = switchVideoList.get(nextLocation).text;
					setWallpaperVideoPath(nextPath);
					// Prefetches when fewer than 10 entries lie ahead. Example: size 12 and next
					// index 3 leaves 9, so a fetch is requested.
					if (switchVideoList.size() - nextLocation < 10) {
						SwitchVideoSrcTask.getInstance().fetchSwitchVideo(
								false, FullScreenActivity.isFullScreenResumed());
						DebugLog.logObject("SwitchVideoSrcTask fetchSwitchVideo = true");
					}
					removeOldestVideo();
				} else if (type == 1) {
					if (isLocated) {
						priorLocation = location - 1;
						// Wraps backward. Example: current index 0 in a list of 5 gives index 4.
						if (priorLocation < 0) {
							priorLocation = switchVideoList.size() - 1;
						}
					}
					String backPath = switchVideoList.get(priorLocation).text;
					setWallpaperVideoPath(backPath);
				}
			}
		}

		/**
		 * millis 0 runs once. A positive millis clears toastHandler and reposts a new task with
		 * the same interval, so periodic switching is a chain of single posts.
		 */
		private class DelayedSwitchTask extends WeakHolder<WallpaperEngine> implements
				Runnable {
			private int switchMode;
			private int millis;

			public DelayedSwitchTask(WallpaperEngine w, int millis, int switchMode) {
				super(w);
				this.millis = millis;
				this.switchMode = switchMode;
			}

			@Override
			public void run() {
				if (WallpaperUtils.isModeOneSelected()) {
					WallpaperEngine w = getReferent();
					if (w != null) {
						// 更换视频内容
						w.switchVideo(switchMode);
						Calendar c = Calendar.getInstance();
						DebugLog.logObject(c.get(Calendar.SECOND));
						// 不可播放时重置播放器
						if (mediaPlayer != null && !isPlayable()) {
							mediaPlayer.reset();
							playerState = -1;
						} else {
							playVideo(videoSurequest);
						}
						if (millis > 0) {
							toastHandler
									.removeCallbacksAndMessages(null);
							toastHandler.postDelayed(new DelayedSwitchTask(w,
									millis, switchMode), millis);
						}
					}
				}
			}
		}

		/**
		 * The frequency preference defaults to per-day and any other value schedules nothing, but
		 * the queue is always cleared first. The delay int peaks at 1440 × 60000 = 86,400,000 ms,
		 * which fits in an int.
		 */
		private void scheduleDailySwitch() {
			Calendar c = Calendar.getInstance();
			DebugLog.logObject("onVisibilityChanged_openWallpaperSwitch" + Calendar.getInstance().get(Calendar.SECOND));
			toastHandler.removeCallbacksAndMessages(null);
			if (getString(R.string.switch_freq_per_day).equals(
					PreferenceUtils.getStringRes(
							R.string.pref_key_wallpaper_switch_freq,
							getString(R.string.switch_freq_per_day)))) {
				// Minutes to the next midnight, ignoring seconds. Example: 22:45 gives 1 × 60 + 15
				// = 75 minutes; the task then repeats every 86,400,000 ms (24 h).
				int minutes = (23 - c.get(Calendar.HOUR_OF_DAY)) * 60
						+ (60 - c.get(Calendar.MINUTE));
				toastHandler.postDelayed(new DelayedSwitchTask(
								WallpaperEngine.this, 86400000, 0),
						minutes * 60 * 1000);
			} else if (getString(R.string.switch_freq_per_hour).equals(
					PreferenceUtils.getStringRes(
							R.string.pref_key_wallpaper_switch_freq,
							getString(R.string.switch_freq_per_day)))) {
				// Minutes to the next hour. Example: 14:20 gives 40 minutes; the task then repeats
				// every 3,600,000 ms.
				int minutes = 60 - c.get(Calendar.MINUTE);
				toastHandler.postDelayed(new DelayedSwitchTask(
								WallpaperEngine.this, 3600000,
								0), minutes * 60 * 1000);
			}
		}

		private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Opens the preview only when the preference is on, mode one is active and no
				// preview is already showing. It returns false, so the gesture is not marked
				// consumed.
				if (isDoubleTapWatchEnabled()) {
					if (WallpaperUtils.isModeOneSelected()) {
						String videoPath = getWallpaperVideoPath();
						if (!DesktopPreviewActivity.isPreviewing) {
							DesktopPreviewActivity.start(context, videoPath,
									shouldPlayWithSound());
							StatisticsManager.onEvent("EnterFullScreen");
							AdExposureReporter.onEvent("DoubleTapDesktopPreviewVideo");
						}
					}
				}
				return false;
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Touches reach the detector and super only in mode one after initPlayer() has built
			// the detector; otherwise they are dropped.
			if (WallpaperUtils.isModeOneSelected()) {
				if (gestureDetector != null) {
					gestureDetector.onTouchEvent(event);
					super.onTouchEvent(event);
				}
			}
		}

		/**
		 * Prepends the current path tagged -100 when no entry already holds it. The tag keeps
		 * later removals from deleting the user's own file.
		 */
		private void addCurrentVideoToList() {
			String path = getWallpaperVideoPath();
			if (path != null) {
				boolean isCotain = false;
				if (switchVideoList != null) {
					for (TextTag t : switchVideoList) {
						if (t != null) {
							if (path.equals(t.text)) {
								isCotain = true;
								break;
							}
						}
					}
				}
				if (!isCotain) {
					TextTag tt = new TextTag();
					tt.code = -100;
					tt.text = path;
					switchVideoList.add(0, tt);
				}
			}
		}

		/**
		 * Runs only when the list exceeds 10 entries and removes at most one, the head, unless the
		 * head is the current video. Its file is deleted unless the entry is tagged -100. Example:
		 * size 11 becomes 10.
		 */
		private void removeOldestVideo() {
			if (switchVideoList != null && switchVideoList.size() > 10) {
				String currentVideo = getWallpaperVideoPath();
				if (switchVideoList.get(0).text != null
						&& !switchVideoList.get(0).text.equals(currentVideo)) {
					if (switchVideoList.get(0).code != -100) {
						File f = new File(switchVideoList.get(0).text);
						if (f.exists()) {
							if (f.delete()) {
								DebugLog.logObject("SwitchVideoSrcTask remove \n"
										+ switchVideoList.get(0).text);
							}
						}
					}
					switchVideoList.remove(0);
				}
			}
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventMainThread(MaterialSelectEvent e) {
			if (WallpaperUtils.isModeOneSelected()) {
				if (e == null || e.materialItem == null
						|| e.materialItem.videoUrl == null)
					return;
				for (int i = 0; i < switchVideoList.size(); i++) {
					if (e.materialItem.videoUrl.equals(switchVideoList.get(i).text)) {
						switchVideoList.remove(i);
						return;
					}
				}
			}
		}

		@Subscribe
		public void onEventMainThread(UpdateEvent e) {
			if (e == null) return;
			if (videoSurequest != null) {
				DebugLog.logObject("onVisibilityChanged_EBSetWallpaperAgain");
				if (WallpaperUtils.isModeOneSelected()) {
					// Arms the one-shot mute flag so the next visibility check replays the new
					// wallpaper instead of switching it away.
					mute = true;
					addCurrentVideoToList();
					playVideo(videoSurequest);
				} else {
					releasePlayer();
					openCamera();
				}
			}
		}

		@Subscribe
		public synchronized void onEventMainThread(LockLayoutResumeEvent e) {
			if (e == null)
				return;
			lockLayoutOpen = true;
			logPlayerState("EBVideoLockLayoutOnResume_", false);
			pauseOrMute();
		}

		@Subscribe
		public void onEventMainThread(ConfigEvent e) {
			if (e == null)
				return;
			// Lock layout closed: either perform the pending automatic switch or restart a stopped
			// player once the gate passes.
			lockLayoutOpen = false;
			logPlayerState("EBVideoLockLayoutOnStop_", false);
			if (WallpaperUtils.isModeOneSelected()) {
				if (consumeSwitchFlag()) {
					toastHandler.post(new DelayedSwitchTask(WallpaperEngine.this, 0, 0));
				} else {
					if (mediaPlayer != null && !mediaPlayer.isPlaying() && isPlayable()) {
						playVideo(videoSurequest);
					}
				}
			} else {
				if (isPlayable()) {
					openCamera();
				}
			}
		}

		@Subscribe
		public void onEventMainThread(ShowEvent e) {
			if (e == null)
				return;
			lockLayoutOpen = true;
			logPlayerState("EBSetLockScreenSuccess_", false);
			pauseOrMute();
		}

		@Subscribe
		public void onEventMainThread(UserListEvent e) {
			if (WallpaperUtils.isModeOneSelected()) {
				if (e != null && e.users != null && e.users.size() > 0) {
					boolean isCotain = false;
					// Appends incoming entries not already present by path. Example: list [a, b]
					// and incoming [b, c] gives [a, b, c]. A match breaks the inner loop, so
					// isCotain stays true for that entry.
					ArrayList<TextTag> t = e.users;
					for (int i = 0; i < t.size(); i++) {
						for (int j = 0; j < switchVideoList.size(); j++) {
							if (t.get(i).text != null
									&& t.get(i).text.equals(switchVideoList.get(j).text)) {
								isCotain = true;
								break;
							} else {
								isCotain = false;
							}
						}
						if (!isCotain) {
							switchVideoList.add(t.get(i));
						}
					}
				}
				DebugLog.logObject("SwitchVideoSrcTask received updated\n"
						+ switchVideoList);
			}
		}

		public boolean isCallActive() {
			// Polls the telephony service directly, independent of the inCall flag maintained by
			// the broadcast receiver.
			TelephonyManager t = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if (TelephonyManager.CALL_STATE_OFFHOOK == t.getCallState()
					|| TelephonyManager.CALL_STATE_RINGING == t.getCallState()) {
				return true;
			} else {
				return false;
			}
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventMainThread(IntEvent e) {
			if (WallpaperUtils.isModeOneSelected()) {
				// Value 0 with sound off uses a fixed 0.7 volume instead of muting. Value 1
				// follows the preference. Any other value is ignored.
				if (e.value == 0) {
					if (shouldPlayWithSound()) {
						restoreVolume();
					} else if (mediaPlayer != null) {
						mediaPlayer.setVolume(0.7f, 0.7f);
					}
				} else if (e.value == 1) {
					if (shouldPlayWithSound()) {
						restoreVolume();
					} else {
						mute();
					}
				}
			}
		}

		private void restoreVolume() {
			if (mediaPlayer != null) {
				// The same preference-stored volume is applied to both channels.
				float volume = WallpaperUtils.getVideoVolume();
				mediaPlayer.setVolume(volume, volume);
			}
		}

		@Subscribe
		public void onEventMainThread(RetryEvent e) {
			if (WallpaperUtils.isModeOneSelected()) {
				if (e != null) {
					DebugLog.logObject("EBSetWallpaperSuccess");
					// After a wallpaper is applied with switching enabled, the current clip joins
					// the rotation and timed switches are rescheduled.
					if (PreferenceUtils.getBooleanRes(
							R.string.pref_key_wallpaper_switch_toggle, true)) {
						addCurrentVideoToList();
						scheduleDailySwitch();
					}
				}
			}
		}

		@Subscribe
		public void onEventMainThread(SwitchToggleEvent e) {
			if (WallpaperUtils.isModeOneSelected() && e != null) {
				DebugLog.logObject("onVisibilityChanged,event.toggleOn = " + e.toggleOn);
				if (e.toggleOn) {
					SwitchVideoSrcTask.getInstance().fetchSwitchVideo(true, false);
					scheduleDailySwitch();
				} else {
					// Clears toastHandler, which cancels every pending or repeating
					// DelayedSwitchTask and any queued toast message.
					toastHandler.removeCallbacksAndMessages(null);
				}
			}
		}

		@Subscribe
		public void onEventMainThread(FlagCountEvent e) {
			if (WallpaperUtils.isModeOneSelected()) {
				// A true flag with count 0 arms methodCamera so the visibility pass below skips
				// the automatic switch once. The flag itself is passed as the visibility value.
				if (e.flag) {
					if (e.count == 0) {
						methodCamera = true;
					}
				}
				onVisibilityChanged(e.flag);
			}
		}

		@Subscribe
		public void onEventMainThread(MapEvent e) {
			if (WallpaperUtils.isModeOneSelected()) {
				String videoPath = e.key;
				boolean shouldPlayWithSound = e.flag;
				if (!TextUtils.isEmpty(videoPath) && videoSurequest != null) {
					setWallpaperVideoPath(videoPath);
					playVideo(videoSurequest);
				}
				if (shouldPlayWithSound) {
					restoreVolume();
				} else {
					mute();
				}
				// 从列表移除其余视频，并删除切换缓存目录中的对应文件
				String dvp = getWallpaperVideoPath();
				// Keys are paths to drop from the rotation, skipping the path now current. A file
				// is deleted only when it sits directly in the switch-video cache directory.
				HashMap<String, String> ids = e.params;
				if (ids != null) {
					Set<Map.Entry<String, String>> en = ids.entrySet();
					for (Map.Entry<String, String> s : en) {
						String p = s.getKey();
						if (p.equals(dvp)) {
							continue;
						}
						// Iterates from the end so remove(i) never shifts an entry that has not
						// been visited yet.
						for (int i = switchVideoList.size() - 1; i >= 0; i--) {
							if (switchVideoList.get(i).text.equals(p)) {
								switchVideoList.remove(i);
								File dir = AppCacheFileUtil
										.getCacheDir(AppCacheFileUtil.CacheFileType.SWITCH_NET_VIDEO);
								File src = new File(p);
								if (src.exists()
										&& src.getParentFile()
												.getAbsolutePath()
												.equals(dir.getAbsolutePath())) {
									src.delete();
								}
							}
						}
					}
				}
			}
		}

		@Subscribe
		public void onEventMainThread(FlagEvent e) {
			if (WallpaperUtils.isModeOneSelected()) {
				shake = e.flag;
			}
		}

		@Subscribe
		public void onEventMainThread(ErrorEvent e) {
			if (WallpaperUtils.isModeOneSelected()) {
				// Cancels any queued 1002 toast and restores the stored volume.
				toastHandler
						.removeMessages(1002);
				if (mediaPlayer != null) {
					restoreVolume();
				}
			}
		}

		@Subscribe
		public void onEventMainThread(LogoutEvent e) {
			if (WallpaperUtils.isModeOneSelected()) {
				// Posts an immediate switch to the previous clip (mode 1).
				toastHandler.post(new DelayedSwitchTask(WallpaperEngine.this, 0,
						1));
			}
		}

		@Subscribe
		public void onEventMainThread(MaterialResetEvent e) {
			if (WallpaperUtils.isModeOneSelected()) {
				// Posts an immediate switch to the next clip (mode 0).
				toastHandler.post(new DelayedSwitchTask(WallpaperEngine.this, 0,
						0));
			}
		}

		@Subscribe
		public void onEventMainThread(CateRecordEvent e) {
			if (WallpaperUtils.isModeOneSelected()) {
				if (switchVideoList != null && e != null && e.cateRecords != null) {
					for (int i = 0; i < switchVideoList.size(); i++) {
						boolean isCotain = false;
						for (SelectedCateRecord cr : e.cateRecords) {
							// Keeps entries whose code matches a selected category, and always
							// keeps the current video. Removed entries have their files deleted,
							// except entries with code -100.
							if (switchVideoList.get(i).code == cr.iType) {
								isCotain = true;
								continue;
							}
						}
						if (!isCotain) {
							if (switchVideoList.get(i).text != null
									&& !switchVideoList.get(i).text.equals(getWallpaperVideoPath())) {
								TextTag removed = switchVideoList.remove(i);
								// Compensates for remove(i) shifting the next entry into index i,
								// so that entry is not skipped.
								i--;
								File f = new File(removed.text);
								if (removed.code != -100 && f.exists()) {
									f.delete();
									DebugLog.logObject("EBDeleteRedundancyCateVideo = "
											+ removed.text);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Played when no path is stored; being a resource URI, it bypasses the file-existence checks
	 * in playVideo().
	 */
	private static final String DEFAULT_VIDEO_PATH = "android.resource://com.yy.bivideowallpaper/2131689500";

}
