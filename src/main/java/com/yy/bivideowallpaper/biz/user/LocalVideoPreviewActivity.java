/*
 * Shows a vertical, swipeable pager of local videos, one fragment per item. Launchers put the
 * items into a static pending list and start the activity with position, source and type extras.
 * validateArguments moves those items into the instance list and empties the shared one, finishing
 * if there are none. The adapter builds the pages and records the visible fragment, and the
 * activity forwards results, permission answers, back presses and play-on-resume to that fragment.
 * When a page asks to be removed, its item is dropped and the pager moves to the previous page, or
 * the activity closes when none remain.
 */
package com.yy.bivideowallpaper.biz.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.barlibrary.ImmersionBar;
import com.video.yplayer.YVideoManager;
import com.video.yplayer.YVideoPlayer;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.LocalCateTabItem;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.preview.view.VerticalViewPager;

import java.util.ArrayList;

public class LocalVideoPreviewActivity extends BaseActivity implements IQFriendsDetailPagerRemove {
    private VerticalViewPager viewPager;
    private int currentPosition;

    private int dataSource;
    private LocalCateTabItem.Type videoType;

    /**
     * Shared across instances: the launch helpers fill it before startActivity and
     * validateArguments drains it, so items must be added before the activity is created. Items
     * from several launches made before that point are all copied into one instance.
     */
    private static ArrayList<MaterialItem> pendingItems = new ArrayList<MaterialItem>();
    private ArrayList<MaterialItem> items = new ArrayList<MaterialItem>();

