/*
 * Decides whether a pull-to-refresh may start by reporting whether a RecyclerView is scrolled to
 * its very top. checkCanDoRefresh remembers the content view when it is a RecyclerView and passes
 * it to the static isAtTop. isAtTop handles linear and staggered grid layout managers, and
 * subclasses supply the rest of PtrHandler.
 */
package com.yy.bivideowallpaper.biz.view.ptr;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class RecyclerViewPtrHandler implements PtrHandler {
    /**
     * Last RecyclerView seen by checkCanDoRefresh; it is kept when a later call passes some other
     * view.
     */
    private RecyclerView recyclerView;

    public static boolean isAtTop(RecyclerView recyclerView) {

        if (recyclerView != null) {
            // An empty list counts as being at the top.
            if (recyclerView.getChildCount() == 0) {
                return true;
            } else if (recyclerView.getChildAt(0).getTop() == 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstCompletelyVisibleItemPosition == 0) {
                        return true;
                    } else if (firstCompletelyVisibleItemPosition == RecyclerView.NO_POSITION) {
                        // NO_POSITION means no item is fully visible, for instance a single item
                        // taller than the list, so the first partly visible item decides.
                        return linearLayoutManager.findFirstVisibleItemPosition() == 0;
                    }
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager =
                            (StaggeredGridLayoutManager) layoutManager;
                    // One entry per span; the list is at the top if any span shows position 0.
                    int[] positions =
                            staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    boolean isAllNotVisible = true;
                    for (int i = 0; i < positions.length; i++) {
                        int position = positions[i];
                        if (position == 0) {
                            return true;
                        } else if (position != RecyclerView.NO_POSITION) {
                            isAllNotVisible = false;
                        }
                    }
                    if (isAllNotVisible) {
                        int[] firstVisibleItemPositions =
                                staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                        for (int i = 0; i < firstVisibleItemPositions.length; i++) {
                            int position = firstVisibleItemPositions[i];
                            if (position == 0) {
                                return true;
                            }
                        }
                    }
                }
                // Reached when no item at position 0 was found, and for layout managers other than
                // these two.
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        // Non-RecyclerView content falls back to the stored list, which is null before the first
        // match and then yields false.
        if (view instanceof RecyclerView) {
            recyclerView = (RecyclerView) view;
        }
        return isAtTop(recyclerView);
    }
}
