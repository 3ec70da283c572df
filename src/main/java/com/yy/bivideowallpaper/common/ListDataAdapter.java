/*
 * Keeps the backing list for a list adapter and notifies observers after each change, so
 * subclasses supply only getView. The list passed to the constructor is held rather than copied,
 * so edits made to it elsewhere do not call notifyDataSetChanged. Items can also be sliced into
 * fixed-size pages based on the current list size.
 */
package com.yy.bivideowallpaper.common;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListAdapter的一个基类，只需要实现getView方法就行了，其他信息已经管理好
 *
 * @param <T>
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {

    protected List<T> items = null;
    protected Context context = null;

    public ListDataAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public ListDataAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public void addItem(T item) {
        insertItem(item, items == null ? 0 : items.size());
    }

    public void setItems(List<T> infoItems, boolean clearBeforeSet) {
        // Null or empty input is ignored entirely: even with clearBeforeSet true, an empty list
        // leaves the old items in place and notifies nothing.
        if (infoItems != null && infoItems.size() > 0) {
            if (clearBeforeSet)
                items.clear();
            items.addAll(infoItems);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void addItems(List<T> infoItems) {
        setItems(infoItems, false);
    }

    public List<T> getItems() {

        return this.items;
    }

    /**
     * @param pageIndex
     *            page index starts from 0
     * @param elementsPerPage
     *            number of elements per page
     */
    public List<T> getPage(int pageIndex, int elementsPerPage) {
        int totalPages = getPageCount(elementsPerPage);

        // Example: 23 items at 10 per page gives 3 pages; page 2 spans indices 20 to 23, so the
        // last page takes whatever remains.
        if (pageIndex >= totalPages)
            return null;

        int startPosition = pageIndex * elementsPerPage;
        int endPosition = 0;

        if (pageIndex == (totalPages - 1)) {
            endPosition = items.size();
        } else {
            endPosition = (pageIndex + 1) * elementsPerPage;
        }

        // subList returns a view backed by items, so changes made through it or to the adapter's
        // list are shared.
        return items.subList(startPosition, endPosition);
    }

    @Override
    public int getCount() {

        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {

        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public int getPageCount(int elementsPerPage) {
        int pageCount = 0;
        if (items != null) {
            // Floating division followed by ceil rounds a partial page up, so 21 items at 10 per
            // page gives 3.
            double d = (double) items.size() / elementsPerPage;
            pageCount = (int) Math.ceil(d);
        }

        return pageCount;
    }

    public void insertItem(T t, int insertPosition) {
        if (t != null) {
            items.add(insertPosition, t);
            notifyDataSetChanged();
        }
    }

    public boolean removeItem(T t) {
        boolean result = false;
        if (t != null) {
            result = items.remove(t);
            notifyDataSetChanged();
        }

        return result;
    }

}
