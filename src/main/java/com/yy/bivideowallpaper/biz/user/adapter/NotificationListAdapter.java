/*
 * Renders notification rows, binding each Notification to a reused row through a view holder and
 * routing taps by the notification's iType. getView inflates or reuses a row, then bindItem calls
 * bindAvatar for the images, styles the name and content text, and sets click handlers on the row,
 * the name and the attachment picture. Taps open a comment detail screen, a moment preview or a
 * user page. buildComment and buildReplyComment make the Comment key the detail screen receives,
 * and differ only in which id becomes lComId. Rows are reused, so each bind either sets or clears
 * the name and picture listeners.
 */
package com.yy.bivideowallpaper.biz.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.CommentDetailActivity;
import com.yy.bivideowallpaper.biz.user.UserActivity;
import com.yy.bivideowallpaper.common.ListDataAdapter;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.SpannableStringUtil;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.Comment;
import com.yy.bivideowallpaper.wup.VZM.Notification;

/**
 * 消息通知
 */
public class NotificationListAdapter extends ListDataAdapter<Notification> {
    /**
     * Hands the context to ListDataAdapter, which supplies the inherited context and items fields
     * used below.
     */
    public NotificationListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Notification notification = items.get(position);
        if (notification == null) {
            return convertView;
        }
        NotificationViewHolder holder;
        // A new row gets a holder that stores itself as the view's tag in its constructor, and a
        // reused row reads it back, so the tag must always hold a NotificationViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_notification_list_item, parent, false);
            holder = new NotificationViewHolder(convertView);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        bindItem(convertView, holder, notification);
        return convertView;
    }

    /**
     * Keys the Comment by the notification's own comment id within its moment; null input gives
     * null. Used for type 1 when lParentCommId is 0, and for types 3 and 5.
     */
    private Comment buildComment(Notification notification) {
        if (notification != null) {
            Comment comment = new Comment();
            comment.lMomId = notification.lMomId;
            comment.lComId = notification.lComId;
            return comment;
        }
        return null;
    }

    /**
     * Keys the Comment by the parent comment id instead, so the detail screen receives the
     * parent's key; callers pass the notification's own lComId separately as the extra argument.
     */
    private Comment buildReplyComment(Notification notification) {
        if (notification != null) {
            Comment comment = new Comment();
            comment.lMomId = notification.lMomId;
            comment.lComId = notification.lParentCommId;
            return comment;
        }
        return null;
    }

    private void bindItem(View container, NotificationViewHolder holder, final Notification notification) {
        bindAvatar(holder, notification);
        // Name taps open the sender's user page; this listener is attached only for types 5 and 2.
        View.OnClickListener onNameClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notification != null) {
                    UserActivity.launch(context, notification.lUid);
                }
            }
        };
        // Types 5 and 2 put only the nickname and a full-width colon in nameView, and place
        // sMessage and sContent, each in its own color, in contentView.
        if (notification.iType == 5) {
            holder.nameView.setText(SpannableStringUtil.buildSpannable(
                    new SpannableStringUtil.SpanSegment(notification.sNickname + "：", 0xFFFFCA2B)
            ));
            holder.contentView.setText(SpannableStringUtil.buildSpannable(
                    new SpannableStringUtil.SpanSegment(notification.sMessage, 0xFF999999),
                    new SpannableStringUtil.SpanSegment(notification.sContent, 0xFF666666)
            ));
            holder.nameView.setOnClickListener(onNameClick);
        } else if (notification.iType == 2) {
            holder.nameView.setText(SpannableStringUtil.buildSpannable(
                    new SpannableStringUtil.SpanSegment(notification.sNickname + "：", 0xFFFFCA2B)
            ));
            holder.contentView.setText(SpannableStringUtil.buildSpannable(
                    new SpannableStringUtil.SpanSegment(notification.sMessage, 0xFF999999),
                    new SpannableStringUtil.SpanSegment(notification.sContent, 0xFF666666)
            ));
            holder.nameView.setOnClickListener(onNameClick);
        } else {
            // All other types append sMessage to the nickname line and show sContent as plain
            // text. The name listener is removed and clickability turned off, so a reused row that
            // last showed type 5 or 2 drops the old handler.
            holder.nameView.setText(SpannableStringUtil.buildSpannable(
                    new SpannableStringUtil.SpanSegment(notification.sNickname + "：", 0xFFFFCA2B),
                    new SpannableStringUtil.SpanSegment(notification.sMessage, 0xFF666666)
            ));
            holder.contentView.setText(notification.sContent);
            holder.nameView.setOnClickListener(null);
            holder.nameView.setClickable(false);
        }
        // Row taps route by iType. Type 1 depends on its parent id, type 2 always opens the reply
        // form, types 3 and 5 open the comment itself, types 4, 7 and 8 open the moment preview,
        // type 6 shows the str_comment_deleted warning, and any other type does nothing.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (notification.iType) {
                    case 1:
                        // Example: with lParentCommId 0, the detail screen gets a Comment keyed by
                        // lComId and 0 as the extra id. With lParentCommId 77 and lComId 90, it
                        // gets a Comment keyed by 77 plus 90.
                        if (notification.lParentCommId == 0) {
                            CommentDetailActivity.start(context, -2, buildComment(notification), 0, 4);
                        } else {
                            CommentDetailActivity.start(context, -2, buildReplyComment(notification), notification.lComId, 4);
                        }
                        break;
                    case 2:
                        CommentDetailActivity.start(context, -2, buildReplyComment(notification), notification.lComId, 4);
                        break;
                    case 3:
                    case 5:
                        CommentDetailActivity.start(context, -2, buildComment(notification), 0, 4);
                        break;
                    case 4:
                    case 7:
                    case 8:
                        DeepLinkRouter.openMomentPreview(context, -2, notification.lMomId);
                        break;
                    case 6:
                        ToastHelper.showWarning(AppContextUtils.getAppContext().getString(R.string.str_comment_deleted));
                        break;
                    default:
                        break;
                }
            }
        });
        // The picture has its own handler only for types 5 and 2. For type 5 it opens the moment
        // preview, while the row tap opens comment detail. Other types clear the handler so reused
        // rows lose it.
        if (notification.iType == 5) {
            holder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkRouter.openMomentPreview(context, -2, notification.lMomId);
                }
            });
        } else if (notification.iType == 2) {
            holder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentDetailActivity.start(context, -2, buildReplyComment(notification), notification.lComId, 4);
                }
            });
        } else {
            holder.picView.setOnClickListener(null);
            holder.picView.setClickable(false);
        }
    }

    /**
     * Loads the sender avatar, and the attachment picture only when sPicUrl is non-empty. A null
     * or empty URL sets picView to GONE, though bindItem still sets or clears its listener.
     */
    private void bindAvatar(NotificationViewHolder holder, final Notification notification) {
        FrescoImageLoader.loadImage(holder.avatar, notification.sIconUrl);
        if (!TextUtils.isEmpty(notification.sPicUrl)) {
            holder.picView.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadImage(holder.picView, notification.sPicUrl);
        } else {
            holder.picView.setVisibility(View.GONE);
        }
        View.OnClickListener onAvatarClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.logObject(notification.lUid);
                UserActivity.launch(context, notification.lUid);
            }
        };
        holder.avatar.setOnClickListener(onAvatarClick);
    }

    /**
     * Holds the four child views, looked up once per inflated row. The constructor registers the
     * holder as the row's tag, which getView relies on when reusing rows.
     */
    private static class NotificationViewHolder {
        public SimpleDraweeView avatar;
        private SimpleDraweeView picView;
        public TextView nameView;
        public TextView contentView;

        public NotificationViewHolder(View container) {
            avatar = container.findViewById(R.id.replyer_icon);
            picView = container.findViewById(R.id.moment_comment_pic);
            nameView = container.findViewById(R.id.msg_tv);
            contentView = container.findViewById(R.id.content_tv);
            container.setTag(this);
        }
    }
}
