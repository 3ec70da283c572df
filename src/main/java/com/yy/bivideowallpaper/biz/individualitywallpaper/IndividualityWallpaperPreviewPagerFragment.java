/*
 * Shows one material's preview: a blurred background image and a VideoPreviewLayout sized to a
 * 9:16 frame. The item arrives as a serializable argument from newInstance and is read in
 * initViews. Playback follows BaseFragment visibility: onVisible resumes it, while onInvisible and
 * onDestroy pause the shared player. The activity calls onPageSelected to switch render animation
 * on for the current page and off for its neighbours.
 */
package com.yy.bivideowallpaper.biz.individualitywallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.video.yplayer.YVideoManager;
import com.video.yplayer.YVideoPlayer;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.preview.IWatchViewPagerScrolling;
import com.yy.bivideowallpaper.preview.view.VideoPreviewLayout;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;

public class IndividualityWallpaperPreviewPagerFragment extends BaseFragment implements IWatchViewPagerScrolling {
    private VideoPreviewLayout previewLayout;
    private SimpleDraweeView backgroundView;
    private MaterialItem materialItem;


    public static IndividualityWallpaperPreviewPagerFragment newInstance(MaterialItem materialItem) {
        IndividualityWallpaperPreviewPagerFragment fragment = new IndividualityWallpaperPreviewPagerFragment();
        Bundle args = new Bundle();
        // Keeping the item in the arguments means a fragment recreated from saved state gets the
        // same item back.
        args.putSerializable("arg_material_item", materialItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View mRootView = inflater.inflate(R.layout.individuality_wallpaper_preview_pager_fragment, null);
        previewLayout = (VideoPreviewLayout) mRootView.findViewById(R.id.preview_area_layout);
        backgroundView = (SimpleDraweeView) mRootView.findViewById(R.id.obscure_background_sdv);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        // Height is the screen width minus 210dp, and width is 9/16 of that height in integer
        // pixels. Example: if getScreenWidth returns 1080 and dp(210) returns 630, the height is
        // 450 and the width is 4050 / 16 = 253.
        params.height = DensityUtil.getScreenWidth() - DensityUtil.dp(210);
        params.width = params.height * 9 / 16;
        previewLayout.setLayoutParams(params);
        previewLayout.setFragment(this);

        return mRootView;
    }

    @Override
    protected void initViews() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            materialItem = (MaterialItem) bundle.getSerializable("arg_material_item");

            if (materialItem != null) {
                FrescoImageLoader.loadImage(backgroundView, materialItem.videoBlurCover);
                previewLayout.setData(materialItem);
            }
        }
    }

    @Override
    protected void initListeners() {
        previewLayout.setIPlayVideo(new VideoPreviewLayout.IPlayVideo() {
            @Override
            public boolean shouldPlayVideo() {
                // The preview plays only while this fragment is visible.
                return isVisibleNow();
            }

            @Override
            public void onVideoResume() {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both calls are static and not tied to this fragment's own preview layout.
        YVideoManager.pause();
        YVideoPlayer.releaseAll();
    }

    @Override
    public void onPageSelected(boolean isPlay) {
        if (previewLayout != null) {
            previewLayout.setAnimateOnRender(isPlay);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Pausing here stops playback on a page that has scrolled out of view.
        YVideoManager.pause();

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (previewLayout != null) {
            previewLayout.resumePlayback();
        }

    }
}
