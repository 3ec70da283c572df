/*
 * Builds the home screen's category tabs from the moment menu. loadMenus requests MomentMenuTask
 * with CACHE_NET, and each usable reply passes through showMenus into menus, the one list that the
 * pager adapter, the tab titles and the all-category panel read. The TabLayout follows the
 * ViewPager, so tab labels come from getPageTitle. A status view covers the content until a menu
 * is shown, and in its error state a tap on it calls loadMenus again.
 */
package com.yy.bivideowallpaper.biz.home;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.MaterialTabListFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.request.MomentMenuTask;
import com.yy.bivideowallpaper.search.SearchActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.view.MainAllCategoryView;
import com.yy.bivideowallpaper.view.MultiStatusView;
import com.yy.bivideowallpaper.view.ScrollOptionViewPager;
import com.yy.bivideowallpaper.wup.VZM.MomentMenu;
import com.yy.bivideowallpaper.wup.VZM.MomentMenuRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: the category tabs from the server's moment menu, one MaterialTabListFragment per
 * category in a pager, the panel of all categories, and the search and quick-setting entries.
 */
public class BivwMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code handed to QuickSettingMenuActivity.startQuickSettingMenu.
     */
    private static final int REQUEST_QUICK_SETTING = 2001;

    private TabLayout tabLayout;
    private ScrollOptionViewPager viewPager;
    private MainAllCategoryView allCategoryView;
    private MultiStatusView statusView;
    /**
     * Changed only in place (clear, then addAll), never reassigned, so the adapter always reads
     * this same object.
     */
    private final List<MomentMenu> menus = new ArrayList<>();
    private CategoryPagerAdapter pagerAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.bivw_main_fragment, null);
        tabLayout = findViewAs(R.id.main_cate_tab_layout);
        viewPager = findViewAs(R.id.main_view_pager);
        allCategoryView = findViewAs(R.id.main_all_category_view);
        statusView = findViewAs(R.id.main_status_view);
        allCategoryView.setActivity(this);
        // The adapter is set before setupWithViewPager so the tabs are built from it; it starts
        // with no pages because menus is empty.
        pagerAdapter = new CategoryPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    @Override
    protected void initListeners() {
        findViewAs(R.id.main_search_tv).setOnClickListener(this);
        findViewAs(R.id.main_quick_setting_iv).setOnClickListener(this);
        findViewAs(R.id.main_all_cate_iv).setOnClickListener(this);
        statusView.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        loadMenus();
    }

    /**
     * The categories: the cached menu first, then the server's.
     */
    private void loadMenus() {
        statusView.setVisibility(View.VISIBLE);
        statusView.setStatus(1);
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // A reply can arrive after the screen is gone, and the views are then left
                // untouched.
                if (isActivityGone()) {
                    return;
                }
                MomentMenuRsp rsp = response.getResponse(MomentMenuTask.class);
                // A reply counts only with a non-negative result code and a non-empty tab list.
                // Otherwise the error shows only when no menu is on screen yet, so a failed reply
                // after a good one leaves the shown tabs in place.
                if (response.getResultCode(MomentMenuTask.class) >= 0 && rsp != null
                        && rsp.vTabMenu != null && !rsp.vTabMenu.isEmpty()) {
                    showMenus(rsp.vTabMenu);
                } else if (menus.isEmpty()) {
                    statusView.setStatus(2);
                    statusView.setErrorText(getString(R.string.str_load_fail_and_retry));
                }
            }
        }, CachePolicy.CACHE_NET, new MomentMenuTask(0));
    }

    private void showMenus(List<MomentMenu> list) {
        // With the same categories nothing is rebuilt, so a second matching reply keeps the pages
        // and the position.
        if (sameMenus(list)) {
            return;
        }
        menus.clear();
        menus.addAll(list);
        // With POSITION_NONE every page is rebound, and getItemId keeps an existing fragment for
        // each category whose iType is unchanged.
        pagerAdapter.notifyDataSetChanged();
        allCategoryView.setData(menus);
        allCategoryView.setSelectedItem(viewPager.getCurrentItem());
        statusView.setVisibility(View.GONE);
    }

    /**
     * Compares only iType, in order, so renamed tabs with the same ids count as the same. Example:
     * held [1, 3, 5] and new [1, 3, 5] give true; new [1, 3] differs in size and gives false; [1,
     * 5, 3] fails at index 1.
     */
    private boolean sameMenus(List<MomentMenu> list) {
        if (list.size() != menus.size()) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).iType != menus.get(i).iType) {
                return false;
            }
        }
        return true;
    }

    /**
     * A tap on the home tab while it is shown: the current list goes back to its top.
     */
    public void refreshCurrentTab() {
        // Null until the pager first sets a primary item, and nothing happens then.
        Fragment current = pagerAdapter.getCurrentFragment();
        if (current instanceof MaterialTabListFragment) {
            ((MaterialTabListFragment) current).onVisible2();
        }
    }

    public void selectTab(int index) {
        // Indices outside menus, including any index before the menu loads, are ignored.
        if (index >= 0 && index < menus.size()) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Shows or hides the panel of all categories, marking the current one.
     */
    public void setCateVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            allCategoryView.setSelectedItem(viewPager.getCurrentItem());
        }
        allCategoryView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_search_tv) {
            SearchActivity.start(getActivity(), "", false);
            StatisticsManager.onEvent("MainPageSearchClick");
        } else if (id == R.id.main_quick_setting_iv) {
            QuickSettingMenuActivity.startQuickSettingMenu(getActivity(), REQUEST_QUICK_SETTING);
            StatisticsManager.onEvent("MainPageQuickSettingClick");
        } else if (id == R.id.main_all_cate_iv) {
            setCateVisibility(allCategoryView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v == statusView && statusView.getStatus() == 2) {
            loadMenus();
        }
    }

    private class CategoryPagerAdapter extends FragmentPagerAdapter {
        private Fragment currentFragment;

        CategoryPagerAdapter() {
            // The child fragment manager makes the category fragments children of this fragment.
            super(getChildFragmentManager());
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return MaterialTabListFragment.newInstance(menus.get(position).iType);
        }

        /**
         * Each category keeps its own fragment, found again by its category id.
         */
        @Override
        public long getItemId(int position) {
            return menus.get(position).iType;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as moved after a data change, so the pager looks each one up
            // again; categories that are gone lose their fragment.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menus.get(position).sName;
        }

        @Override
        public void setPrimaryItem(@NonNull android.view.ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the page the pager shows, for refreshCurrentTab.
            currentFragment = (Fragment) object;
        }

        Fragment getCurrentFragment() {
            return currentFragment;
        }
    }
}
