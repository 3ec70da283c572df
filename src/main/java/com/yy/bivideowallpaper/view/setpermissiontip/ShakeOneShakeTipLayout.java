/*
 * Floating guide view that plays a frame animation, closes after four seconds or on a tap, and
 * records that it was shown. Construction does all the work: it inflates the layout, starts the
 * animation, schedules the timed hide, writes the guide preference and logs a show event. Both
 * closing paths go through the ShakeTipWindowManager singleton's hide, which removes whatever
 * guide view that manager currently holds.
 */
package com.yy.bivideowallpaper.view.setpermissiontip;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.PreferenceUtils;

public class ShakeOneShakeTipLayout extends RelativeLayout implements View.OnClickListener {
    private AnimationDrawable animation;
    /**
     * Set on a tap so the four-second runnable skips its own hide call.
     */
    private volatile boolean closed;

    public ShakeOneShakeTipLayout(Context context) {
        this(context, null);
    }

    public ShakeOneShakeTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGuide();
    }

    private void setupGuide() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.shake_one_shake_tip_layout, this);
        view.setOnClickListener(this);

        ImageView imageView = (ImageView) view.findViewById(R.id.animation_iv);
        // The ImageView's background must be an AnimationDrawable, otherwise this cast throws
        // while the view is being constructed.
        animation = (AnimationDrawable) imageView.getBackground();
        animation.start();

        // 4000 ms after construction the tip is hidden unless the user already closed it by
        // tapping.
        TaskExecutor.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    ShakeTipWindowManager.getInstance(getContext()).hide();
                }
            }
        }, 4000);

        // Stores false under the guide preference key each time this view is constructed.
        PreferenceUtils.putBooleanRes(R.string.pref_key_show_shake_one_shake_guide, false);
        StatisticsManager.logEventWithContent("FwShakeOneShakeGuideEvent", "show");
    }

    @Override
    public void onClick(View v) {
        // Marked before hiding so the pending timed hide does nothing later.
        closed = true;
        StatisticsManager.logEventWithContent("FwShakeOneShakeGuideEvent", "close");
        ShakeTipWindowManager.getInstance(getContext()).hide();
    }
}
