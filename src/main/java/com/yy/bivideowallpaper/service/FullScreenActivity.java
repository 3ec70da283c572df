/*
 * Full-screen preview screen that talks to the wallpaper side only through explicit broadcasts to
 * PluginBroadcastReceiver. It announces entering full screen on create, sends play-next or
 * play-previous on swipes or button clicks, and on every pause sends an exit broadcast carrying
 * the changed path, the volume flag and the played-paths map. EventBus events update the confirmed
 * path and the played-paths map, or close the screen. Setting the wallpaper goes through a
 * rewarded ad, then a sound dialog picks muted or sound mode and finishes.
 */
package com.yy.bivideowallpaper.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.view.BiAlertDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FullScreenActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Path confirmed for the wallpaper; it starts as the launch extra and is replaced by each
     * PathEvent.
     */
    private String initialPath;
    /**
     * Path reported on exit; onPause sends it only when it is non-empty and differs from
     * initialPath.
     */
    private String currentPath;
    private boolean volumeOn;
    /**
     * Used as a set keyed and valued by the same path, and sent whole in the exit broadcast as a
     * serializable extra.
     */
    private HashMap<String, String> hadPlayedPaths;
    private BiuAdReward adReward;

    /**
     * Static, so isFullScreenResumed reflects whichever instance last resumed or paused.
     */
    private static boolean resumed;

    private View prevButton, nextButton;
    private View clickedView;
    /**
     * Only message 1 is handled, and it finishes the activity; onStop queues it and onDestroy
     * drops any pending one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                finish();
            }
        }
    };

    public FullScreenActivity() {
        this.volumeOn = true;
        adReward = new BiuAdReward(this, BiuAdReward.BiuAdRewardType.LAUNCHER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_activity);
        EventBus.getDefault().register(this);

        hadPlayedPaths = new HashMap<>();
        // Both paths start equal, so onPause adds no path extra unless currentPath later changes.
        this.initialPath = currentPath = getIntent().getStringExtra("ext_path");
        this.volumeOn = getIntent().getBooleanExtra("ext_volume", true);

        findViewById(R.id.btn_set_wallpaper);
        nextButton = findViewById(R.id.btn_next);
        prevButton = findViewById(R.id.btn_prev);

        // Swipes call performClick on the nav buttons, so swipe and tap share whatever click
        // handling the buttons have.
        findViewById(R.id.main_layout).setOnTouchListener(new SwipeGestureListener(this) {
            @Override
            public boolean onSwipeNext() {
                nextButton.performClick();
                return true;
            }

            @Override
            public boolean onSwipePrev() {
                prevButton.performClick();
                return true;
            }
        });

        // Tells the receiver that full screen has opened; it answers by posting an event on the
        // bus.
        sendAction(PluginBroadcastReceiver.ACTION_ENTER_FULL);
        StatisticsManager.onEvent("EnterFullScreen");
    }


    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        private GestureDetector detector;

        public SwipeGestureListener(Context context) {
            detector = new GestureDetector(context, this);
        }

        private int swipeDistance = 100;
        private int swipeVelocity = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // A fling counts only when horizontal travel exceeds 100 px and horizontal speed
            // exceeds 200 px/s. For example, start x 500 and end x 350 gives a travel of 150,
            // which means next; left-to-right travel means previous.
            if (e1.getX() - e2.getX() > swipeDistance && Math.abs(velocityX) > swipeVelocity) {
                return onSwipeNext();
            } else if (e2.getX() - e1.getX() > swipeDistance && Math.abs(velocityX) > swipeVelocity) {
                return onSwipePrev();
            }
            // Flings that match neither direction are still reported as consumed.
            return true;
        }

        public boolean onSwipePrev() {
            return false;
        }

        public boolean onDoubleTapAction() {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return onDoubleTapAction();
        }

        public boolean onSwipeNext() {
            return false;
        }

        /**
         * Returns true for every event, so the view keeps receiving the whole gesture; the
         * detector needs the down, move and up events to recognise a fling.
         */
        public boolean onTouch(View v, MotionEvent event) {
            detector.onTouchEvent(event);
            return true;
        }

    }

    @Override
    public void onClick(View v) {
        // Stored so that setWallpaper, which may run later from the ad callback, can check which
        // view started the flow.
        clickedView = v;
        switch (v.getId()) {
            case R.id.btn_set_wallpaper:
                if (adReward != null) {
                    adReward.setCallback(new BiuAdReward.AdRewardCallback() {
                        @Override
                        public void onRewardAdComplete(boolean isEarned) {
                            // Wallpaper setup continues only when the reward was earned; otherwise
                            // the flow stops here.
                            if (isEarned) {
                                setWallpaper();
                            }
                        }
                    });
                    adReward.requestReward(this);
                } else {
                    setWallpaper();
                }
                break;
            case R.id.btn_next:
                sendAction(PluginBroadcastReceiver.ACTION_PLAY_NEXT);
                // Both nav buttons are hidden after the first use, but swipes still call
                // performClick on them.
                hideNavButtons();
                StatisticsManager.onEvent("FullScreenLeftRightSlide");
                break;
            case R.id.btn_prev:
                sendAction(PluginBroadcastReceiver.ACTION_PLAY_PREV);
                hideNavButtons();
                StatisticsManager.onEvent("FullScreenLeftRightSlide");
                break;
            default:
                break;
        }
    }

    private void setWallpaper() {
        if (clickedView.getId() == R.id.btn_set_wallpaper) {
            showSoundDialog();
        }
    }

    public void showSoundDialog() {
        BiAlertDialog dialog = new BiAlertDialog(this);
        dialog.setTitleRes(R.string.str_sound_setting)
                .setCancelText(R.string.str_mode_sound)
                .setOkText(R.string.str_mode_mute)
                .setCancelTextColor(0xFF333333)
                .setOkTextColor(0xFF333333);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A which value of 1 selects mute and any other value selects sound; volumeOn is
                // then sent in the exit broadcast from onPause.
                if (which == 1) {
                    VideoWallpaperService.setSoundEnabled(false);
                    volumeOn = false;
                } else {
                    VideoWallpaperService.setSoundEnabled(true);
                    volumeOn = true;
                }
                // Resetting to initialPath means the exit broadcast that follows finish carries no
                // path extra.
                currentPath = initialPath;
                StatisticsManager.logEventWithContent("FullSetWallpaperId", currentPath);
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    static class PathEvent {
        public String path;
    }

    @Subscribe
    public void onEventMainThread(PathEvent event) {
        String path = event.path;
        // Each reported path becomes the confirmed one and is recorded in the map; a repeated path
        // simply overwrites its entry.
        this.initialPath = path;
        hadPlayedPaths.put(path, path);
    }

    static class FinishEvent {

    }

    @Subscribe
    public void onEventMainThread(FinishEvent event) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The exit state is broadcast on every pause, not only when closing, so the receiver can
        // get several exit events in one session.
        resumed = false;
        Intent intent = createActionIntent(PluginBroadcastReceiver.ACTION_EXIT_FULL);
        if (!TextUtils.isEmpty(currentPath) && !currentPath.equals(initialPath)) {
            intent.putExtra(PluginBroadcastReceiver.EXT_PATH, currentPath);
        }
        intent.putExtra(PluginBroadcastReceiver.EXT_VOLUME, volumeOn);
        intent.putExtra(PluginBroadcastReceiver.EXT_HAD_PLAYED_PATHS, hadPlayedPaths);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishes the activity one second after it stops being visible; onDestroy removes the
        // message if destruction comes first.
        handler.sendEmptyMessageDelayed(1, 1000);

    }

    private void hideNavButtons() {
        findViewById(R.id.btn_next).setVisibility(View.GONE);
        findViewById(R.id.btn_prev).setVisibility(View.GONE);
    }

    /**
     * Reads the static flag that onResume sets and onPause clears.
     */
    public static boolean isFullScreenResumed() {
        return resumed;
    }

    private Intent createActionIntent(String action) {
        Intent intent = new Intent();
        // An explicit component, so the broadcast goes to this receiver class; the action chooses
        // its branch.
        intent.setComponent(new ComponentName("com.yy.bivideowallpaper",
                "com.yy.bivideowallpaper.service.PluginBroadcastReceiver"));
        intent.setAction(action);
        return intent;
    }

    private void sendAction(String action) {
        sendBroadcast(createActionIntent(action));
    }
}
