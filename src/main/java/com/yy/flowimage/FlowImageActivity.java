/*
 * Hosts an editor in which the user marks up one still image with animation paths, mask strokes
 * and anchors, previews the result as a looping video, optionally picks music, and composes an
 * output video file. The GestureImageView takes the touch edits and reports them back through the
 * ICallback methods, which forward animates and anchors to the VideoComposeView, so both views
 * build up the same edit set. Launch options arrive as a serializable extra, and a factory named
 * in those options supplies the stat and music services. The preview button toggles between an
 * editing layout and a playing layout. Composing stops any preview first, then either starts the
 * caller's follow-up intent or returns RESULT_OK.
 */
package com.yy.flowimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.yy.flowimage.api.FlowImageFactory;
import com.yy.flowimage.api.FlowImageOptions;
import com.yy.flowimage.api.IMusicSrc;
import com.yy.flowimage.api.IStatSrv;
import com.yy.flowimage.api.NullStatSrv;
import com.yy.flowimage.util.BitmapUtils;
import com.yy.flowimage.videocompose.OnComposeListener;
import com.yy.flowimage.videocompose.VideoParam;
import com.yy.flowimage.widget.ColorCircleView;
import com.yy.flowimage.widget.GestureImageView;
import com.yy.flowimage.widget.ICallback;
import com.yy.flowimage.widget.VideoComposeView;

import java.io.File;

/**
 * The gesture view calls back into this activity through ICallback, so the activity acts as the
 * go-between for the toolbar state and the compose view.
 */
public class FlowImageActivity extends BroadcastFinishActivity implements View.OnClickListener, ICallback {
    private static final String TAG = "FlowImageActivity";

    private static final String KEY_CURR_OP_MODE = "CURR_OP_MODE";
    private static final String KEY_CURR_MASK_MODE = "CURR_MASK_MODE";
    /**
     * The same constants are used by onSaveInstanceState and restoreState, so the exact key text,
     * trailing space included, only has to match between those two.
     */
    private static final String KEY_CURR_MUSIC_PATH = "KEY_CURR_MUSIC_PATH ";
    private static final String KEY_CURR_MUSIC_PARCELABLE = "KEY_CURR_MUSIC_PARCELABLE ";
    private static final String KEY_OPTIONS = "OPTIONS";
    private static final String KEY_NEXT_INTENT = "NEXT_INTENT";

    private static final int DEFAULT_FRAME_RATE = 35;

    /**
     * Applied to the compose view in initData and mirrored into the inverted circle-time seek bar
     * as max minus this value.
     */
    private static final int DEFAULT_CIRCLE_TIME = 3;

    /**
     * Matched in onActivityResult to route the music selector's answer to handleMusicResult.
     */
    private static final int MUSIC_CHOOSE_REQUEST_CODE = 1;
    /**
     * Stored in this activity's own getPreferences file. Once it is true, initAnimation no longer
     * starts the shaking guide hint.
     */
    private static final String KEY_IS_CLICK_GUIDE_BTN = "IS_CLICK_GUIDE_BTN";

    private GestureImageView mGestureView;
    private CheckedTextView mAddAnimateTv, mAddAnchorTv, mAddMaskTv, mAddMusicTv;
    private ImageButton
            mBackIb,
            mGuideIb,
            mUndoIb,
            mRedoIb;
    private TextView mNextStepTv, mDeleteTv, mDoubleFingerTipsTv;

    private ViewGroup mAdjustMaskLayout;

    private TextView mDrawTv, mEraseTv;
    private ColorCircleView mColorCircleView;
    private SeekBar mMaskPaintSeekBar;

    private ImageView mPreviewIv;
    private VideoComposeView mVideoComposeView;

    private ViewGroup mAdjustCircleTimeLayout;
    private SeekBar mCircleTimeSeekBar;

    private Bitmap mInputBitmap;
    private IStatSrv mIStatSrv;
    private FlowImageOptions mFlowImageOptions;
    private IMusicSrc mIMusicSrc;

