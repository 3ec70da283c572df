/*
 * Feeds a ViewPager with one ComingShowPagerFragment for each MomComment in items. addItems
 * appends to or replaces the list and notifies the pager. getItemPosition returns POSITION_NONE,
 * so each notify rebuilds all pages instead of reusing them. setPrimaryItem records the page now
 * in front, which getCurrentFragment then returns.
 */
package com.yy.bivideowallpaper.comingshow.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.comingshow.ComingShowPagerFragment;
import com.yy.bivideowallpaper.wup.VZM.MomComment;

import java.util.ArrayList;
import java.util.List;

public class ComingShowPreviewPagerAdapter extends FragmentStatePagerAdapter {
    protected ArrayList<MomComment> items = new ArrayList<>();
    protected ComingShowPagerFragment currentFragment;

    public ComingShowPreviewPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    public void addItems(List<MomComment> items, boolean clear) {
        // Null or empty input leaves the list untouched, even when clear is true.
        if (items == null || items.size() <= 0) {
            return;
        }

        if (clear) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; getCount sees changes made through it, but the pager is
     * not notified.
     */
    public ArrayList<MomComment> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // The cast relies on every page coming from getItem; the field stays null until the pager
        // first sets a primary item.
        currentFragment = (ComingShowPagerFragment) object;
    }

    @Override
    public BaseFragment getItem(int position) {
        // When the list is empty getCount returns 0, so reaching this point means a page was
        // requested before any items were added.
        if (items.size() <= 0) {
            throw new IllegalStateException("mItemList must be set before this.");
        }

        return ComingShowPagerFragment.newInstance(items.get(position),position);
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }

}