    private LocalVideoPreviewAdapter pageAdapter;

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {

        // Copying and then clearing hands the items to this instance and leaves the static list
        // empty for the next launch.
        items.addAll(pendingItems);
        pendingItems.clear();

        if (items != null && items.size() > 0) {
            // entity_position defaults to 0, which is where startFromList opens, since it sets no
            // position.
            currentPosition = getIntent().getIntExtra(
                    "entity_position",
                    0);
            dataSource = getIntent().getIntExtra("data_source",
                    0);

            videoType = (LocalCateTabItem.Type)getIntent().getSerializableExtra("local_video_type");
            // Players already running are released before this screen's pages start their own.
            YVideoPlayer.releaseAllVideos();
            setContentView(R.layout.local_video_preview_activity);

            if(Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            initStatusBarDefault();

            viewPager = (VerticalViewPager) findViewAs(R.id.content_pager);
            return true;
        }

        // With no items there is nothing to show, so the activity closes and reports the arguments
        // as invalid.
        finish();
        return false;
    }

    @Override
    protected void initStatusBarDefault() {
        // The status bar helper is built once and bound to the top_view placeholder. Later calls
        // only reapply it.
        if (statusBarManager == null) {
            statusBarManager = ImmersionBar.with(this);
            statusBarManager.statusBarView(R.id.top_view)
                .flymeOSStatusBarFontColor(R.color.colorPrimaryWhite).init();
        } else {
            statusBarManager.init();
        }
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
    }

    public LocalVideoPreviewFragment getCurrentFragment() {
        // Returns null until the pager has marked a primary page. Every caller in this class
        // checks for null.
        return pageAdapter.getCurrentFragment();
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @NonNull
    public ArrayList<MaterialItem> getItems() {
        return items;
    }

    public LocalCateTabItem.Type getVideoType() {
        return videoType;
    }

    @Override
    public void initData(Bundle bundle) {
        // The adapter shares the items list, so removals made through the adapter also change what
        // getItems returns.
        pageAdapter = new LocalVideoPreviewAdapter(getSupportFragmentManager(), items,  dataSource);
        pageAdapter.setRemoveListener(this);

        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(currentPosition);

        // Marks the starting page as pending with smooth scroll off, so the fragment built for
        // that index is told not to scroll smoothly.
        selectPage(currentPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != pageAdapter) {
            LocalVideoPreviewFragment f = pageAdapter.getCurrentFragment();
            if (null != f) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The fragment handles back only when its view mode is 0 and the type is not
        // ComingShowVideo. Otherwise the activity handles back as usual.
        if(pageAdapter.getCurrentFragment()!=null && (pageAdapter.getCurrentFragment().getViewMode() ==0)
                && videoType != LocalCateTabItem.Type.ComingShowVideo) {
            pageAdapter.getCurrentFragment().onBackKeyPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDetailPagerRemove(int position) {
        pageAdapter.removeItem(position);
        if (pageAdapter.getCount() == 0) {
            finish();
        } else {
            // Example: removing page 3 of 5 leaves 4 pages and shows page 2, while removing page 0
            // stays at index 0, which now holds the next item. Stepping back keeps the index valid
            // even when the last page was removed.
            int nIndex = position - 1;
            if (nIndex < 0) {
                nIndex = 0;
            }

            viewPager.setCurrentItem(nIndex);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        YVideoManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

        LocalVideoPreviewFragment fragment = pageAdapter.getCurrentFragment();
        if (null != fragment) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        YVideoManager.onResume();
        playCurrentVideo();
    }

    /**
     * Starts playback only when the current fragment has a player whose state is 0. Any other
     * state is left alone.
     */
    private void playCurrentVideo() {
        LocalVideoPreviewFragment fragment = pageAdapter.getCurrentFragment();
        if (null != fragment) {
            YVideoPlayer player = fragment.getVideoPlayer();
            if (null != player && player.getCurrentState() == 0) {
                fragment.startPlay();
            }
        }
    }

    private static class LocalVideoPreviewAdapter extends FragmentStatePagerAdapter {
        private ArrayList<MaterialItem> items;
        private IQFriendsDetailPagerRemove removeListener;
        private int dataSourceType;
        private int pendingPosition;
        private boolean pendingSmoothScroll = false;

        private LocalVideoPreviewFragment currentFragment;

        public LocalVideoPreviewAdapter(FragmentManager fm, ArrayList<MaterialItem> items, int dataSource) {
            super(fm);

            // A null list is replaced with an empty one, so getCount and removeItem never see
            // null.
            if (items == null) {
                this.items = new ArrayList<MaterialItem>();
            } else {
                this.items = items;
            }

            this.dataSourceType = dataSource;
        }

        public void setPendingPosition(int position, boolean smoothScroll) {
            pendingPosition = position;
            pendingSmoothScroll = smoothScroll;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so pages
            // after a removed item are recreated at their new positions instead of keeping stale
            // fragments.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager calls this with the page it treats as current, which is how
            // getCurrentFragment follows swipes.
            currentFragment = (LocalVideoPreviewFragment)object;
        }

        @Override
        public LocalVideoPreviewFragment getItem(int position) {
            // Smooth scroll is passed only to the page at the pending position. The flag is
            // cleared after any page is built, so it applies at most once.
            boolean smoothScroll =  pendingSmoothScroll ;
            if ( (position != pendingPosition) ) {
                smoothScroll = false;
            }

            // Only the page at index 0 receives its item; every other page is created with null
            // plus its index.
            LocalVideoPreviewFragment fragment = LocalVideoPreviewFragment.newInstance(
                    (position == 0) ? items.get(position) : null,//position = 0 加载资源列表
                    dataSourceType, position, smoothScroll);
            fragment.setOnDetailPagerRemoveListener(removeListener);
            pendingSmoothScroll = false;
            return fragment;
        }

        public void setRemoveListener(IQFriendsDetailPagerRemove removeListener) {
            this.removeListener = removeListener;
        }

        public LocalVideoPreviewFragment getCurrentFragment() {
            return currentFragment;
        }

        public void removeItem(int nPosition) {
            // Indexes at or above the list size are ignored, and the pager is not notified.
            if (nPosition < items.size()) {
                items.remove(nPosition);
                notifyDataSetChanged();
            }
        }
    }

    private void selectPage(int pos) { //最开始选中的页面
        pageAdapter.setPendingPosition(pos, false);
    }

    public static void startWithItems(Context context, ArrayList<MaterialItem> items, int position, LocalCateTabItem.Type videoType) {
        // Items go into the static list before the launch, and dataSource is fixed at 2 for this
        // entry point.
        pendingItems.addAll(items);
        startAt(context, 2, position, videoType);
    }

    /**
     * Sets no position, so the pager opens at index 0.
     */
    public static void startFromList(Context context, int dataSource, ArrayList<MaterialItem> items, LocalCateTabItem.Type videoType) {
        pendingItems.addAll(items);
        Intent it = new Intent(context, LocalVideoPreviewActivity.class);
        it.putExtra("data_source", dataSource);
        it.putExtra("local_video_type", videoType);
        context.startActivity(it);
    }

    public static void startAt(Context context, int dataSource, int index, LocalCateTabItem.Type videoType) {
        Intent it = new Intent(context, LocalVideoPreviewActivity.class);
        it.putExtra("entity_position", index);
        it.putExtra("data_source", dataSource);
        it.putExtra("local_video_type", videoType);
        context.startActivity(it);
    }
}
