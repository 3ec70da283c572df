/*
 * Shows a progress dialog that the user cannot cancel, whose bar, percentage text and
 * frame-animated image move together as setProgress is called. The window is half the screen width
 * in landscape and 80% in portrait. show() starts the frame animation after showing, and dismiss()
 * stops it and drops its drawable, so each show reloads it.
 */
package com.yy.bivideowallpaper.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.yy.bivideowallpaper.R;

/**
 * Progress dialog with an animated indicator that follows the progress.
 */
public class BiProgressDialog implements BiDialogInterface {

    private Activity activity;
    private Dialog dialog;
    private View cancelView;
    private TextView progressTv;
    private ProgressBar progressBar;
    private ImageView animImage;
    private AnimationDrawable frameAnimation;
    private TextView tipsTv;
    /**
     * Prefix for the progress text; it is null until setMessage stores one, and after that
     * setProgress uses it instead of the default string.
     */
    private String message;
    public BiProgressDialog(Activity activity) {
        this(activity, "");
    }

    public BiProgressDialog(Activity context, String tips) {
        dialog = new Dialog(context, R.style.bi_dialog);
        this.activity = context;
        dialog.setContentView(R.layout.bi_progress_dialog_layout);

        boolean isLandScape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        if (isLandScape) {
            layoutParams.width = (int) (dm.widthPixels * 0.5);
        } else {
            layoutParams.width = (int) (dm.widthPixels * 0.8);
        }
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        // With both cancel options off, back and outside touches do nothing; only the cancel view,
        // through whatever listener is set on it, reacts to the user.
        dialog.setCancelable(false);

        cancelView = dialog.findViewById(R.id.progress_cancle);
        progressTv = (TextView) dialog.findViewById(R.id.progress_tv);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_pb);
        animImage = (ImageView) dialog.findViewById(R.id.video_make_anim_iv);
        tipsTv = (TextView) dialog.findViewById(R.id.tips_tv);
        // Empty or null tips keep the layout's own text.
        if (!TextUtils.isEmpty(tips)) {
            tipsTv.setText(tips);
        }
    }

    public void setTips(String tips) {
        tipsTv.setText(tips);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        String tips = "";
        if (!TextUtils.isEmpty(message)) { // 允许外部覆盖默认提示语
            tips = message;
        } else {
            tips = ResourceUtil.getString2(R.string.hard_to_generate);
        }
        // The text is the prefix followed by the number and a percent sign; progress 40 with no
        // custom message gives the default string followed by 40%.
        progressTv.setText(String.format(tips + "%d%s", progress, "%"));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animImage.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 600 px bar at progress 25 gives
        // 600 * 25 / 100 = 150 px, which moves the image along the bar.
        int adjustMargin = progressBar.getMeasuredWidth() * progress / 100;
        layoutParams.leftMargin = adjustMargin;
        animImage.setLayoutParams(layoutParams);
    }

    public void setTipsVisibility(int visibility) {
        tipsTv.setVisibility(visibility);
    }

    public BiProgressDialog setOnCancelClickListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);

        return this;
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
        stopAnimation();
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.show();
        startAnimation();
    }

    public BiProgressDialog setMessage(int messageResId) {
        // Stores the resolved string so that later setProgress calls keep it as the prefix.
        message = activity.getResources().getString(messageResId);
        progressTv.setText(messageResId);
        progressTv.setVisibility(View.VISIBLE);

        return this;
    }

    public BiProgressDialog setMessage(CharSequence message) {
        // Null or empty text is ignored and the previous prefix stays.
        if (!TextUtils.isEmpty(message)) {
            this.message = message.toString();
            progressTv.setText(message);
            progressTv.setVisibility(View.VISIBLE);
        }
        return this;
    }

    private void stopAnimation() {
        if (frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation = null;
        }
        // Clearing the drawable drops the animation, so startAnimation loads a fresh one next
        // time.
        animImage.setImageDrawable(null);
    }

    private void startAnimation() {
        if (frameAnimation == null) {
            // The drawable is set and cast only when no animation is held, which is after
            // construction or after stopAnimation.
            animImage.setImageResource(R.drawable.video_make_anim);
            frameAnimation = (AnimationDrawable) animImage.getDrawable();
        }
        frameAnimation.start();
        // setOneShot(false) makes the frames loop rather than stop at the last one.
        frameAnimation.setOneShot(false);
    }
}
