/*
 * Stand-in replacement for BaseRecyclerViewAdapterHelper (com.chad.library, v2 API), written for this
 * project because no Maven registry serves that library's v2 line: an item that names its own view type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
