/*
 * Finds the first and last visible adapter positions for a RecyclerView whatever its layout
 * manager. Linear and grid managers report one position directly, while a staggered grid reports
 * one per span, so the helpers reduce that array to its minimum or maximum. A missing layout
 * manager throws, and an unrecognised type yields 0.
 */
package com.yy.bivideowallpaper.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * @Description RecyclerView工具类
 */
public class RecyclerViewUtils {

    /**
     * 找到第一个可见的Item的Position
     */
    public static int findFirstVisiblePosition(@NonNull RecyclerView recyclerView) {
        int firstVisibleItemPosition;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            // Thrown only when no layout manager is set; unknown types fall through to 0 instead.
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }
        // GridLayoutManager extends LinearLayoutManager and both branches call the same method, so
        // the order only decides which cast is used.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // One slot per span; with spans reporting 4 and 2 the first visible position is 2.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
            firstVisibleItemPosition = findMinValue(lastPositions);
        } else {
            firstVisibleItemPosition = 0;
        }
        return firstVisibleItemPosition;
    }

    /**
     * 找到最后一个可见的Item的Position
     */
    public static int findLastVisiblePosition(@NonNull RecyclerView recyclerView) {
        int lastVisibleItemPosition;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            // With spans reporting 7 and 9 the last visible position is 9.
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastVisibleItemPosition = findMaxValue(lastPositions);
        } else {
            lastVisibleItemPosition = 0;
        }
        return lastVisibleItemPosition;
    }

    private static int findMaxValue(int[] lastPositions) {
        // Starts from index 0, so the array must not be empty.
        int maxSize = lastPositions[0];
        for (int id : lastPositions) {
            if (id >= maxSize) {
                maxSize = id;
            }
        }
        return maxSize;
    }

    private static int findMinValue(int[] lastPositions) {
        // Same scan as findMaxValue but keeping the smallest value.
        int maxSize = lastPositions[0];
        for (int id : lastPositions) {
            if (id < maxSize) {
                maxSize = id;
            }
        }
        return maxSize;
    }

}
