/*
 * Pager adapter over a list of MomComment items that builds one fragment per position: an ad page
 * for items ADUtil.isAdType4003Comment accepts, and a normal preview page otherwise. Items are
 * replaced or appended through appendItems, currentPager and totalCount are handed to each normal
 * fragment when it is created, and setPrimaryItem records the page shown as currentFragment.
 */
package com.yy.bivideowallpaper.preview;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.util.ADUtil;
import com.yy.bivideowallpaper.wup.VZM.MomComment;

import java.util.ArrayList;
import java.util.List;

public class PreviewViewPagerAdapter extends FragmentStatePagerAdapter {
    protected BaseFragment currentFragment;
    protected ArrayList<MomComment> items;
    int currentPager = 0;
    private int totalCount;

    public PreviewViewPagerAdapter(FragmentManager fm) {
        super(fm);
        items = new ArrayList<>();
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Read only when normal fragments are created, so it must be set before the pages are rebuilt.
     */
    public void setCurrentPager(int currentPager) {
        this.currentPager = currentPager;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so new items and
        // changed pager values reach fresh fragments.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (BaseFragment) object;
    }

    /**
     * Null or empty data changes nothing, even for a first page; otherwise a first page clears the
     * list before adding, e.g. 10 items followed by a first page of 5 leaves 5.
     */
    public void appendItems(List<MomComment> data, boolean isFirstPage) {
        if (data != null && data.size() > 0) {
            if (isFirstPage) {
                items.clear();
            }
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public ArrayList<MomComment> getItems() {
        return items;
    }

    @Override
    public BaseFragment getItem(int position) {
        // Fails fast when called before any items were added.
        if (items.size() <= 0) {
            throw new IllegalStateException("mItemList must be set before this.");
        }

        MomComment item = items.get(position);
        if (ADUtil.isAdType4003Comment(item)) {
            return PreviewADPagerFragment.newInstance(item);
        } else {
            // 普通素材
            return PreviewPagerFragment.newInstance(item, currentPager, totalCount);
        }
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }
}
