/*
 * Shows a two-tab pager, recommended videos and recommended images, under a sliding tab strip,
 * with a back button that closes the host activity. createContentView inflates the layout, finds
 * the views and builds the adapter through setupViewPager. initListeners then logs a tab event for
 * the first tab and logs again on every page change. The adapter builds each page from its title
 * string and remembers the primary page, so permission results delivered to this fragment can be
 * passed on to the visible tab.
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
import com.yy.bivideowallpaper.ebevent.MomentEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.DensityUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TranslucentShowMainFragment extends BaseFragment implements View.OnClickListener {
    private long uid;

    private SlidingTabLayout tabLayout;
    private ImageView backImageView;
    private ViewPager contentViewPager;
    private TabPagerAdapter pagerAdapter;
    private int currentPosition;

    /**
     * Both titles are resolved once, when the class loads, from the application context. They are
     * the tab labels and also the keys that createFragmentForTitle matches with equals, so the
     * list and the matching must use the same two values.
     */
    private final static String recommendVideoTitle = AppContextUtils.getAppContext().getResources().getString(R.string.str_recommend_video);
    private final static String recommendImgTitle = AppContextUtils.getAppContext().getResources().getString(R.string.str_recommend_img);


    public static TranslucentShowMainFragment newInstance(long uid, boolean showBack) {
        return newInstance(uid, showBack, false);
    }

    public static TranslucentShowMainFragment newInstance(long uid) {
        return newInstance(uid, false);
    }

    /**
     * Packs uid and the two flags into the arguments bundle under the keys "arg_uid",
     * "arg_show_back" and "is_jump_me_local". The shorter overloads pass false for the omitted
     * flags.
     */
    public static TranslucentShowMainFragment newInstance(long uid, boolean showBack, boolean jumpMeLocal) {
        Bundle bundle = new Bundle();
        bundle.putLong("arg_uid", uid);
        bundle.putBoolean("arg_show_back", showBack);
        bundle.putBoolean("is_jump_me_local", jumpMeLocal);
        TranslucentShowMainFragment fragment = new TranslucentShowMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {

    }

    private ArrayList<String> createTitles() {
        ArrayList<String> list = new ArrayList<>();
        list.add(recommendVideoTitle);
        list.add(recommendImgTitle);
        return list;
    }

    private void setupViewPager() {
        // The adapter is built only while pagerAdapter is null, so later calls leave the existing
        // adapter and its child fragments in place.
        if (pagerAdapter == null) {
            ArrayList<String> titles = createTitles();
            FragmentManager fragmentManager = getChildFragmentManager();
            pagerAdapter = new TabPagerAdapter(fragmentManager, titles, uid);
            contentViewPager.setAdapter(pagerAdapter);
            // With the two titles from createTitles this is true and the tabs share the width
            // equally. With a single title the tabs get a 10dp padding instead.
            boolean needCeneter = titles.size()>1;
            tabLayout.setTabSpaceEqual(needCeneter);
            if(!needCeneter) {
                tabLayout.setTabPadding(DensityUtil.dp2px(10.0f));
            }
            tabLayout.setViewPager(contentViewPager);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.translucent_show_main_fragment, null);
        tabLayout = rootView.findViewById(R.id.sliding_tab_layout);
        backImageView = rootView.findViewById(R.id.back_iv);
        contentViewPager = rootView.findViewById(R.id.content_vp);
        setupViewPager();
        return rootView;
    }

    @Override
    protected void initListeners() {
        // onPageSelected does not fire for the page shown first, so the video tab is logged here
        // for the initial selection.
        StatisticsManager.logEventWithContent("TransMainTabClickEvent", getString(R.string.str_recommend_video));
        backImageView.setOnClickListener(this);
        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 fall back to the video label. For example,
                // selecting position 1 logs the image label.
                String module = getString(R.string.str_recommend_video);
                switch (position) {
                    case 0: {
                        module = getString(R.string.str_recommend_video);
                        break;
                    }
                    case 1: {
                        module = getString(R.string.str_recommend_img);
                        break;
                    }
                }
                StatisticsManager.logEventWithContent("TransMainTabClickEvent", module);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Only backImageView is registered with this listener, so any click here finishes the host
        // activity.
        getActivity().finish();
    }



    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(MomentEvent uiEvent) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request is passed on to the page the adapter last marked as primary. Nothing is
        // forwarded while no page has been made primary yet.
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A state-saving pager adapter whose pages are built on demand from their titles. It also
     * tracks the currently primary fragment.
     */
    private static class TabPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> titles;
        private long uid;

        private Fragment currentFragment;

        public TabPagerAdapter(FragmentManager fm, final ArrayList<String> titles, long uid) {
            super(fm);
            // A null title list becomes an empty list, so getCount returns 0 instead of throwing.
            this.titles = titles == null ? new ArrayList<String>() : titles;
            this.uid = uid;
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
            return createFragmentForTitle(titles.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // ViewPager passes back the object that instantiateItem returned, which for this
            // adapter is the page Fragment. That makes the cast hold.
            currentFragment = (Fragment) object;
        }


        /**
         * For example, recommendImgTitle yields TransMaterialImgFragment.newInstance(uid, 2). Any
         * title that matches neither constant returns null.
         */
        Fragment createFragmentForTitle(String title) {
            if (recommendVideoTitle.equals(title)) {
                return TransMaterialFragment.newInstance(uid, 2);
            }
            else if (recommendImgTitle.equals(title)) {
                return TransMaterialImgFragment.newInstance(uid, 2);
            }
            return null;
        }
    }

}
