package com.yy.bivideowallpaper.comingshow.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.widget.ImageView;

import com.yy.bivideowallpaper.R;

/**
 * This class monitors the screen orientation and set
 * the currently top-level activity orientation to landscape
 * when the accelerometer detects horizontal oriented and vice versa.
 * While in portrait, automatic rotation must be turned on in settings, to respect system settings.
 */
public class OrientationController {

    private OrientationEventListener orientationListener;
    private Activity activity;
    private BaseAndroidMediaPlayer player;
    // 当前横竖屏状态
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    // 当前传感器是否可用
    private boolean sensorEnabled = true;
    // 当前方向由点击切换
    private boolean manualOverride;
    // 方向的状态(0:竖屏, 1: 横屏幕顺时钟, 2: 横屏幕逆时钟)
    private int orientationState;
    // 点击导致的横屏状态
    private boolean forcedLandscape;
    // 点击导致的竖屏状态
    private boolean forcedPortrait;
    // 视频画面的宽高比
    private int[] videoDimensions = new int[]{1, 1};

    /**
     * Creates a new orientation controller.
     *
     * @param activity The current activity
     * @param player The Player
     * @param videoDimensions The video width and height
     */
    public OrientationController(Activity activity, BaseAndroidMediaPlayer player,
                                int[] videoDimensions) {
        this(activity, player);
        // The array is kept as passed, not copied: index 0 is width, index 1 is height. The sensor
        // listener is already enabled by this point, and a null array makes toggleFullscreen
        // throw.
        this.videoDimensions = videoDimensions;
    }

    /**
     * Creates a new orientation controller.
     *
     * @param activity The current activity
     * @param player The Player
     */
    public OrientationController(Activity activity, BaseAndroidMediaPlayer player) {
        this.activity = activity;
        this.player = player;
        // The sensor is live as soon as the constructor returns. Call stopOrientationListener to
        // release it when the screen goes away.
        startOrientationListener();
    }

    /**
     * Turns orientation sensor on/off.
     *
     * @param enabled True if orientation should be enabled.
     */
    public void setOrientationEnabled(boolean enabled) {
        sensorEnabled = enabled;
        if (sensorEnabled) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * 取消监听方向改变
     */
    public void stopOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public void toggleFullscreen() {
        manualOverride = true;
        // State 0 is portrait, and both 1 and 2 count as landscape, so any non-zero state returns
        // to portrait. If the video is not wider than tall, portrait is requested but the state
        // still becomes 1 with the shrink icon.
        if (orientationState == 0) {
            // 当前竖屏时,视频宽高比大于1转为横屏
            if (videoDimensions[0] > videoDimensions[1]) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            activity.setRequestedOrientation(orientation);
            updateFullscreenIcon(R.drawable.video_shrink_selector);
            orientationState = 1;
            // With manualOverride set and forcedLandscape cleared, portrait sensor readings are
            // ignored. Sensor control resumes only once the device is actually held in landscape.
            forcedLandscape = false;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            activity.setRequestedOrientation(orientation);
            updateFullscreenIcon(R.drawable.video_enlarge_selector);
            orientationState = 0;
            // Clearing forcedPortrait makes landscape readings be ignored until the device is
            // first seen upright.
            forcedPortrait = false;
        }
    }

    /**
     * 尝试退出全屏状态
     *
     * @return 延迟的时间(Activity设置方向需要时间)
     */
    public int exitFullscreen() {
        if (orientationState > 0) {
            // 如果当前已经为横屏状态, 则强制设为竖屏,并标记为强制竖屏状态
            manualOverride = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationState = 0;
            forcedPortrait = false;
            // The caller is expected to wait this many milliseconds for the activity to apply
            // portrait. It gets 0 when already in portrait.
            return 500;
        }
        return 0;
    }

    /**
     * Updates the drawable of the fullscreen image button.
     *
     * @param src The id reference to the drawable image.
     */
    private void updateFullscreenIcon(int src) {
        ImageView fullscreenButton = player.getFullscreenButton();
        if (fullscreenButton != null) {
            fullscreenButton.setImageResource(src);
        }
    }


    /**
     * Creates and enables the listener that follows the device orientation.
     */
    private void startOrientationListener() {

        orientationListener = new OrientationEventListener(activity) {

            @Override
            public void onOrientationChanged(int rotation) {

                // Check to see if the system setting should be respected.
                // If auto rotation is disabled while in portrait, return.
                boolean autoRotateOn = (Settings.System.getInt(
                        activity.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
                // Auto-rotate off only blocks the sensor while in portrait. In landscape, turning
                // the device upright can still restore portrait.
                if (!autoRotateOn && orientationState == 0) {
                    return;
                }

                // Angles are in degrees. 0-30 and 330-359 mean portrait, 230-310 landscape, and
                // 31-94 reverse landscape. Other angles, and -1 when the device lies flat, change
                // nothing.
                if (rotation >= 0 && rotation <= 30 || rotation >= 330) {
                    //Portrait
                    if (manualOverride) {
                        // A manual choice is held until the device reaches the matching pose. Then
                        // the forced flag is set, the override clears, and later readings rotate
                        // normally.
                        if (orientationState <= 0 || forcedLandscape) {
                            forcedPortrait = true;
                            manualOverride = false;
                            orientationState = 0;
                        } else {
                            return;
                        }
                    } else {
                        if (orientationState > 0) {
                            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            activity.setRequestedOrientation(orientation);
                            updateFullscreenIcon(R.drawable.video_enlarge_selector);
                            orientationState = 0;
                            manualOverride = false;
                        }
                    }
                } else if (rotation >= 230 && rotation <= 310) {
                    //Landscape
                    if (manualOverride) {
                        if (orientationState == 1 || forcedPortrait) {
                            forcedLandscape = true;
                            manualOverride = false;
                            orientationState = 1;
                        } else {
                            return;
                        }
                    } else {
                        if (orientationState != 1) {
                            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            activity.setRequestedOrientation(orientation);
                            updateFullscreenIcon(R.drawable.video_shrink_selector);
                            orientationState = 1;
                            manualOverride = false;
                        }
                    }
                } else if (rotation > 30 && rotation < 95) {
                    //LandscapeReverse
                    if (manualOverride) {
                        if (orientationState == 2 || forcedPortrait) {
                            forcedLandscape = true;
                            manualOverride = false;
                            orientationState = 2;
                        } else {
                            return;
                        }
                    } else {
                        if (orientationState != 2) {
                            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            updateFullscreenIcon(R.drawable.video_shrink_selector);
                            orientationState = 2;
                            manualOverride = false;
                        }
                    }
                }
            }
        };
        // The listener is enabled here whatever sensorEnabled says, because that flag only takes
        // effect through setOrientationEnabled.
        orientationListener.enable();
    }
}
