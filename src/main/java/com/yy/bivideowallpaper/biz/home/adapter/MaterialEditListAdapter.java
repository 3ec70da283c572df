/*
 * Lists comments as three row kinds: a comment-count header, a separator and a comment, chosen by
 * MaterialListComment.type. bizType decides which holder class renders comment rows and which
 * statistics source favor actions are logged under. The list view is captured from parent on the
 * first getView, and the EventBus handlers rely on it to rebind visible rows in place without
 * rebuilding the whole list. Favor results from a holder are logged and posted as
 * CommentOperateEvent. The two subscribers update the matching items when favor state changes or a
 * comment is deleted.
 */
package com.yy.bivideowallpaper.biz.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.biger.BiBaseListView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.bean.MaterialListComment;
import com.yy.bivideowallpaper.common.ListDataAdapter;
import com.yy.bivideowallpaper.ebevent.CommentOperateEvent;
import com.yy.bivideowallpaper.ebevent.EBCommentDetailChildComment;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.wup.VZM.Comment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * ================================================
 * Description: 评论列表的adapter
 */
public class MaterialEditListAdapter extends ListDataAdapter<MaterialListComment> {

    /**
     * Marks bizType values; the switches below handle 1 to 4 and treat anything else as a default
     * case.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BizListType {
    }

    private ItemClickListener itemClickListener;

    /**
     * Selects both the holder class in createViewHolder and the source string in getFavorSource;
     * it should be set before the first comment row is created.
     */
    @BizListType
    private int bizType;

    /**
     * Passed unchanged to every bindComment call.
     */
    private int listType;

    public interface ItemLongClickListener {

        void onLongClick(View view, MaterialListComment item);
    }

    public interface ItemClickListener {
        void onItemClick(View view, MaterialListComment item);
    }

    public interface OnFavorCallback {
        void onFavorSuccess(MaterialListComment item);

        void onFavorFail(MaterialListComment item);
    }

    /**
     * Taken from getView's parent the first time a row is built. Until then it is null, and
     * refreshCommentItem returns early.
     */
    private BiBaseListView listView;

    public MaterialEditListAdapter(Context context, int listType) {
        super(context);
        this.listType = listType;
    }

    public void setBizType(@BizListType int bizType) {
        this.bizType = bizType;
    }

    /**
     * Maps bizType to the statistics event name used for favor results, for example 3 gives
     * "FavorFromDiscoverDetail". Any unlisted value gives an empty name.
     */
    public String getFavorSource() {
        switch (bizType) {
            case 2:
                return "FavorFromMaterialEditCommentDetail";

            case 1:
                return "FavorFromMaterialEdit";

            case 3:
                return "FavorFromDiscoverDetail";

            case 4:
                return "FavorFromDiscoverCommentDetail";

            default:
                return "";
        }
    }

