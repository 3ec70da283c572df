/*
 * Shows a single status image that is either a loading icon or a retry icon, plus a close button
 * that sends the host activity back. Whenever the fragment resumes or a ResumeEvent arrives on the
 * EventBus, it asks the host activity, if that activity implements IGetLoadingStatus, whether
 * loading is still in progress, and picks the icon from the answer. Tapping the image only acts in
 * the retry state: it switches back to loading and posts a NoticeEvent for other subscribers.
 * loadingState mirrors the shown icon and is written only by setStatus.
 */
package com.yy.bivideowallpaper.preview;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.NoticeEvent;
import com.yy.bivideowallpaper.ebevent.ResumeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.systembar.tint.SystemBarTintHelper;

/**
 * Loading图fragment
 *
 */
public class DesktopPreviewLoadingFragment extends BaseFragment {

    ImageView statusImage;
    View closeButton;

    /**
     * 0 means the loading icon is shown and 1 the retry icon; the image click handler reads this
     * to decide whether a tap counts as a retry.
     */
    int loadingState = 0;

    public static DesktopPreviewLoadingFragment newInstance() {
        return new DesktopPreviewLoadingFragment();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Paired with the EventBus.getDefault().unregister(this) call in onDestroy.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.desktop_preview_loading_fragment, null);
        statusImage = (ImageView) rootView.findViewById(R.id.iv_status);
        closeButton = rootView.findViewById(R.id.btn_close);

        // From KitKat on, the close button's top margin grows by the status bar height, so the
        // button sits below the status bar instead of under it.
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
        // Starts in the loading state; statusImage is assigned in createContentView, so this must
        // run after it.
        setStatus(0);
    }

    @Override
    protected void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so a late click does
                // nothing.
                if (DesktopPreviewLoadingFragment.this.getActivity() != null) {
                    DesktopPreviewLoadingFragment.this.getActivity().onBackPressed();
                }
            }
        });

        statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in the loading state are ignored, so after one retry further taps do
                // nothing until something sets the state back to 1.
                if (loadingState == 1) {
                    setStatus(0);
                    EventBus.getDefault().post(new NoticeEvent());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ResumeEvent event) {
        // Same decision as in onResume, repeated on each ResumeEvent; a host that doesn't
        // implement IGetLoadingStatus leaves the current icon unchanged.
        if (getActivity() instanceof IGetLoadingStatus) {
            boolean loading = ((IGetLoadingStatus) getActivity()).isLoading();
            if (loading) {
                setStatus(0);
            } else {
                setStatus(1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof IGetLoadingStatus) {
            boolean loading = ((IGetLoadingStatus) getActivity()).isLoading();
            if (loading) {
                setStatus(0);
            } else {
                setStatus(1);
            }
        }
    }

    /**
     * Accepts only 0 and 1; any other value leaves both the field and the icon untouched.
     */
    public void setStatus(int status) {
        switch (status) {
            case 0:
                loadingState = 0;
                statusImage.setImageResource(R.drawable.ic_status_loading);
                break;
            case 1:
                loadingState = 1;
                statusImage.setImageResource(R.drawable.ic_status_retry);
                break;
            default:
                break;
        }
    }
}
