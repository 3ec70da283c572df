/*
 * Shows one material inside the preview pager: a blurred cover, a video preview sized to the
 * screen, a download bar, title, duration and sound label, all filled from the MaterialItem passed
 * through newInstance. Views are created in createContentView, filled in initViews and wired in
 * initListeners. Video plays only while isActive is true, which onVisible and onInvisible toggle.
 * The fragment must sit in PreviewActivityOld, whose title inset shifts the content and whose
 * bindClickListeners decides isPreviewMode.
 */
package com.yy.bivideowallpaper.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.video.yplayer.YVideoManager;
import com.video.yplayer.YVideoPlayer;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.preview.view.MaterialDownloadProgressBarOld;
import com.yy.bivideowallpaper.preview.view.VideoPreviewLayout;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;

public class PreviewPagerFragmentOld extends BaseFragment implements IWatchViewPagerScrolling {
    protected TextView soundTv;
    protected MaterialDownloadProgressBarOld downloadProgressBar;
    protected TextView durationTv;
    protected VideoPreviewLayout previewLayout;
    protected MaterialItem materialItem;
    protected SimpleDraweeView coverImage;
    /**
     * Receives the arg_material_from value passed to newInstance.
     */
    protected int pagerIndex;
    protected View rootView;
    private LinearLayout contentLayout;
    private TextView titleTv;

    /**
     * Pixel size given to the preview area in createContentView.
     */
    protected int fragmentWidth;
    protected int fragmentHeight;

    /**
     * 是否当前选中的fragment
     */
    private boolean isActive;

    /**
     * The item goes in as a Serializable argument so it is available again when the fragment is
     * recreated.
     */
    public static PreviewPagerFragmentOld newInstance(MaterialItem item, int materialFrom) {
        PreviewPagerFragmentOld fragment = new PreviewPagerFragmentOld();
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_material_item", item);
        bundle.putInt("arg_material_from", materialFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.preview_pager_fragment_old, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.preview_content_layout);
        previewLayout = (VideoPreviewLayout) rootView.findViewById(R.id.preview_area_layout);
        downloadProgressBar = (MaterialDownloadProgressBarOld) rootView.findViewById(R.id.material_download_progressbar);
        coverImage = (SimpleDraweeView) rootView.findViewById(R.id.obscure_background_sdv);
        titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        durationTv = (TextView) rootView.findViewById(R.id.duration_tv);
        soundTv = (TextView) rootView.findViewById(R.id.sound_tv);
        previewLayout.setFragment(this);
        downloadProgressBar.setFragment(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) previewLayout.getLayoutParams();
        // The preview is 5/8 of the screen width at a 9:16 portrait ratio with integer division,
        // e.g. a width of 1080 gives 675 by 1200.
        layoutParams.width = fragmentWidth = DensityUtil.getScreenWidth(getActivity()) * 5 / 8;
        layoutParams.height = fragmentHeight = layoutParams.width * 16 / 9;

        previewLayout.setLayoutParams(layoutParams);

        // A non-zero inset from the activity pushes the content down by that amount; any other
        // host activity is rejected with an exception.
        if (getActivity() instanceof PreviewActivityOld) {
            int h = ((PreviewActivityOld) getActivity()).initTitleBar();
            if (h != 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                params.topMargin = params.topMargin + h;
                contentLayout.setLayoutParams(params);
            }
        } else {
            throw new IllegalStateException("this fragment should be attached to PreviewActivityOld");
        }

        return rootView;
    }

    @Override
    public boolean isPreviewMode() {
        FragmentActivity fragmentActivity;
        // True only when attached to PreviewActivityOld and bindClickListeners passes, and that
        // call may itself show the comment layout or start the share unlock screen.
        return ((fragmentActivity = getActivity()) != null)
                && fragmentActivity instanceof PreviewActivityOld
                && ((PreviewActivityOld) fragmentActivity).bindClickListeners();
    }

    @Override
    public boolean isVisibleNow() {
        return isActive;
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        if (null != args) {
            materialItem = (MaterialItem) args.getSerializable("arg_material_item");
            pagerIndex = args.getInt("arg_material_from", 0);

            if (materialItem != null) {
                FrescoImageLoader.loadImage(coverImage, materialItem.videoBlurCover);//设置背景
                previewLayout.setData(materialItem);						//视频设置
                downloadProgressBar.setData(materialItem);				//下载进度条设置
                downloadProgressBar.setActivity(getActivity());
                titleTv.setText(materialItem.videoName);
                // The duration text is the localized label, the raw duration value and the seconds
                // unit joined together.
                durationTv.setText(getContext().getResources().getString(R.string.duration) + materialItem.duration + getContext().getResources().getString(R.string.second));
                // withMusic equal to 1 selects the sound-on label; every other value shows sound
                // off.
                if (materialItem.withMusic == 1) {
                    soundTv.setText(R.string.volume_on_text);
                } else {
                    soundTv.setText(R.string.volume_off_text);
                }

            }
        }
    }

    @Override
    protected void initListeners() {
        // The preview asks shouldPlayVideo before playing, so only the visible fragment plays.
        previewLayout.setIPlayVideo(new VideoPreviewLayout.IPlayVideo() {
            @Override
            public boolean shouldPlayVideo() {
                return PreviewPagerFragmentOld.this.isVisibleNow();
            }

            @Override
            public void onVideoResume() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases all players through YVideoPlayer before teardown.
        YVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onPageSelected(boolean selected) {
        if (previewLayout != null) {
            previewLayout.setAnimateOnRender(selected);
        }
    }

    @Override
    protected void onInvisible() {
        // Clearing isActive first makes shouldPlayVideo false before playback pauses.
        isActive = false;
        YVideoManager.onPause();
    }

    @Override
    protected void onVisible() {
        // Setting isActive before resumePlayback lets the preview's shouldPlayVideo check pass.
        isActive = true;
        if (previewLayout != null) {
            previewLayout.resumePlayback();
        }
    }
}
