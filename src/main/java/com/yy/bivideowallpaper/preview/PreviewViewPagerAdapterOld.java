/*
 * Feeds a ViewPager with one fragment per MaterialItem. Items whose cateId is
 * "customizecategorymaterial" get a MaterialEditFragment, and all others get a
 * PreviewPagerFragmentOld. Both kinds receive the pageType given to the constructor. setItems
 * appends to or replaces the list and triggers a refresh, and setPrimaryItem records the page
 * currently shown so callers can reach it through getPrimaryFragment.
 */
package com.yy.bivideowallpaper.preview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.entity.MaterialItem;

import java.util.ArrayList;
import java.util.List;

public class PreviewViewPagerAdapterOld extends FragmentStatePagerAdapter {

    private ArrayList<MaterialItem> items = new ArrayList<>();
    private BaseFragment primaryFragment;
    /**
     * Passed unchanged to every fragment that getItem creates.
     */
    private int pageType;

    public PreviewViewPagerAdapterOld(FragmentManager fm, int pageType) {
        super(fm);
        this.pageType = pageType;
    }

    /**
     * A null or empty list is ignored, so this can never empty the pager. With clear true the new
     * items replace the old ones, and with false they are appended.
     */
    public void setItems(List<MaterialItem> items, boolean clear) {
        if (items != null && items.size() > 0) {
            if (clear) {
                this.items.clear();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public ArrayList<MaterialItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast holds because getItem only ever returns BaseFragment instances.
        primaryFragment = (BaseFragment) object;
    }

    @Override
    public BaseFragment getItem(int position) {
        if (items.size() <= 0) {
            throw new IllegalStateException("mItemList must be set before this.");
        }
        if (items.size() > position) {
            //预览自定义的素材样式
            MaterialItem item = items.get(position);
            // The null check lets a null entry fall through to PreviewPagerFragmentOld instead of
            // failing here.
            if (item != null && "customizecategorymaterial".equals(item.cateId)) {
                return MaterialEditFragment.newInstance(items.get(position), pageType);
            }
        }
        return PreviewPagerFragmentOld.newInstance(items.get(position), pageType);
    }

    public BaseFragment getPrimaryFragment() {
        return primaryFragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager rebuild all of its fragments after
        // notifyDataSetChanged, so the pages match the new list.
        return POSITION_NONE;
    }
}
