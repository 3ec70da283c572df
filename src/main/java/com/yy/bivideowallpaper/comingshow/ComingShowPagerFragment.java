/*
 * Shows one page of the coming-show preview pager: a single MomComment's video, a contact photo
 * and name, accept/reject icons, and a download progress bar. newInstance stores the item and
 * pager position in the arguments. initViews reads them back and binds the views that
 * createContentView found, so it depends on those views existing. initListeners wires the taps.
 * Visibility and page-selection callbacks pause or resume the preview and its effect animation.
 * From onCreate to onDestroy the fragment is on EventBus, where a TimedStringEvent saves the
 * chosen item, starts the show service and refreshes the bar.
 */
package com.yy.bivideowallpaper.comingshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dralavo.callcheckhelper.CallCheckHelper;
import com.video.yplayer.YVideoPlayer;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.comingshow.player.AmpVideoPreviewLayout;
import com.yy.bivideowallpaper.comingshow.view.ComingShowDownloadProgressBar;
import com.yy.bivideowallpaper.ebevent.TimeEvent;
import com.yy.bivideowallpaper.ebevent.TimedStringEvent;
import com.yy.bivideowallpaper.preview.IWatchViewPagerScrolling;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.Moment;

import org.greenrobot.eventbus.Subscribe;

public class ComingShowPagerFragment extends BaseFragment implements IWatchViewPagerScrolling {

    /**
     * Static, so a single tap on any page flips the flag for every page in the process.
     */
    public static boolean soundEnabled = true;

    View contentView;

    ComingShowDownloadProgressBar downloadProgressBar;

    AmpVideoPreviewLayout videoPreviewLayout;
    MomComment momComment;
    private android.widget.ImageView acceptIv;
    private android.widget.ImageView rejectIv;
    private android.view.animation.Animation acceptAnimation;
    private int pagerPosition;
    private com.facebook.drawee.view.SimpleDraweeView contactsPhoto;
    private android.widget.TextView contactsName;
    private View closeButton;

    /**
     * Requires momComment and its tMoment; initViews calls this only after the video check passes.
     */
    private void bindComment() {
        videoPreviewLayout.setDataFromSource(momComment.tMoment, 1);
        downloadProgressBar.setData(momComment);
    }

    @Override
    protected void initViews() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            ToastHelper.showShort(getString(R.string.str_date_error));
            return;
        }

        // These keys must match the ones written in newInstance, or the item comes back null.
        momComment = (MomComment) arguments.getSerializable("arg_material_item");
        pagerPosition = arguments.getInt("arg_pager_position");

        // The contact view gets a 1-based index: pager position 0 is bound as 1.
        ComingShowUtil.bindContactView(contactsPhoto, contactsName, pagerPosition + 1);

        // The icons depend on the moment id, so they are set only when a moment exists.
        if (momComment != null && momComment.tMoment != null) {
            ComingShowUtil.setAcceptRejectIcons(acceptIv, rejectIv, momComment.tMoment.lMomId);
        }

        // Without a video the page shows a toast and skips binding, leaving the preview layout
        // empty.
        if (MomentVideoUtils.getVideoFromComment(momComment) == null) {
            ToastHelper.showShort(getString(R.string.str_video_data_error));
            return;
        }

        bindComment();
    }

    @Override
    protected void initListeners() {
        videoPreviewLayout.setOnMyClickListener(new AmpVideoPreviewLayout.OnMyClickListener() {
            @Override
            public boolean onSingleTap(MotionEvent e) {
                soundEnabled = !soundEnabled;
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }
        });

        videoPreviewLayout.setIPlayVideo(new AmpVideoPreviewLayout.IPlayVideo() {
            @Override
            public boolean shouldPlayVideo() {
                // The preview plays only while this page is visible, so off-screen pages in the
                // pager stay silent.
                return isVisibleNow();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hostActivity may be null when the fragment is detached; the close button then
                // does nothing.
                if (hostActivity != null) {
                    hostActivity.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Singleton and static player releases, not calls tied to this page's own views.
        RingtonePlayer.getInstance().release();
        YVideoPlayer.releaseAllVideos();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(TimedStringEvent event) {
        // Same prerequisite gate as the list activity; without it no item is saved and no service
        // starts.
        if (null == event || !ComingShowUtil.checkShowPrerequisites(getContext())) {
            return;
        }

        // The handler acts only after the views exist, since it refreshes the progress bar after
        // saving the selection.
        if (null != downloadProgressBar) {
            ComingShowItem.saveSelectedItem(event.time, event.text);
            CallCheckHelper.getInstance().startShowService(hostActivity);
            downloadProgressBar.refreshViewStatus();
            // The logged content is the event's time value as a string.
            StatisticsManager.logEventWithContent("SettingComingShowEvent", String.valueOf(event.time));
        }
    }

    @Override
    public void onPageSelected(boolean toSelected) {
        if (null != videoPreviewLayout) {
            videoPreviewLayout.setEffectAnimating(toSelected);
        }
    }

    // 不可见时的处理，视图可能尚未创建，需判空
    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (null != videoPreviewLayout) {
            videoPreviewLayout.pausePlayback();
        }
    }

    // 可见时的处理，需判空
    @Override
    protected void onVisible() {
        super.onVisible();
        if (null != videoPreviewLayout) {
            // Playback is resumed and the volume set to 0 on every visibility change.
            videoPreviewLayout.togglePlayback();
            videoPreviewLayout.setVolume(0);
        }

        // Rebinds the bar on each return to view, so status changes made on other pages show up
        // here.
        if (momComment != null) {
            downloadProgressBar.setData(momComment);
        }
    }

    public static ComingShowPagerFragment newInstance(MomComment data, int pagerPosition) {
        ComingShowPagerFragment fragment = new ComingShowPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_material_item", data);
        bundle.putInt("arg_pager_position", pagerPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated with no parent; the base fragment decides where the returned view is attached.
        contentView = inflater.inflate(R.layout.coming_show_preview_pager_fragment, null);

        android.widget.TextView titleTv = (android.widget.TextView) contentView.findViewById(R.id.title_tv);

        downloadProgressBar = (ComingShowDownloadProgressBar) contentView.findViewById(R.id.download_progressbar);
        videoPreviewLayout = (AmpVideoPreviewLayout) contentView.findViewById(R.id.video_preview_layout);
        contactsPhoto = (com.facebook.drawee.view.SimpleDraweeView) contentView.findViewById(R.id.contacts_photo);
        contactsName = (android.widget.TextView) contentView.findViewById(R.id.contacts_name);
        closeButton = contentView.findViewById(R.id.btn_close);

        // The bar gets both the fragment and the activity it belongs to.
        downloadProgressBar.setFragment(this);
        downloadProgressBar.setActivity(getActivity());

        this.rejectIv = (android.widget.ImageView) contentView.findViewById(R.id.reject_iv);
        this.acceptIv = (android.widget.ImageView) contentView.findViewById(R.id.accept_iv);

        acceptAnimation = ComingShowUtil.createBounceAnimation();
        // The bounce starts 100 ms after the view is created rather than during inflation.
        acceptIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                acceptIv.startAnimation(acceptAnimation);
            }
        }, 100L);

        return contentView;
    }

    @Subscribe
    public void onEventMainThread(TimeEvent event) {
        if (event == null) {
            return;
        }

        if (videoPreviewLayout != null && null != momComment) {
            Moment tMoment = momComment.tMoment;
            if (null == tMoment) {
                return;
            }

            long momId = event.momId;
            long lMomId = tMoment.lMomId;
        }
    }
}