    /**
     * Must equal the number of distinct values getItemViewType can return, which are 0, 1 and 2.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    private static final int TYPE_COMMENT_COUNT = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_COMMENT = 2;


    public BiBaseListView getListView() {
        return listView;
    }

    /**
     * A null item or an unknown type is rendered as a separator, so every position still gets a
     * valid view type.
     */
    @Override
    public int getItemViewType(int position) {
        MaterialListComment item = items.get(position);
        if (item != null) {
            if (item.type == 0) {
                return TYPE_COMMENT_COUNT;
            } else if (item.type == 1) {
                return TYPE_SEPARATOR;
            } else if (item.type == 2) {
                return TYPE_COMMENT;
            }
        }
        return TYPE_SEPARATOR;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (listView == null) {
            listView = (BiBaseListView) parent;
        }
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_COMMENT_COUNT:
                return getCommentCountView(position, convertView, parent);
            case TYPE_SEPARATOR:
                return createSeparatorView(position, convertView, parent);
            case TYPE_COMMENT:
                return getCommentItemView(position, convertView, parent, listType);
            default:
                return getSeparatorItemView(position, convertView, parent);
        }

    }

    private View getSeparatorItemView(int position, View convertView, ViewGroup parent) {
        return createSeparatorView(position, convertView, parent);
    }

    private View createSeparatorView(int position, View convertView, ViewGroup parent) {
        View holder = convertView;
        CommentSectionHeader viewHolder = null;
        if (holder == null) {
            holder = LayoutInflater.from(context).inflate(R.layout.material_edit_list_separate_item, null);
            viewHolder = new CommentSectionHeader(context, holder);
            holder.setTag(viewHolder);
        } else {
            viewHolder = (CommentSectionHeader) holder.getTag();
        }
        // With an empty list the recycled row is hidden instead of bound.
        if (items != null && items.size() > 0) {

            viewHolder.bind(items.get(position), position);
        } else {
            holder.setVisibility(View.GONE);
        }

        return holder;
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Matches by comment id, copies only operate state and favor count, updates at most the first
     * match, and refreshes the whole list.
     */
    public void updateComment(Comment comment) {
        for (int i = 0; i < items.size(); i++) {
            Comment c = items.get(i).comment;
            if (c != null && c.lComId == comment.lComId) {
                c.iOperate = comment.iOperate;
                c.iFavorNum = comment.iFavorNum;
                notifyDataSetChanged();
                break;
            }
        }
    }




    @Subscribe
    public void onEventMainThread(CommentOperateEvent event) {
        // Events that are null, carry no comment, or have a hashCode equal to this adapter's are
        // ignored.
        if (event == null || event.hashCode() == hashCode() || event.comment == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            MaterialListComment item = items.get(i);
            if (item != null && item.comment != null) {
                if (item.comment.lComId == event.comment.lComId) {
                    // Converts a data index into a child index of the visible rows. For example,
                    // item 5 with the first visible position at 3 and one header gives child 3.
                    int position = i - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();

                    // Only a row that is currently on screen is updated. The item's counts are
                    // copied and rebound in place, while off-screen items keep their values.
                    if (position < listView.getChildCount()) {
                        View v = listView.getChildAt(position);
                        if (v != null) {
                            Object tag = v.getTag();
                            if (tag != null && tag instanceof CommentItemHolder) {
                                item.comment.iFavorNum = event.comment.iFavorNum;
                                item.comment.iOperate = event.comment.iOperate;
                                ((CommentItemHolder) tag).bindComment(this, item, i, listType);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }



    /**
     * Inflates a comment row once and reuses its holder through the view tag. On each bind it
     * attaches the same item-click callback to the row and to its reply and image areas.
     */
    private View getCommentItemView(final int position, View convertView, ViewGroup parent, final int listType) {
        View holder = convertView;
        CommentItemHolder viewHolder = null;
        if (holder == null) {
            holder = LayoutInflater.from(context).inflate(R.layout.material_edit_list_comment_item, null);
            viewHolder = createViewHolder(context, holder);

            holder.setTag(viewHolder);
        } else {
            viewHolder = (CommentItemHolder) holder.getTag();
        }
        if (items != null && items.size() > 0) {

            viewHolder.bindComment(this, items.get(position), position, listType);

            bindItemClick(viewHolder.itemView, items.get(position), position);
            bindItemClick(viewHolder.commentImageGrid, items.get(position), position);
            bindItemClick(viewHolder.replyOneText, items.get(position), position);
            bindItemClick(viewHolder.replyTwoText, items.get(position), position);
            bindItemClick(viewHolder.replyOneImageGrid, items.get(position), position);
            bindItemClick(viewHolder.replyTwoImageGrid, items.get(position), position);
            bindItemClick(viewHolder.replyMoreText, items.get(position), position);
            bindItemClick(viewHolder.replyOneLayout, items.get(position), position);
            bindItemClick(viewHolder.replyTwoLayout, items.get(position), position);

            // Each favor result is logged as the commentKey plus "-true" or "-false" and posted
            // with this adapter's hashCode, so other adapters showing the same comment can update.
            viewHolder.setFavorCallback(new OnFavorCallback() {
                @Override
                public void onFavorSuccess(MaterialListComment item) {
                    if (item != null) {
                        StatisticsManager.logEventWithContent(getFavorSource(), getCommentKey(item) + "-true");
                        EventBus.getDefault().post(new CommentOperateEvent(MaterialEditListAdapter.this.hashCode(), true, item.comment, 1));

                    }
                }

                @Override
                public void onFavorFail(MaterialListComment item) {
                    if (item != null) {
                        StatisticsManager.logEventWithContent(getFavorSource(), getCommentKey(item) + "-false");
                        EventBus.getDefault().post(new CommentOperateEvent(MaterialEditListAdapter.this.hashCode(), false, item.comment, 1));

                    }
                }
            });
        } else {
            holder.setVisibility(View.GONE);
        }

        return holder;
    }

    /**
     * Builds the statistics content as moment id, comment id, operate state and parent id joined
     * by hyphens, for example "10-20-1-0". A null item or comment gives an empty string.
     */
    public String getCommentKey(MaterialListComment item) {

        if (item != null && item.comment != null) {
            return item.comment.lMomId + "-" + item.comment.lComId + "-" + item.comment.iOperate + "-" + item.comment.lParentComId;
        }
        return "";
    }

    private void bindItemClick(View view, final MaterialListComment item, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item);
                }
            }
        });
    }



    private View getCommentCountView(final int position, View convertView, ViewGroup parent) {
        View holder = convertView;
        CommentCountHeader viewHolder = null;
        if (holder == null) {
            holder = LayoutInflater.from(context).inflate(R.layout.material_edit_list_comment_count_item, null);
            viewHolder = new CommentCountHeader(context, holder);
            holder.setTag(viewHolder);
        } else {
            viewHolder = (CommentCountHeader) holder.getTag();
        }
        if (items != null && items.size() > 0) {

            viewHolder.bind(items.get(position), position);
        } else {
            holder.setVisibility(View.GONE);
        }
        return holder;
    }



    /**
     * Picks the holder class that renders comment rows from bizType; any unlisted value falls back
     * to the same class as bizType 1.
     */
    private CommentItemHolder createViewHolder(Context context, View view) {
        CommentItemHolder holder = null;
        switch (bizType) {
            case 2:
                holder = new ReplyPresenter(context, view);
                break;
            case 1:
                holder = new ChildCommentPresenter(context, view);
                break;
            case 3:
                holder = new CommentPresenter(context, view);
                break;
            case 4:
                holder = new ChildCommentHolder(context, view);
                break;
            default:
                holder = new ChildCommentPresenter(context, view);
                break;

        }
        return holder;
    }

    /**
     * Rebinds only the first on-screen comment-count header with the given item. If the item is
     * not in the list, indexOf passes -1 as its position.
     */
    public void refreshCommentItem(MaterialListComment item) {
        if (listView == null) {
            return;
        }
        int n = listView.getChildCount();
        for (int i = 0; i < n; i++) {
            View v = listView.getChildAt(i);
            if (v != null) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof CommentCountHeader) {
                    // The item's index in the data list is used as the header's position.
                    int p = items.indexOf(item);
                    ((CommentCountHeader) tag).bind(item, p);
                    break;
                }
            }
        }
    }



    @Subscribe
    public void onEventMainThread(EBCommentDetailChildComment event) {
        if (event == null || event.hashCode() == hashCode() || event.comment == null) {
            return;
        }

        for (Iterator<MaterialListComment> it = items.iterator(); it.hasNext(); ) {
            MaterialListComment item = it.next();
            if (item == null) {
                continue;
            }
            if (item.comment == null) {
                continue;
            }

            if (event.comment.lComId == item.comment.lComId) {
                // The iterator's own remove keeps the loop valid while rows are deleted.
                it.remove();
                notifyDataSetChanged();
            } else if (item.comment.lComId == event.comment.lParentComId) {
                int pos = items.indexOf(item);

                int position = pos - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();
                // The parent's reply list and count change only when the parent row is on screen;
                // off-screen parents keep the child.
                if (position < listView.getChildCount()) {

                    View v = listView.getChildAt(position);
                    if (v != null) {
                        Object tag = v.getTag();
                        if (tag != null && tag instanceof CommentItemHolder) {
                            Iterator<Comment> iterator = item.comment.vChildComment.iterator();
                            while (iterator.hasNext()) {
                                Comment next = iterator.next();
                                if (next.lComId == event.comment.lComId) {
                                    // The child count drops by one only when a child with the
                                    // matching id was actually found and removed.
                                    item.comment.iChildComNum--;
                                    iterator.remove();
                                    break;
                                }
                            }
                            ((CommentItemHolder) tag).bindComment(this, item, pos, listType);
                        }
                    }
                }
            }
        }

        // When a single row remains and it is the count header or a separator, no comments are
        // left. The header is refreshed and the list shows its end-of-list state.
        if (items.size() == 1) {
            MaterialListComment item = items.get(0);
            if (item != null) {
                if (item.type == 0 || item.type == 1) {
                    // empty
                    refreshCommentItem(item);
                    listView.showNoMore();
                    return;
                }
            }

        }
    }

}
