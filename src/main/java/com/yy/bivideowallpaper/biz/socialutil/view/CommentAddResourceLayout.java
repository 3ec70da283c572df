package com.yy.bivideowallpaper.biz.socialutil.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;

import java.util.ArrayList;

/**
 * Shows a horizontally scrolling row of square tiles, one per SelectedResource, with an empty
 * type-0 tile at the end while there is room. The resources list and the container's children are
 * kept index-aligned: every mutator changes both. Tile and delete clicks find their index by
 * scanning the container's children and report it to OnItemOperateListener. The owner then decides
 * what to do, for example by calling removeResource.
 */
public class CommentAddResourceLayout extends HorizontalScrollView {

    /**
     * This is the scroll view's only child. Child i always displays resources.get(i).
     */
    private LinearLayout container;
    private OnItemOperateListener itemOperateListener;
    /**
     * The constructor and reset leave exactly one empty entry. setRessourceList with nine items
     * leaves none.
     */
    private ArrayList<SelectedResource> resources = new ArrayList<>();
    private final int itemSize, itemPadding;

    /**
     * The index is found by matching the clicked view by identity, because tiles store no
     * position. The result equals the resources index only while both lists stay aligned.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemOperateListener != null) {
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (v == container.getChildAt(i)) {
                        itemOperateListener.itemClick(i);
                        break;
                    }
                }
            }
        }
    };

    /**
     * This compares the delete button's direct parent with the container's children. It therefore
     * works only if the button sits directly inside the tile's root view.
     */
    private OnClickListener deleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemOperateListener != null) {
                final View parent = (View) v.getParent();
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (parent == container.getChildAt(i)) {
                        itemOperateListener.itemDel(i);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Drops and re-inflates every tile. It is used after the whole list has been replaced.
     */
    private void refreshItems() {
        container.removeAllViews();
        for (int i = 0; i < resources.size(); i++) {
            container.addView(createItemView(resources.get(i), i));
        }
    }

    public CommentAddResourceLayout(Context context) {
        this(context, null);
    }

    /**
     * Returns the live list. Changes made through it are not reflected in the tiles.
     */
    public ArrayList<SelectedResource> getDatas() {
        return resources;
    }

    /**
     * Returns a new list holding the same objects, minus every type-0 entry. For example,
     * [picture, video, empty] gives [picture, video].
     */
    public ArrayList<SelectedResource> getSelectedResPath() {
        ArrayList<SelectedResource> selectedRes = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) {
            if (resources.get(i).type != 0) {
                selectedRes.add(resources.get(i));
            }
        }
        return selectedRes;
    }

    public SelectedResource getResource(int position) {
        // Returns null only for indices at or past the end. A negative index throws from
        // ArrayList.
        return position >= resources.size() ? null : resources.get(position);
    }

    public boolean hasSelectedResources() {
        return getSelectedResPath().size() > 0;
    }

    /**
     * Removes the entry and its tile at the same index. If the last entry is no longer empty, a
     * fresh add tile is appended. That happens when the row was full with nine items: deleting one
     * leaves eight plus a new add tile. Delete buttons appear only on non-empty tiles, so at least
     * the add tile remains for the check below.
     */
    public void removeResource(int position) {
        resources.remove(position);
        container.removeViewAt(position);
        if (resources.get(resources.size() - 1).type != 0) {
            // 删除一个图片 add地址复原
            SelectedResource res = SelectedResource.createEmpty();
            resources.add(res);
            container.addView(createItemView(res, resources.size() - 1));
        }
    }

    public void reset() {
        resources.clear();
        resources.add(SelectedResource.createEmpty());
        refreshItems();
    }

    public void setOnItemOperateListener(OnItemOperateListener l) {
        itemOperateListener = l;
    }

    /**
     * Appends the empty add tile to the caller's own list when it has fewer than nine entries. For
     * example, three picks become four entries, the last being the add tile.
     */
    public void setRessourceList(ArrayList<SelectedResource> resLods) {
        if (resLods.size() < 9) {// add 在最后
            resLods.add(SelectedResource.createEmpty());
        }
        resources.clear();
        resources.addAll(resLods);
        refreshItems();
        // Delayed by 200 ms rather than run at once, so the row rebuilt just above can be scrolled
        // to its right end.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        }, 200);
    }

    public CommentAddResourceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        itemSize = DensityUtil.dip2px(context, 80);
        itemPadding = DensityUtil.dip2px(context, 3);
        // The container must exist before refreshItems runs below. A HorizontalScrollView holds a
        // single child, so all tiles go inside it.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
        addView(container);
        resources.add(SelectedResource.createEmpty());
        refreshItems();
    }

    private View createItemView(SelectedResource resource, int index) {
        // Inflated without a parent, so the square size and right margin are set explicitly below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.comment_selected_res_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
        params.rightMargin = DensityUtil.dip2px(getContext(), 10);
        view.setLayoutParams(params);

        View delView = view.findViewById(R.id.btn_del_res);
        View addView = view.findViewById(R.id.btn_add_res);
        View playView = view.findViewById(R.id.btn_play_video);
        SimpleDraweeView picViewView = (SimpleDraweeView) view.findViewById(R.id.res_cover);

        delView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        // Each type picks which overlays show. Type values other than 0 to 2 keep the visibilities
        // from the layout file.
        switch (resource.type) {
            case 0:
                picViewView.setVisibility(View.GONE);
                addView.setVisibility(View.VISIBLE);
                playView.setVisibility(View.GONE);
                delView.setVisibility(View.GONE);
                break;
            case 1:
                picViewView.setVisibility(View.VISIBLE);
                addView.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                delView.setVisibility(View.VISIBLE);
                break;
            case 2:
                picViewView.setVisibility(View.VISIBLE);
                addView.setVisibility(View.GONE);
                playView.setVisibility(View.VISIBLE);
                delView.setVisibility(View.VISIBLE);
                break;
        }
        delView.setOnClickListener(deleteClickListener);
        view.setOnClickListener(itemClickListener);

        // This is called for type-0 tiles too. Their path is null and their cover view is hidden.
        FrescoImageLoader.loadImage(picViewView, resource.path);
        return view;
    }

    /**
     * Positions are indices into both the resources list and the container.
     */
    public interface OnItemOperateListener {
        void itemClick(int position);

        void itemDel(int position);
    }
}
