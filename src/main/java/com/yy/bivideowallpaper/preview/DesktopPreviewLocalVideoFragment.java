/*
 * Full-screen preview page for one MomComment. newInstance passes the comment in the arguments
 * bundle, and initViews hands it to a DesktopDownloadProgressBar, which also receives this
 * fragment, its activity and a source position. A close button sends the host activity back, and a
 * double tap anywhere on the root view plays a heart animation over the page. The progress bar is
 * released when the fragment is destroyed.
 */
package com.yy.bivideowallpaper.preview;

import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.preview.view.DesktopDownloadProgressBar;
import com.yy.bivideowallpaper.wup.VZM.MomComment;

import ui.systembar.tint.SystemBarTintHelper;

public class DesktopPreviewLocalVideoFragment extends BaseFragment {

    DesktopDownloadProgressBar progressBar;
    /**
     * Passed unchanged to the progress bar in createContentView.
     */
    int srcPos = 2;

    View closeButton;
    View favorView;

    /**
     * The heart view is looked up and given its background only on the first call; later calls
     * reuse it.
     */
    private void playFavorAnimation() {
        if (favorView == null) {
            favorView = findViewAs(R.id.favor_animation_view);
            favorView.setBackgroundResource(R.drawable.ic_favor_heart);
        }

        // Made visible for the animation and hidden again in onAnimationEnd, so it shows only
        // while an animation runs.
        favorView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.favor);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                favorView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        favorView.startAnimation(animation);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.desktop_preview_local_video_fragment, null);
        progressBar = (DesktopDownloadProgressBar) rootView.findViewById(R.id.desktop_download_progressbar);
        closeButton = rootView.findViewById(R.id.btn_close);

        progressBar.setSrcPos(srcPos);
        progressBar.setFragment(this);
        progressBar.setActivity(getActivity());

        // From KitKat on, the close button is pushed down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintHelper helper = new SystemBarTintHelper(getActivity());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
            layoutParams.topMargin += helper.getConfig().getStatusBarHeight();
            closeButton.setLayoutParams(layoutParams);
        }

        return rootView;
    }

    @Override
    protected void initViews() {
        // Expects the arguments set by newInstance; if the fragment is created any other way,
        // getArguments() returns null and this line throws.
        final MomComment momComment = (MomComment) getArguments().getSerializable("arg_mom_comment");
        progressBar.setData(momComment);
    }

    @Override
    protected void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DesktopPreviewLocalVideoFragment.this.getActivity() != null) {
                    DesktopPreviewLocalVideoFragment.this.getActivity().onBackPressed();
                }
            }
        });

        progressBar.setOnPreDownloadListener(new DesktopDownloadProgressBar.OnPreDownloadListener() {
            @Override
            public boolean onPreDownload(View view) {
                // Returns true on every call, with no check of its own.
                return true;
            }
        });

        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                playFavorAnimation();
                return true;
            }
        });

        // A view whose touch listener returns false on ACTION_DOWN only receives the rest of the
        // gesture if the view itself consumes the down event. Making it long-clickable ensures
        // that, so the detector sees the full sequence it needs to recognise a double tap.
        rootView.setLongClickable(true);

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector, and its return value decides whether the touch
                // is consumed here.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // progressBar is null if createContentView never ran, hence the check.
        if (progressBar != null) {
            progressBar.release();
        }
    }

    /**
     * initViews reads the comment back under the same "arg_mom_comment" key.
     */
    public static DesktopPreviewLocalVideoFragment newInstance(MomComment momComment) {
        DesktopPreviewLocalVideoFragment fragment = new DesktopPreviewLocalVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_mom_comment", momComment);
        fragment.setArguments(args);
        return fragment;
    }
}
