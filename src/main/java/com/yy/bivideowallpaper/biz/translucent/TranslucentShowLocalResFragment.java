/*
 * Shows three tabs (downloads, local videos and local images) in a ViewPager linked to a
 * SlidingTabLayout. LocalResPagerAdapter maps each tab title to a user fragment, built with the
 * argument 2, and records which page is the primary one. That record lets permission results reach
 * the visible page. Each tab selection is logged as a statistics event with the tab's title.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.UserAlbumFragment;
import com.yy.bivideowallpaper.biz.user.UserDownloadedFragment;
import com.yy.bivideowallpaper.biz.user.UserImgAlbumFragment;
import com.yy.bivideowallpaper.ebevent.MomentEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.DensityUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TranslucentShowLocalResFragment extends BaseFragment implements View.OnClickListener {
    private int currentPage;
    private long uid;
    private SlidingTabLayout tabLayout;
    private ImageView backImage;
    /**
     * These titles are resolved once, when the class loads, from the application context.
     * createFragment compares against these same strings, so a tab title always maps to its
     * fragment.
     */
    private static final String titleDownload = AppContextUtils.getAppContext().getResources().getString(R.string.str_mydownload);
    private static final String titleLocalVideo = AppContextUtils.getAppContext().getResources().getString(R.string.str_local_video);
    private static final String titleLocalImg = AppContextUtils.getAppContext().getResources().getString(R.string.str_local_img);
    private ViewPager viewPager;
    private LocalResPagerAdapter pagerAdapter;

    /**
     * The order of this list sets the page positions 0, 1 and 2 that onPageSelected switches on.
     */
    private ArrayList<String> buildTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add(titleDownload);
        titles.add(titleLocalVideo);
        titles.add(titleLocalImg);
        return titles;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.translucent_show_localres_fragment,null);
        tabLayout = rootView.findViewById(R.id.sliding_tab_layout);
        backImage = rootView.findViewById(R.id.back_iv);
        viewPager = rootView.findViewById(R.id.content_vp);
        // Must run after viewPager and tabLayout are looked up, because initPager uses both.
        initPager();
        return rootView;
    }

    @Override
    protected void initListeners() {
        // ViewPager does not report the initial page through onPageSelected, so the event for the
        // first tab is logged here.
        StatisticsManager.logEventWithContent("TransLocalResTabClickEvent", getString(R.string.str_mydownload));
        backImage.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The default matches case 0, so any position outside 0 to 2 is logged with the
                // download title.
                String statisticsTitle = getString(R.string.str_my_download);
                switch (position) {
                    case 0:
                        statisticsTitle = getString(R.string.str_my_download);
                        break;
                    case 1:
                        statisticsTitle = getString(R.string.str_local_video);
                        break;
                    case 2:
                        statisticsTitle = getString(R.string.str_local_img);
                        break;
                }
                StatisticsManager.logEventWithContent("TransLocalResTabClickEvent", statisticsTitle);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The back image closes the host activity rather than popping this fragment.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(MomentEvent event) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the page last set as primary by the adapter receives the result. Before any page is
        // set, it is dropped.
        Fragment f = pagerAdapter.getCurrentFragment();
        if (null != f) {
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * The values are packed into a Bundle so they survive recreation. The shorter overloads
     * default showBack and isJumpMeLocal to false.
     */
    public static TranslucentShowLocalResFragment newInstance(long uid, boolean showBack, boolean isJumpMeLocal) {
        TranslucentShowLocalResFragment f = new TranslucentShowLocalResFragment();
        Bundle args = new Bundle();
        args.putLong("arg_uid", uid);
        args.putBoolean("arg_show_back", showBack);
        args.putBoolean("is_jump_me_local", isJumpMeLocal);
        f.setArguments(args);
        return f;
    }

    public static TranslucentShowLocalResFragment newInstance(long uid, boolean showBack) {
        return newInstance(uid, showBack, false);
    }

    public static TranslucentShowLocalResFragment newInstance(long uid) {
        return newInstance(uid, false);
    }

    private void initPager() {
        // The guard builds the adapter only once, even if the content view is created again.
        if (pagerAdapter == null) {
            ArrayList<String> titles = buildTitles();
            pagerAdapter = new LocalResPagerAdapter(getChildFragmentManager(), titles, uid);
            viewPager.setAdapter(pagerAdapter);
            // With the current three titles this is always true, so the padding branch applies
            // only to a single-tab list.
            boolean spaceEqual = titles.size() > 1 ? true : false;
            tabLayout.setTabSpaceEqual(spaceEqual);
            if (!spaceEqual) {
                tabLayout.setTabPadding(DensityUtil.dpToPx(10f));
            }
            tabLayout.setViewPager(viewPager);
        }
    }

    /**
     * A static nested class, so it holds no reference to the enclosing fragment.
     */
    private static class LocalResPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> titles;
        private Fragment currentFragment;
        public LocalResPagerAdapter(FragmentManager fm, ArrayList<String> titles, long uid) {
            super(fm);
            // A null list becomes an empty one, which gives getCount 0 and no pages.
            this.titles = titles == null ? new ArrayList<String>():titles;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            String title = titles.get(position);
            Fragment fragment = createFragment(title);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentFragment = (Fragment) object;
        }

        /**
         * Returns null for any title that matches none of the three known titles.
         */
        Fragment createFragment(String title) {
            if (titleDownload.equals(title)) {
                return UserDownloadedFragment.newInstance(2);
            } else if (titleLocalVideo.equals(title)) {
                return UserAlbumFragment.newInstance(2);
            } else if (titleLocalImg.equals(title)) {
                return UserImgAlbumFragment.newInstance(2);
            }
            return null;
        }
    }
}
