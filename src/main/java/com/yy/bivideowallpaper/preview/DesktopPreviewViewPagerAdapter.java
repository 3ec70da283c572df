/*
 * Feeds a ViewPager with one fragment per MomComment in an internal list, picks the fragment type
 * from the comment, and remembers which fragment is currently primary. getItemPosition always
 * reports POSITION_NONE, so every notifyDataSetChanged makes the pager drop its pages and rebuild
 * them from the current list.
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

public class DesktopPreviewViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<MomComment> comments = new ArrayList<>();

    private BaseFragment currentFragment;

    public DesktopPreviewViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A null or empty list is ignored even when clear is set, so the adapter cannot be emptied
     * this way; clear replaces the contents, otherwise the new comments are appended.
     */
    public void setComments(List<MomComment> mComments, boolean clear) {
        if (mComments == null || mComments.size() <= 0) {
            return;
        }
        if (clear) {
            this.comments.clear();
        }
        comments.addAll(mComments);
        notifyDataSetChanged();
    }

    public ArrayList<MomComment> getComments() {
        return comments;
    }

    @Override
    public int getCount() {
        return null == comments ? 0 : comments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated each time the pager changes its primary page; null until the first call.
        currentFragment = (BaseFragment) object;
    }

    @Override
    public BaseFragment getItem(int position) {
        if (comments.size() <= 0) {
            throw new IllegalStateException("mItemList must be set before this.");
        }
        MomComment comment = comments.get(position);

        // The two sample checks come before the ad check, so a sample comment never becomes an ad
        // page; every other comment falls through to a normal preview page.
        if (PreviewSampleComments.isSecondSampleComment(comment)) {
            return DesktopPreviewLoadingFragment.newInstance();
        }
        else if (PreviewSampleComments.isFirstSampleComment(comment)) {
            return DesktopPreviewLocalVideoFragment.newInstance(comment);
        }
        if (ADUtil.isAdType4003Comment(comment)) {
            return PreviewADPagerFragment.newInstance(comment);
        }
        return DesktopPreviewPagerFragment.newInstance(comment);
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
