/*
 * Supplies one preview fragment per MaterialItem to a ViewPager and keeps the items in its own
 * list. addMaterials and setMaterials add items and send a change notification; getItem builds
 * fragments from that list, and getMaterial reads items back by position.
 */
package com.yy.bivideowallpaper.biz.individualitywallpaper;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.yy.bivideowallpaper.entity.MaterialItem;

import java.util.ArrayList;
import java.util.List;

public class IndividualityWallpaperPreviewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<MaterialItem> materials = new ArrayList<>();


    public IndividualityWallpaperPreviewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Null or empty input changes nothing and sends no notification; otherwise reset clears the
     * list before the new items are appended.
     */
    public void addMaterials(List<MaterialItem> materialItems, boolean reset) {
        if (materialItems != null && materialItems.size() > 0) {
            if (reset) {
                this.materials.clear();
            }
            this.materials.addAll(materialItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return materials != null ? materials.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end of the list throws IllegalStateException, and a null entry
        // throws NullPointerException.
        if (materials == null || materials.size() <= position) {
            throw new IllegalStateException("mCateTabDatas must be set before this.");
        }
        if (materials.get(position) == null) {
            throw new NullPointerException("mMaterialItems must be set before this.");
        }
        return IndividualityWallpaperPreviewPagerFragment.newInstance(materials.get(position));
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page on each
        // notifyDataSetChanged, so added items appear at once.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Fragment fragment = (Fragment) object;

    }


    /**
     * Appends without clearing, because it passes reset as false.
     */
    public void setMaterials(List<MaterialItem> materials) {
        addMaterials(materials, false);
    }

    public MaterialItem getMaterial(int index) {
        // An index at or above the size returns null.
        if (materials != null && index < materials.size()) {
            return materials.get(index);
        }
        return null;
    }
}