    /**
     * Kept across preview play/stop so setupStopStatus can reapply the tab that was active, and
     * saved in the instance-state bundle.
     */
    private int mCurrOpMode = GestureImageView.OPERATE_MODE_ANIMATE;
    private boolean mMaskIsErase = false;
    /**
     * Handed to the compose view before every play and every compose, so a newly picked track
     * takes effect on the next preview.
     */
    private String mCurMusicPath;
    /**
     * Passed back to the music selector on the next pick so it can start from the current choice.
     */
    private Parcelable mCurMusicParcel;


    /**
     * The request code comes from the options. The optional next intent, if present, is started
     * after a successful compose instead of finishing with RESULT_OK.
     */
    public static void startForResult(Activity activity, @NonNull FlowImageOptions options, @Nullable Intent intent) {
        Intent h = new Intent(activity, FlowImageActivity.class);
        h.putExtra(KEY_OPTIONS, options);
        h.putExtra(KEY_NEXT_INTENT, intent);
        activity.startActivityForResult(h, options.getRequestCode());
    }

    /**
     * Same launch as above, but it goes through the fragment so the result is delivered to that
     * fragment.
     */
    public static void startForResult(Fragment fragment, @NonNull FlowImageOptions options, @Nullable Intent intent) {
        Intent h = new Intent(fragment.getContext(), FlowImageActivity.class);
        h.putExtra(KEY_OPTIONS, options);
        h.putExtra(KEY_NEXT_INTENT, intent);
        fragment.startActivityForResult(h, options.getRequestCode());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fi_flow_image_activity);
        fitWindowStyle();
        // initViews has to come first, because initListener and initData dereference the view
        // fields it fills.
        initViews();
        initListener();
        initData(savedInstanceState);
    }

    /**
     * Sizing waits for the first play, when layout has given the gesture view a real size. This
     * flag keeps it to that one time.
     */
    private boolean isFitSize = false;

    /**
     * Fits the bitmap inside the gesture view's bounds while keeping its aspect ratio, then
     * centers the compose view at that size. Example: a 1080x1600 view and a 720x1280 bitmap give
     * scale min(1.5, 1.25) = 1.25, so the compose view becomes 900x1600.
     */
    private void adjustViewSize() {
        float scale = Math.min(
                (float) mGestureView.getWidth() / mInputBitmap.getWidth(),
                (float) mGestureView.getHeight() / mInputBitmap.getHeight()
        );
        float fitWidth = scale * mInputBitmap.getWidth();
        float fitHeight = scale * mInputBitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) fitWidth, (int) fitHeight);
        params.gravity = Gravity.CENTER;
        mVideoComposeView.setLayoutParams(params);
        mVideoComposeView.requestLayout();
    }

    /**
     * Created lazily and reused, so each progress update only changes the message of the same
     * dialog.
     */
    private ProgressDialog mProgressDialog;

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Called again for every progress step. The cancel listener is reattached each time, and
     * cancelling the dialog also cancels composing in the compose view.
     */
    private void showProgressDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(dialog -> {
            mVideoComposeView.cancelCompose();
            Toast.makeText(this, R.string.fi_compositing_is_cancel, Toast.LENGTH_SHORT).show();
        });
        mProgressDialog.show();
    }

    /**
     * Pushes the latest music and mask into the compose view, because either may have changed
     * since the last preview. Callbacks are wrapped in runOnUiThread so the dialog and toasts are
     * touched on the main thread, whatever thread the compose view reports from.
     */
    private void doCompose() {
        showProgressDialog(getString(R.string.fi_video_compositing, 5));
        mVideoComposeView.setMusicPath(mCurMusicPath);
        mVideoComposeView.setMaskBitmap(mGestureView.getMaskBitmap());
        mVideoComposeView.setOnComposeListener(new OnComposeListener() {
            @Override
            public void onComposeProgress(int progress) {
                // The dialog already opens at 5, so smaller values are skipped. Values from 100 up
                // are shown as 99 until onComposeCompleted closes the dialog.
                if (progress <= 5) return;
                runOnUiThread(() -> showProgressDialog(getString(R.string.fi_video_compositing, progress >= 100 ? 99 : progress)));
            }

            @Override
            public void onComposeCompleted() {
                runOnUiThread(() -> {
                    hideProgressDialog();
                    mIStatSrv.onEvent("fi_compose_success");
                    Toast.makeText(FlowImageActivity.this, R.string.fi_video_compose_successfully, Toast.LENGTH_SHORT).show();

                    // When a follow-up intent was supplied it is started and this activity stays
                    // open. Otherwise the caller gets RESULT_OK.
                    Intent intent = getIntent().getParcelableExtra(KEY_NEXT_INTENT);
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onComposeError(Throwable throwable) {
                runOnUiThread(() -> {
                    hideProgressDialog();
                    // The failure is logged together with the option extras. The toast shows a
                    // fixed -1 in place of a specific code.
                    mIStatSrv.onEvent("fi_compose_failed", throwable, mFlowImageOptions.getExtras());
                    Toast.makeText(FlowImageActivity.this, getString(R.string.fi_video_compose_failed_by, -1), Toast.LENGTH_SHORT).show();
                });
            }
        });
        // Stopping first ends any running preview and restores the editing layout before composing
        // begins.
        doStop();
        mVideoComposeView.doCompose();
    }

    /**
     * Toggles the preview based on the compose view's own playing state.
     */
    private void doPreview() {
        if (mVideoComposeView.isPlaying()) {
            doStop();
        } else {
            doPlay();
        }
    }

    /**
     * Sets the layout once, switches the UI to play mode, and passes in the current music and
     * mask, so edits made since the last preview are included.
     */
    private void doPlay() {
        if (!isFitSize) {
            adjustViewSize();
            isFitSize = true;
        }
        setupPlayStatus();
        mVideoComposeView.setMusicPath(mCurMusicPath);
        mVideoComposeView.setMaskBitmap(mGestureView.getMaskBitmap());
        mVideoComposeView.play();
    }

    private void doStop() {
        mVideoComposeView.stop();
        setupStopStatus();
    }

    /**
     * Sets a white status bar on API 21+. On API 23+ it adds the light-status-bar flag so the
     * icons draw dark, ORed with the existing flags so those are kept.
     */
    private void fitWindowStyle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(option);
        }
    }

    /**
     * A null result from the music source leaves the previous music in place. Otherwise playback
     * starts 10 ms later. A failing doPlay is retried every 200 ms, for up to 5 attempts in all:
     * retryTime goes 5, 4, 3, 2, 1, and the fifth failure brings it to 0 and stops.
     */
    private void handleMusicResult(int resultCode, Intent data) {
        IMusicSrc.ResultInfo res = mIMusicSrc.parseResult(resultCode, data);
        if (res != null) {
            mCurMusicPath = res.musicPath;
            mCurMusicParcel = res.musicParcelable;
            retryTime = 5;
            mVideoComposeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        doPlay();
                    } catch (Exception exception) {
                        // Retry playback a few times if it fails.
                        retryTime--;
                        if (retryTime > 0) {
                            mVideoComposeView.postDelayed(this, 200);
                        }
                    }
                }
            }, 10);
        }
    }

    /**
     * Shared with the retry runnable in handleMusicResult and reset to 5 on every successful pick.
     */
    private int retryTime;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the music request code is handled. Results for any other code are ignored here.
        switch (requestCode) {
            case MUSIC_CHOOSE_REQUEST_CODE:
                handleMusicResult(resultCode, data);
                break;
        }
    }

    /**
     * Reads from the "flow_image" preferences file, not from getPreferences. The default is false,
     * so the two-finger tip shows until it is dismissed.
     */
    private boolean hasShowTips() {
        SharedPreferences prefs = getSharedPreferences("flow_image", MODE_PRIVATE);
        return prefs.getBoolean(getString(R.string.fi_key_has_show_tips), false);
    }

    private void setHasShowTips(boolean hasShowTips) {
        getSharedPreferences("flow_image", MODE_PRIVATE).edit()
                .putBoolean(getString(R.string.fi_key_has_show_tips), hasShowTips)
                .apply();
    }

    /**
     * The order matters. Options are read before anything uses them, the bitmap is decoded before
     * both views receive it, the factory exists before switchMode logs its first event, and state
     * is restored before switchMode and switchMaskMode apply the mode.
     */
    private void initData(@Nullable Bundle savedInstanceState) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The brush starts at 30 dp and can reach a third of the screen width. Example: density 3
        // on a 1080 px wide screen gives an initial 90 px and a max of 360 px.
        int initWidth = (int) (dm.density * 30f);
        mMaskPaintSeekBar.setMax((int) (dm.widthPixels / 3f));
        mMaskPaintSeekBar.setProgress(initWidth);

        int maskColor = ContextCompat.getColor(this, R.color.fi_mask_color);
        mColorCircleView.setVisibility(View.GONE);
        mColorCircleView.setBorderWidth((int) (2 * dm.density));
        mColorCircleView.setBorderColor(Color.WHITE);
        mColorCircleView.setColor(maskColor);


        mFlowImageOptions = (FlowImageOptions) getIntent().getSerializableExtra(KEY_OPTIONS);

        if (!TextUtils.isEmpty(mFlowImageOptions.getNextBtnText())) {
            mNextStepTv.setText(mFlowImageOptions.getNextBtnText());
        }

        // Holds the width limit in slot 0 and the height limit in slot 1, despite the name.
        int[] maxInputWidth =
                {mFlowImageOptions.getLimitInputImgWidth(), mFlowImageOptions.getLimitInputImgHeight()};

        // Fallback when the options give no usable limit. The width is capped at 720. The height
        // is 1280 on screens at least 720 px wide, otherwise the screen height. Example: 1080x2340
        // gives 720x1280, and 480x800 gives 480x800.
        if (maxInputWidth[0] <= 0 || maxInputWidth[1] <= 0) {
            maxInputWidth[0] = Math.min(dm.widthPixels, 720);
            maxInputWidth[1] = dm.widthPixels >= 720 ? 1280 : dm.heightPixels;
        }

        // Final fallback in case the display metrics themselves report zero.
        if (maxInputWidth[0] <= 0 || maxInputWidth[1] <= 0) {
            maxInputWidth[0] = 720;
            maxInputWidth[1] = 1280;
        }

        // The input path from the options must be set. It is turned into a file Uri and decoded
        // within the limits above.
        mInputBitmap = BitmapUtils.CutFixAdapterBitmap(
                this,
                Uri.fromFile(new File(mFlowImageOptions.getInputImagePath())),
                maxInputWidth[0],
                maxInputWidth[1]
        );

        mGestureView.setImageBitmap(mInputBitmap);
        mGestureView.setMaskPaintColor(maskColor);
        mGestureView.setICallback(this);
        // Keeps the image from shrinking below about 100 dp wide on screen. Example: density 3 and
        // a 720 px bitmap give 300 / 720, about 0.42.
        mGestureView.setMinScale((dm.density * 100) / mInputBitmap.getWidth());
        mGestureView.setZoomViewSize((int) (dm.density * 130f));
        mGestureView.setZoomViewBgColor(0xFFF4F4F4);
        mGestureView.setZoomViewBorder(Color.WHITE, (int) (dm.density * 1f));
        mGestureView.setZoomViewShape(GestureImageView.SHAPE_CIRCLE);


        VideoParam videoParam = mFlowImageOptions.getVideoParam();
        mVideoComposeView.init(videoParam);
        mVideoComposeView.setCircleTime(DEFAULT_CIRCLE_TIME);
        mVideoComposeView.setInputBitmap(mInputBitmap);
        mVideoComposeView.setOutputPath(mFlowImageOptions.getOutputVideoPath());

        // The circle-time bar is inverted: progress is max minus time, matching how
        // onStopTrackingTouch reads it back. With a max of 10, the default 3 is shown as progress
        // 7.
        mCircleTimeSeekBar.setProgress(mCircleTimeSeekBar.getMax() - DEFAULT_CIRCLE_TIME);

        boolean hasShow = hasShowTips();
        mDoubleFingerTipsTv.setVisibility(hasShow ? View.GONE : View.VISIBLE);

        //init factory
        try {
            // The factory class named in the options is created through its no-arg constructor.
            // Any failure is rethrown as a RuntimeException, so creation stops here.
            FlowImageFactory factory = (FlowImageFactory) mFlowImageOptions.getFactory().newInstance();
            mIStatSrv = factory.createStatSrv(this);
            // A null stat service is replaced with NullStatSrv, so the many onEvent calls in this
            // class need no null checks.
            if (mIStatSrv == null) {
                mIStatSrv = new NullStatSrv();
            }
            mIMusicSrc = factory.createMusicSrc(this);

        } catch (Exception e) {
            throw new RuntimeException("Create FlowImageFactory and is's Srv Failed:" + e);
        }

        // The gesture view restores its own saved state from the bundle. restoreState then resets
        // the mode fields that are applied just below.
        if (savedInstanceState != null) {
            mGestureView.onRestoreInstanceStateSerializable(savedInstanceState);
            restoreState(savedInstanceState);
        }

        // Enabled here and in restoreState, and switched off whenever the user taps one of the
        // mode tabs in onClick.
        mGestureView.setAdjustWhenViewSizeChanged(true);

        initAnimation();
        // Reapplies the current or restored mode to the tabs and gesture view. This also logs that
        // mode's stat event at startup.
        switchMode(mCurrOpMode);
        switchMaskMode(mMaskIsErase);
    }

    /**
     * Skipped once the guide button has been clicked. The runnable is kept in the button's tag,
     * and onAnimationEnd reposts it one second later, so the shake repeats until onClick clears
     * the tag or onDestroy removes the pending callback.
     */
    private void initAnimation() {
        boolean show = getPreferences(MODE_PRIVATE).getBoolean(KEY_IS_CLICK_GUIDE_BTN, false);
        if (show) return;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fi_shake_anim);
        Runnable runShakeAnimation = () -> mGuideIb.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Checking the tag is what ends the loop: after a click sets it to null, the next
                // animation end does not reschedule.
                if (mGuideIb.getTag() instanceof Runnable) {
                    mGuideIb.postDelayed((Runnable) mGuideIb.getTag(), 1000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mGuideIb.setTag(runShakeAnimation);
        mGuideIb.post(runShakeAnimation);
    }


    /**
     * A single onClick handles every button by identity. The seek bars and the tip text have their
     * own listeners.
     */
    private void initListener() {
        mBackIb.setOnClickListener(this);
        mGuideIb.setOnClickListener(this);
        mUndoIb.setOnClickListener(this);
        mRedoIb.setOnClickListener(this);
        mAddAnimateTv.setOnClickListener(this);
        mAddMaskTv.setOnClickListener(this);
        mAddAnchorTv.setOnClickListener(this);
        mAddMusicTv.setOnClickListener(this);
        mDrawTv.setOnClickListener(this);
        mEraseTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mPreviewIv.setOnClickListener(this);
        mNextStepTv.setOnClickListener(this);

        mMaskPaintSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The preview circle's diameter is the brush width plus its border on both sides.
                // Example: progress 90 with a 6 px border gives 96 px.
                int padding = mColorCircleView.getBorderWidth() * 2;
                mColorCircleView.getLayoutParams().width = padding + seekBar.getProgress();
                mColorCircleView.getLayoutParams().height = padding + seekBar.getProgress();
                mColorCircleView.requestLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                int padding = mColorCircleView.getBorderWidth() * 2;
                mColorCircleView.getLayoutParams().width = padding + seekBar.getProgress();
                mColorCircleView.getLayoutParams().height = padding + seekBar.getProgress();
                mColorCircleView.requestLayout();
                mColorCircleView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mColorCircleView.setVisibility(View.GONE);
                // The brush width is applied to the gesture view only when the drag ends, not on
                // every intermediate change.
                mGestureView.setMaskPaintWidth(seekBar.getProgress());
            }
        });

        mCircleTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reads the inverted bar back into a time and clamps it to at least 1. Example:
                // with a max of 10, a full bar (progress 10) gives 0, which becomes 1.
                int time = seekBar.getMax() - seekBar.getProgress();
                mVideoComposeView.setCircleTime(Math.max(time, 1));
            }
        });

        // Dismissing the tip is written to preferences, so it stays hidden on later launches.
        mDoubleFingerTipsTv.setOnClickListener(v -> {
            mDoubleFingerTipsTv.setVisibility(View.GONE);
            setHasShowTips(true);
        });
    }


    private void initViews() {
        mGestureView = findViewById(R.id.image_view);
        mAddAnimateTv = findViewById(R.id.btn_add_animate);
        mAddMaskTv = findViewById(R.id.btn_add_mask);
        mAddAnchorTv = findViewById(R.id.btn_add_anchor);
        mAddMusicTv = findViewById(R.id.btn_add_music);
        mNextStepTv = findViewById(R.id.btn_next_step);

        mBackIb = findViewById(R.id.btn_back);
        mGuideIb = findViewById(R.id.btn_guide);
        mUndoIb = findViewById(R.id.btn_undo);
        mRedoIb = findViewById(R.id.btn_redo);
        mDeleteTv = findViewById(R.id.btn_delete);
        mDoubleFingerTipsTv = findViewById(R.id.double_finger_op_tips);

        mAdjustMaskLayout = findViewById(R.id.adjust_mask_layout);
        mEraseTv = findViewById(R.id.btn_erase);
        mDrawTv = findViewById(R.id.btn_draw);
        mColorCircleView = findViewById(R.id.color_circle_view);
        mMaskPaintSeekBar = findViewById(R.id.mask_paint_width_seek_bar);

        mPreviewIv = findViewById(R.id.btn_preview);
        mVideoComposeView = findViewById(R.id.video_compose_view);

        mAdjustCircleTimeLayout = findViewById(R.id.adjust_circle_time_layout);
        mCircleTimeSeekBar = findViewById(R.id.circle_time_seek_bar);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackIb) {
            onBackPressed();
        } else if (v == mGuideIb) {
            startActivity(new Intent(FlowImageActivity.this, FIGuideActivity.class));
            if (mGuideIb.getTag() instanceof Runnable) {
                mGuideIb.removeCallbacks((Runnable) mGuideIb.getTag());
            }
            mGuideIb.setTag(null);
            getPreferences(MODE_PRIVATE).edit().putBoolean(KEY_IS_CLICK_GUIDE_BTN, true).apply();
            mIStatSrv.onEvent("fi_guide_btn_click");
        } else if (v == mAddAnimateTv) {
            // Each mode tab turns off the gesture view's size-change adjustment before switching.
            mGestureView.setAdjustWhenViewSizeChanged(false);
            switchMode(GestureImageView.OPERATE_MODE_ANIMATE);
        } else if (v == mAddMaskTv) {
            mGestureView.setAdjustWhenViewSizeChanged(false);
            switchMode(GestureImageView.OPERATE_MODE_MASK);
        } else if (v == mAddAnchorTv) {
            mGestureView.setAdjustWhenViewSizeChanged(false);
            switchMode(GestureImageView.OPERATE_MODE_ANCHOR);
        } else if (v == mDrawTv) {
            switchMaskMode(false);
        } else if (v == mEraseTv) {
            // Tapping erase while it is already active switches back to draw.
            switchMaskMode(!mEraseTv.isActivated());
        } else if (v == mUndoIb) {
            // Undo and redo change history, so the enabled state of both buttons is refreshed
            // right after.
            mGestureView.undo();
            notifyCanUndoRedoStateChanged();
        } else if (v == mRedoIb) {
            mGestureView.redo();
            notifyCanUndoRedoStateChanged();
        } else if (v == mDeleteTv) {
            // showDeleteButton replaces this button's click listener, so this branch only runs
            // while the activity is still the listener.
            mGestureView.deleteSelected();
        } else if (v == mAddMusicTv) {
            mIStatSrv.onEvent("fi_music_btn_click");
            // Any running preview is stopped before the music selector opens. The current parcel
            // is sent along so the selector can show the current choice.
            if (mVideoComposeView.isPlaying()) {
                doStop();
            }
            IMusicSrc.RequestInfo requestInfo = new IMusicSrc.RequestInfo();
            requestInfo.musicParcelable = mCurMusicParcel;
            mIMusicSrc.openMusicSelectorForResult(this, requestInfo, MUSIC_CHOOSE_REQUEST_CODE);
        } else if (v == mPreviewIv) {
            mIStatSrv.onEvent("fi_preview_btn_click");
            doPreview();
        } else if (v == mNextStepTv) {
            mIStatSrv.onEvent("fi_next_btn_click");
            doCompose();
        }
    }

    /**
     * Keeps the draw and erase buttons mutually exclusive in their activated state and mirrors the
     * choice into the gesture view.
     */
    private void switchMaskMode(boolean isEraseMode) {
        mMaskIsErase = isEraseMode;
        mGestureView.setMaskMode(isEraseMode);
        if (isEraseMode) {
            mEraseTv.setActivated(true);
            mDrawTv.setActivated(false);
        } else {
            mEraseTv.setActivated(false);
            mDrawTv.setActivated(true);
        }
    }

    /**
     * Called both from tab clicks and from setupStopStatus with the remembered mode, so each
     * case's stat event also fires at startup and after each preview stop. In mask mode the brush
     * panel is hidden while the preview plays.
     */
    private void switchMode(int mode) {
        mCurrOpMode = mode;
        switch (mode) {
            case GestureImageView.OPERATE_MODE_ANIMATE:
                mAddAnimateTv.setChecked(true);
                mAddMaskTv.setChecked(false);
                mAddAnchorTv.setChecked(false);

                mAdjustMaskLayout.setVisibility(View.GONE);
                mGestureView.setOperateMode(mCurrOpMode);

                mDeleteTv.setVisibility(mGestureView.getSelectedState() ? View.VISIBLE : View.GONE);
                notifyCanUndoRedoStateChanged();

                mIStatSrv.onEvent("fi_animate_arrow_btn_click");
                break;
            case GestureImageView.OPERATE_MODE_MASK:
                mAddMaskTv.setChecked(true);
                mAddAnimateTv.setChecked(false);
                mAddAnchorTv.setChecked(false);

                mAdjustMaskLayout.setVisibility(mVideoComposeView.isPlaying() ? View.GONE : View.VISIBLE);
                mGestureView.setOperateMode(mCurrOpMode);

                mDeleteTv.setVisibility(mGestureView.getSelectedState() ? View.VISIBLE : View.GONE);
                notifyCanUndoRedoStateChanged();

                mIStatSrv.onEvent("fi_mask_btn_click");
                break;
            case GestureImageView.OPERATE_MODE_ANCHOR:
                mAddAnchorTv.setChecked(true);
                mAddAnimateTv.setChecked(false);
                mAddMaskTv.setChecked(false);
                mAdjustMaskLayout.setVisibility(View.GONE);

                mGestureView.setOperateMode(mCurrOpMode);
                mDeleteTv.setVisibility(mGestureView.getSelectedState() ? View.VISIBLE : View.GONE);
                notifyCanUndoRedoStateChanged();

                mIStatSrv.onEvent("fi_anchor_btn_click");
                break;
        }
        // Choosing a tab during preview ends the preview. doStop leads to setupStopStatus, which
        // calls this method again.
        if (mVideoComposeView.isPlaying()) {
            doStop();
        }
    }


    /**
     * Called after undo/redo here and by the gesture view as its edits change. Each button's
     * enabled state is set only when it differs from what the gesture view reports.
     */
    @Override
    public void notifyCanUndoRedoStateChanged() {
        if (mRedoIb.isEnabled() != mGestureView.canRedo()) {
            mRedoIb.setEnabled(mGestureView.canRedo());
        }

        if (mUndoIb.isEnabled() != mGestureView.canUndo()) {
            mUndoIb.setEnabled(mGestureView.canUndo());
        }
    }

    /**
     * Shows or hides the delete button and installs whatever listener the gesture view supplies,
     * replacing the previous one.
     */
    @Override
    public void showDeleteButton(boolean show, View.OnClickListener listener) {
        mDeleteTv.setVisibility(show ? View.VISIBLE : View.GONE);
        mDeleteTv.setOnClickListener(listener);
    }

    /**
     * The index returned by the compose view identifies this animate for a later onRemoveAnimate
     * call.
     */
    @Override
    public int onAddAnimate(float startX, float startY, float controlX, float controlY) {
        return mVideoComposeView.addAnimate(startX, startY, controlX, controlY);
    }


    @Override
    public void onRemoveAnimate(int index) {
        mVideoComposeView.removeAnimate(index);
    }

    /**
     * Forwarded unchanged to the compose view, whose returned index identifies the anchor for a
     * later removeAnchor.
     */
    @Override
    public int addAnchor(float normalizationX, float normalizationY) {
        return mVideoComposeView.addAnchor(normalizationX, normalizationY);
    }

    @Override
    public void removeAnchor(int index) {
        mVideoComposeView.removeAnchor(index);
    }


    /**
     * The toolbar back button also routes here, so every exit asks for confirmation first. Only
     * the confirm button performs the real back action.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.fi_are_you_sure_to_exit)
                .setNegativeButton(R.string.fi_cancel, null)
                .setPositiveButton(R.string.fi_confirm, (dialog, which) -> {
                    FlowImageActivity.super.onBackPressed();
                })
                .create()
                .show();
    }

    /**
     * Releases the compose view and removes any pending shake runnable, so it does not run against
     * a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoComposeView.destroy();
        if (mGuideIb.getTag() instanceof Runnable) {
            mGuideIb.removeCallbacks((Runnable) mGuideIb.getTag());
        }
    }


    /**
     * Saves the mode, the mask mode and the music selection. The gesture view writes its own edit
     * state into the same bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURR_OP_MODE, mCurrOpMode);
        outState.putBoolean(KEY_CURR_MASK_MODE, mMaskIsErase);
        outState.putString(KEY_CURR_MUSIC_PATH, mCurMusicPath);
        outState.putParcelable(KEY_CURR_MUSIC_PARCELABLE, mCurMusicParcel);
        mGestureView.onSaveInstanceStateSerializable(outState);
    }

    /**
     * The current field values serve as defaults for missing keys, except the music parcel, which
     * becomes null if absent.
     */
    private void restoreState(Bundle savedInstanceState) {
        mCurrOpMode = savedInstanceState.getInt(KEY_CURR_OP_MODE, mCurrOpMode);
        mMaskIsErase = savedInstanceState.getBoolean(KEY_CURR_MASK_MODE, mMaskIsErase);
        mCurMusicPath = savedInstanceState.getString(KEY_CURR_MUSIC_PATH, mCurMusicPath);
        mCurMusicParcel = savedInstanceState.getParcelable(KEY_CURR_MUSIC_PARCELABLE);
        mGestureView.setAdjustWhenViewSizeChanged(true);
    }

    /**
     * Only a preview that is actually playing gets paused, and onResume resumes only when the
     * compose view reports it is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoComposeView.isPlaying()) {
            mVideoComposeView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoComposeView.isPaused()) {
            mVideoComposeView.resume();
        }
    }

    /**
     * Hides the editing tools, shows the circle-time panel and disables undo/redo while the
     * preview plays. setupStopStatus reverses all of this.
     */
    private void setupPlayStatus() {
        mPreviewIv.setImageResource(R.drawable.fi_ic_stop_with_text);
        mGestureView.setVisibility(View.GONE);
        mDeleteTv.setVisibility(View.GONE);
        mAdjustMaskLayout.setVisibility(View.GONE);
        mAdjustCircleTimeLayout.setVisibility(View.VISIBLE);
        mVideoComposeView.setVisibility(View.VISIBLE);
        mUndoIb.setEnabled(false);
        mRedoIb.setEnabled(false);
        mAddAnimateTv.setChecked(false);
        mAddMaskTv.setChecked(false);
        mAddAnchorTv.setChecked(false);
    }

    /**
     * The brush panel returns only in mask mode. switchMode then rechecks the remembered tab and
     * refreshes the delete and undo/redo state.
     */
    private void setupStopStatus() {
        mPreviewIv.setImageResource(R.drawable.fi_ic_preview_with_text);
        mGestureView.setVisibility(View.VISIBLE);
        mAdjustMaskLayout.setVisibility(mCurrOpMode == GestureImageView.OPERATE_MODE_MASK ? View.VISIBLE : View.GONE);
        mAdjustCircleTimeLayout.setVisibility(View.GONE);
        mVideoComposeView.setVisibility(View.GONE);
        notifyCanUndoRedoStateChanged();
        switchMode(mCurrOpMode);
    }

}
