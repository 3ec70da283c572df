/*
 * Supplies the two download pages. getItem maps each position's title to a fragment type and
 * caches the instance by class name, so repeated requests for a page return the same fragment. Tab
 * order comes from the titles array: downloading first, downloaded second.
 */
package com.yy.bivideowallpaper.biz.download;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.yy.bivideowallpaper.R;

import java.util.HashMap;

public class DownloadPagerAdapter extends FragmentPagerAdapter{

    private String[] titles = null;
    /**
     * Keyed by fragment class name, so each page type is created at most once per adapter.
     */
    private HashMap<String, Fragment> fragmentCache = new HashMap<>();


    private String downloadingTitle;
    private String downloadedTitle;


    public DownloadPagerAdapter(Context context,FragmentManager fm) {
        super(fm);
        downloadingTitle = context.getResources().getString(R.string.downloading);
        downloadedTitle = context.getResources().getString(R.string.str_had_download);
        // The order of this array sets both the tab order and the page count returned by getCount.
        titles = new String[]{
                downloadingTitle,
                downloadedTitle,};
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        String title = titles[position];
        // Pages are matched by comparing the localized title strings. If both strings ever held
        // the same text, the first branch would win for both positions.
        if (title.equals(downloadingTitle)){
            fragment = fragmentCache.get(DownloadingFragment.class.getName());
            if (fragment == null){
                fragment = DownloadingFragment.newDownloadingInstance();
                fragmentCache.put(DownloadingFragment.class.getName(),fragment);
            }
        } else if (title.equals(downloadedTitle)){
            fragment = fragmentCache.get(DownloadCompletedFragment.class.getName());
            if (fragment == null){
                fragment = DownloadCompletedFragment.newCompletedInstance();
                fragmentCache.put(DownloadCompletedFragment.class.getName(),fragment);
            }
        }

        // Returns null only when a title matches neither string; with the array built in the
        // constructor, that cannot happen.
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Fragment fragment = (Fragment) object;
    }

}
