/*
 * Lets the user pick a splash count on a seek bar; the count is shown as text and reported through
 * SplashCountSeekBarCallback on confirm. The bar position is always the count minus one, so the
 * lowest position means a count of one. Confirm reports the current count and then closes, while
 * cancel only closes.
 */
package com.yy.bivideowallpaper.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;

public class SplashCountSeekBarDialog extends BaseFullScreenTranslucentDialog implements View.OnClickListener{

    private TextView countTv;
    private SeekBar seekBar;
    /**
     * Starts at 0, and with no arguments it stays 0 until the bar moves.
     */
    private int splashCount;

    private SplashCountSeekBarCallback callback;

    public interface SplashCountSeekBarCallback {
        void onSplashCountConfirm(int splashCount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No break here: after the callback, confirm falls through to the dismiss under
            // count_cancel.
            case R.id.count_confirm:
                if (callback != null) {
                    callback.onSplashCountConfirm(splashCount);
                }
            case R.id.count_cancel:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    protected View createContentView(LinearLayout containerView) {
        countTv = containerView.findViewById(R.id.count_tv);
        seekBar = containerView.findViewById(R.id.seek_bar);
        // Listeners are set before the initial setProgress, so that call may run
        // onProgressChanged, which recomputes the same count from progress + 1.
        setupListeners(containerView);
        setCancelOnTouchOutside(false);
        Bundle args = getArguments();
        if (args != null) {
            splashCount = args.getInt("argu_splash_count");
            // A count of 3 gives progress 2, and onProgressChanged maps it back to 3.
            seekBar.setProgress(splashCount - 1);
            countTv.setText(String.format(getString(R.string.flash_num_tips), splashCount));
        }
        return containerView;
    }

    private void setupListeners(View view) {
        view.findViewById(R.id.count_cancel).setOnClickListener(this);
        view.findViewById(R.id.count_confirm).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                splashCount = progress + 1;
                countTv.setText(String.format(getString(R.string.flash_num_tips), splashCount));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setCallback(SplashCountSeekBarCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_count_seekbar_dialog;
    }

    @Override
    protected int getBackgroundColor() {
        return 838860800;
    }
}
