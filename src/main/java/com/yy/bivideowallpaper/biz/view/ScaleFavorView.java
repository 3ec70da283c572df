/*
 * Favorite toggle icon that shows favorResId or unFavorResId as its background and plays a scale
 * pulse from 1.0 to 1.5 and back over 300 ms. setFavor changes the state and icon at once, with no
 * animation. animateFavor swaps to the favored icon before the pulse. animateUnFavor swaps to the
 * unfavored icon only when its pulse ends. Both animate methods return without doing anything
 * while a pulse is running, tracked by the animating flag that the animator listeners keep.
 * Neither animate method changes the favored field, and both resource ids must be set before any
 * icon is shown.
 */
package com.yy.bivideowallpaper.biz.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleFavorView extends ImageView {

    private boolean animating = false;

    private int unFavorResId;

    private int favorResId;

    private boolean favored = false;

    private AnimatorSet animatorSet;

    public ScaleFavorView(Context context) {
        this(context, null);
    }

    public void setFavor(boolean favored){
        this.favored = favored;
        // Applies the icon for the new state at once, with no animation.
        setBackgroundDrawable(getResources().getDrawable(favored?  favorResId : unFavorResId));
    }

    public void setFavorResId(int resId){
        this.favorResId = resId;
    }

    public void setUnFavorResId(int resId){
        this.unFavorResId = resId;
    }

    public ScaleFavorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void animateUnFavor() {
        // A second call during a running pulse is dropped, not queued.
        if(animating){
            return;
        }
        // Cancelling the previous set fires its onAnimationCancel, which clears animating; the
        // icon is left as it was.
        if(animatorSet != null){
            animatorSet.cancel();
        }
        clearAnimation();
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.5f, 1.0f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.5f, 1.0f);
        animatorSet = new AnimatorSet();
        // The X and Y animators run together and share the 300 ms duration.
        animatorSet.setDuration(300).play(animatorX).with(animatorY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // The unfavored icon is applied only when the pulse completes; a cancelled pulse
                // leaves the previous icon in place.
                setBackgroundDrawable(getResources().getDrawable(unFavorResId));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                animating = true;
            }
        });
        animatorSet.start();
    }

    public ScaleFavorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void animateFavor() {
        if(animating){
            return;
        }
        if(animatorSet != null){
            animatorSet.cancel();
        }
        // Unlike animateUnFavor, the favored icon is shown before the pulse starts.
        setBackgroundDrawable(getResources().getDrawable(favorResId));
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.5f, 1.0f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.5f, 1.0f);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(300).play(animatorX).with(animatorY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // The final icon follows the favored field, not this call. If setFavor(true) was
                // not called, the icon returns to unfavored when the pulse ends.
                setBackgroundDrawable(getResources().getDrawable(favored? favorResId : unFavorResId));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                animating = true;
            }
        });
        animatorSet.start();
    }
}
