/*
 * Binds one comment row of a list adapter: the author header, the text, an image grid and up to
 * two inline replies. A long press opens a copy/delete or copy/report menu. bindComment stores the
 * adapter, the row data and the positions in fields. The long-press listeners, removeComment and
 * the divider logic all read those fields later, so bindComment must run before any of them. Each
 * long press goes through CommentLongClickListener to showCommentMenu, which picks the menu by
 * comparing the logged-in uid with the author's uid. Deleting and favoring are empty hooks in this
 * class; reporting sends a request and only shows a toast.
 */
package com.yy.bivideowallpaper.biz.home.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.util.ClipboardUtils;
import com.duowan.gridwidget.NineGridView;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.bean.MaterialListComment;
import com.yy.bivideowallpaper.biz.home.view.MaterialEditListPersonalLayout;
import com.yy.bivideowallpaper.request.ReportEvilRequest;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.util.FP;
import com.yy.bivideowallpaper.util.NumberFormatUtils;
import com.yy.bivideowallpaper.util.SpannableStringUtil;
import com.yy.bivideowallpaper.util.TimeFormatUtil;
import com.yy.bivideowallpaper.view.BiMenuDialog;
import com.yy.bivideowallpaper.view.CodeText;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.Comment;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.ReportEvilRsp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentItemHolder {
    protected Context context;
    protected MaterialEditListPersonalLayout personalLayout;
    protected TextView commentText;
    protected NineGridView<View, ContentItem> commentImageGrid;
    protected LinearLayout replyOneLayout;
    protected LinearLayout replyTwoLayout;
    protected TextView replyOneText;
    protected TextView replyTwoText;
    protected TextView replyMoreText;
    protected NineGridView<View, ContentItem>  replyOneImageGrid;
    protected NineGridView<View, ContentItem>  replyTwoImageGrid;
    protected View replyArea;
    /**
     * The row bound last by bindComment. Listeners read this field when they fire, so after a
     * rebind they act on the new row, not the one that was bound when they were created.
     */
    protected MaterialListComment listComment;
    protected MaterialEditListAdapter.OnFavorCallback favorCallback;
    protected MaterialEditListAdapter adapter;
    /**
     * This row's index in adapter.getItems(). updateDividers uses it to look up the previous item.
     */
    protected int itemIndex = 0;
    protected View itemView;
    /**
     * Stored by bindComment and handed to the menu as the position when a long press happens.
     */
    protected int adapterPosition;

    protected View topLine;
    protected View bottomLine;

    /**
     * Looks up every child view once. The layout must contain all these ids, or the later
     * setVisibility and setText calls will run on null views.
     */
    public CommentItemHolder(Context context, View itemView) {
        this.context = context;
        this.itemView = itemView;
        replyArea = itemView.findViewById(R.id.reply_area_rl);
        personalLayout = itemView.findViewById(R.id.personal_area);
        commentText = itemView.findViewById(R.id.comment_tv);
        commentImageGrid = itemView.findViewById(R.id.nine_grid_view);
        replyOneLayout = itemView.findViewById(R.id.reply_one_ll);
        replyTwoLayout = itemView.findViewById(R.id.reply_two_ll);
        replyOneText = itemView.findViewById(R.id.reply_one_tv);
        replyTwoText = itemView.findViewById(R.id.reply_second_tv);
        replyMoreText = itemView.findViewById(R.id.reply_more_tv);
        replyOneImageGrid = itemView.findViewById(R.id.reply_one_nine_grid_view);
        replyTwoImageGrid = itemView.findViewById(R.id.reply_two_nine_grid_view);
        topLine = itemView.findViewById(R.id.item_top_line);
        bottomLine = itemView.findViewById(R.id.item_bottom_line);
    }

    /**
     * A null comment shows no menu. If the current uid equals the comment's author uid, the own
     * menu with delete is shown; otherwise the report menu is shown.
     */
    private void showCommentMenu(View view, Comment comment, boolean isReply, int position) {
        if (comment != null) {
            if (LoginCache.getCurrentUid() == comment.lUid) {
                showOwnMenu(view, comment, isReply);
            } else {
                showOtherMenu(view, comment, isReply, position);
            }
        }
    }


    /**
     * Copy is offered only when the comment has text, so a comment with only images gets just the
     * delete item. The choice is found by comparing the chosen item's text with the localized
     * labels, so the two labels must differ.
     */
    private void showOwnMenu(View view, final Comment comment, final boolean isReply) {
        BiMenuDialog biMenuDialog = new BiMenuDialog(AppContextUtils.getActivity(context));
        final String content = comment.sContent;
        final String delText = context.getResources().getString(R.string.str_del);
        final String copyText = context.getResources().getString(R.string.str_copy);
        if (TextUtils.isEmpty(content)) {
            biMenuDialog.setItems(new String[]{delText});
        } else {
            biMenuDialog.setItems(new String[]{copyText, delText});
        }
        biMenuDialog.setTextGravity(Gravity.CENTER);
        biMenuDialog.setSelectListener(new BiMenuDialog.OnMenuSelectListener() {
            @Override
            public void onSelect(BiMenuDialog dialog, CodeText item, Object extArg) {
                if (copyText.equals(item.text)) {
                    ClipboardUtils.copyText(context, content);
                    ToastHelper.showSuccessRes(R.string.str_copy_success);
                } else if (delText.equals(item.text)) {
                    deleteComment(comment, isReply);
                }
            }
        });
        biMenuDialog.show();
    }

    /**
     * Built like the own menu, with report in place of delete. Reporting requires login; without
     * it, the login page opens and nothing is sent.
     */
    private void showOtherMenu(View view, final Comment comment, final boolean isReply, final int position) {
        BiMenuDialog biMenuDialog = new BiMenuDialog(AppContextUtils.getActivity(context));
        final String content = comment.sContent;
        final String reportText = context.getString(R.string.str_report);
        final String copyText = context.getString(R.string.str_copy);
        if (TextUtils.isEmpty(content)) {
            biMenuDialog.setItems(new String[]{reportText});
        } else {
            biMenuDialog.setItems(new String[]{copyText, reportText});
        }
        biMenuDialog.setTextGravity(Gravity.CENTER);
        biMenuDialog.setSelectListener(new BiMenuDialog.OnMenuSelectListener() {
            @Override
            public void onSelect(BiMenuDialog dialog, CodeText item, Object extArg) {
                if (copyText.equals(item.text)) {
                    ClipboardUtils.copyText(context, content);
                    ToastHelper.showSuccessRes(R.string.str_copy_success);
                } else if (reportText.equals(item.text)) {
                    if (LoginCache.isLoggedIn()) {
                        reportComment(comment, isReply, position);
                    } else {
                        DeepLinkRouter.openLogin(context);
                    }
                }
            }
        });
        biMenuDialog.show();
    }

    /**
     * Sends a network-only report with the comment's moment id and comment id; the leading 0 and 2
     * are passed as they stand. A null response or a result code of -1 or below counts as a
     * failure. The toast is the only visible result either way.
     */
    private void reportComment(Comment comment, boolean isReplay, int position) {
        ReportEvilRequest request = new ReportEvilRequest(0, 2, comment.lMomId, comment.lComId);
        WupMaster.create(context.hashCode(), request).start(CachePolicy.ONLY_NET, new ProtoCallback() {
            @Override public void onResponse(WupResponse response) {
                final int reqCode = response.getResultCode(ReportEvilRequest.class);
                final ReportEvilRsp rsp = response.getResponse(ReportEvilRequest.class);
                if (rsp == null || reqCode <= -1) {
                    ToastHelper.showWarningRes(R.string.str_report_fail);
                } else {
                    ToastHelper.showSuccessRes(R.string.str_report_success);
                }
            }
        });
    }

    /**
     * For a reply, the reply is removed from the parent comment's child list and the whole row is
     * rebound so the inline replies redraw; this needs listComment from an earlier bindComment.
     * For a top-level comment, the adapter's items are scanned for the entry that holds this exact
     * Comment instance. That entry is removed and the whole list is refreshed.
     */
    protected void removeComment(Comment comment, boolean isReplay) {
        if (isReplay) {
            if (comment != null) {
                Comment parentComment = listComment.comment;
                if (parentComment != null) {
                    ArrayList<Comment> childComments = parentComment.vChildComment;
                    if (childComments != null) {
                        // ArrayList.remove(Object) matches with equals and removes only the first
                        // match. The row is rebound only when the child list exists.
                        childComments.remove(comment);
                        bindComment(adapter, listComment, itemIndex, adapterPosition);
                    }
                }
            }
        } else {
            if (adapter != null) {
                List<MaterialListComment> datas = adapter.getItems();
                if (datas.size() > 0) {
                    Iterator<MaterialListComment> iterator = datas.iterator();
                    MaterialListComment mc = null;
                    while (iterator.hasNext()) {
                        mc = iterator.next();
                        // This is an identity comparison, so a different Comment object carrying
                        // the same ids would not match and nothing would be removed.
                        if (mc != null && mc.comment == comment) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException during the scan. The break stops
                            // after the first match, so at most one entry is removed.
                            iterator.remove();
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing here, so the delete menu item has no effect unless a subclass overrides this
     * method.
     */
    protected void deleteComment(Comment comment, boolean isReplay) {

    }

    /**
     * The arguments are stored first, even when the row ends up hidden, because listeners and
     * removeComment read these fields later. Only a row of type 2 with a non-null comment is
     * shown. A null row, any other type, or a null comment sets the whole item view to GONE; for
     * example, a type 1 row binds nothing and is hidden.
     */
    public void bindComment(final MaterialEditListAdapter adapter, final MaterialListComment listComment, final int itemIndex, int adapterPosition) {
        this.adapter = adapter;
        this.listComment = listComment;
        this.adapterPosition = adapterPosition;
        this.itemIndex = itemIndex;
        if (listComment != null) {
            if (listComment.type == 2) {
                Comment comment = listComment.comment;
                if (comment != null) {
                    itemView.setVisibility(View.VISIBLE);
                    bindItemLongClick(itemIndex);
                    updateDividers(itemIndex);
                    bindUserInfo(comment);
                    bindContent(comment);
                    bindImages(comment);
                    bindReplies(comment);
                } else {
                    itemView.setVisibility(View.GONE);
                }
            } else {
                itemView.setVisibility(View.GONE);
            }
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * The top divider is shown only when the previous adapter item has the same type as this row.
     * So consecutive comments are separated, but the first comment after a different kind of row
     * is not, and index 0 never has a top divider. The bottom divider is always hidden here.
     * Nothing changes when no adapter is bound, and a null previous item leaves the top divider's
     * visibility as it was.
     */
    private void updateDividers(int itemIndex) {
        if (adapter != null) {
            if (itemIndex == 0) {
                topLine.setVisibility(View.GONE);
            } else {
                int preIndex = itemIndex - 1;
                if (preIndex >= 0) {
                    List<MaterialListComment> items = adapter.getItems();
                    MaterialListComment preListComment = items.get(preIndex);
                    if (preListComment != null) {
                        if (preListComment.type != listComment.type) {
                            topLine.setVisibility(View.GONE);
                        } else {
                            topLine.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * The row long press is attached only when the adapter has a list view. The listener reads the
     * listComment field when it fires, and it returns true so the press is consumed.
     */
    private void bindItemLongClick(final int itemIndex) {
        if (adapter != null && adapter.getListView() != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new CommentLongClickListener(itemView, listComment.comment, false).onLongClick(itemView, listComment);
                    return true;
                }
            });
        }
    }

    /**
     * Shows at most the first two child comments inline; a null slot hides its text and its grid.
     * The "more" link depends on the server count iChildComNum, not on the list size. The whole
     * reply area is hidden when neither inline reply has displayable content and no "more" link is
     * shown. Example: one reply with a nickname but no text or images, and iChildComNum 1:
     * hasContent is false, the second slot stays null and there is no link, so the area is GONE.
     */
    private void bindReplies(Comment comment) {
        if (!FP.isEmpty(comment.vChildComment)) {
            replyArea.setVisibility(View.VISIBLE);
            Comment replyOneComment = comment.vChildComment.get(0);
            Comment replyTwoComment = null;
            if (replyOneComment != null) {
                bindReply(replyOneLayout, replyOneText, replyOneImageGrid, replyOneComment);

            }else{
                hideReplyViews(replyOneText,replyOneImageGrid);
            }

            // A list with one entry hides the second slot's views, so a recycled row does not keep
            // showing an old second reply.
            if (comment.vChildComment.size() > 1) {
                replyTwoComment = comment.vChildComment.get(1);
                if (replyTwoComment != null) {
                    bindReply(replyTwoLayout, replyTwoText,replyTwoImageGrid, replyTwoComment);
                }else{
                    hideReplyViews(replyTwoText,replyTwoImageGrid);
                }
            } else {
                hideReplyViews(replyTwoText,replyTwoImageGrid);
            }
            boolean isShowReplyMore = false;
            if (comment.iChildComNum > 2) {
                isShowReplyMore = true;
                replyMoreText.setVisibility(View.VISIBLE);
                // The total reply count is put into the localized format string, and the whole
                // resulting text is built as a single highlighted segment.
                String format = String.format(context.getString(R.string.str_click_to_check_all_reply), comment.iChildComNum);
                SpannableStringBuilder spannableStringBuilder = SpannableStringUtil.buildSpannable(new SpannableStringUtil.SpanSegment(format, 0xffffca2b));
                replyMoreText.setText(spannableStringBuilder);

            } else {
                replyMoreText.setVisibility(View.GONE);
            }

            // replyTwoComment is still null when the list has only one entry; hasContent returns
            // false for null, so only the first reply and the link decide.
            boolean hasContent = hasContent(replyOneComment) || hasContent(replyTwoComment) || isShowReplyMore;
            if (!hasContent) {
                replyArea.setVisibility(View.GONE);
            }
        } else {
            replyArea.setVisibility(View.GONE);
        }
    }


    /**
     * A new grid adapter is built from vItem on every bind, and it serves as both adapter and
     * displayer. A tap opens the viewer over all of this comment's items. The grid's long press
     * opens the same menu as the row but returns false, so the press is not consumed.
     */
    private void bindImages(Comment comment) {
        if (!FP.isEmpty(comment.vItem)) {
            commentImageGrid.setVisibility(View.VISIBLE);

            ContentGridAdapter contentGridAdapter = new ContentGridAdapter(context, comment.vItem);
            commentImageGrid.setAdapter(contentGridAdapter, contentGridAdapter);
            commentImageGrid.setOnGridClickListener(new GridImageClickListener(comment.vItem));
            commentImageGrid.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new CommentLongClickListener(commentImageGrid, listComment.comment, false).onLongClick(commentImageGrid, listComment);
                    return false;
                }
            });
        } else {
            commentImageGrid.setVisibility(View.GONE);
        }
    }

    /**
     * When the reply-to id differs from the parent id, the comment answers another reply. Its text
     * then starts with the target's nickname, for example "回复 Bo : ok" with "Bo" highlighted. A
     * missing nickname or missing text is passed as a null segment. Otherwise only the plain text
     * is shown, and empty text hides the view.
     */
    private void bindContent(Comment comment) {
        if (comment.lParentComId != comment.lReplyToComId) {
            commentText.setVisibility(View.VISIBLE);
            String replyContent = "回复 ";
            String replyToNickname = comment.sReplyToNickname;
            SpannableStringBuilder spannableStringBuilder = SpannableStringUtil.buildSpannable(new SpannableStringUtil.SpanSegment(replyContent, 0xff333333),
                    TextUtils.isEmpty(replyToNickname) ? null : new SpannableStringUtil.SpanSegment(replyToNickname, 0xffffca2b),
                    new SpannableStringUtil.SpanSegment(" : ", 0xff333333), !TextUtils.isEmpty(comment.sContent) ? new SpannableStringUtil.SpanSegment(comment.sContent, 0xff333333) : null);
            commentText.setText(spannableStringBuilder);
        } else {
            if (!TextUtils.isEmpty(comment.sContent)) {
                commentText.setVisibility(View.VISIBLE);
                commentText.setText(comment.sContent);
            } else {
                commentText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the header. A favor count of zero or less shows a single space instead of a number,
     * and the favor icon is on only when iOperate is 1. iPostTime is multiplied by 1000L, which
     * makes the product a long before it is formatted. Tapping favor requires login; tapping the
     * avatar opens the author's page.
     */
    private void bindUserInfo(final Comment comment) {
        personalLayout.setAvatarUrl(comment.sIconUrl);
        personalLayout.setGenuisMedal(comment.iUserTitle);
        personalLayout.setNickname(comment.sNickname, comment.iIsHotComment == 1 ? R.drawable.hot_comment_icon : 0);
        personalLayout.setFavorCount(comment.iFavorNum <= 0 ? " " : NumberFormatUtils.formatCount(comment.iFavorNum));
        personalLayout.getFavorView().setFavor(comment.iOperate == 1);
        personalLayout.setTime(TimeFormatUtil.formatTime(comment.iPostTime * 1000L));
        personalLayout.setFavorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginCache.isLoggedIn()) {
                    onFavorClick();
                } else {
                    DeepLinkRouter.openLogin(context);
                }
            }
        });
        personalLayout.setAvatarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkRouter.openUserPage(context, comment.lUid);
            }
        });
    }

    /**
     * A reply counts as displayable only if it has a nickname and also has text or at least one
     * image; null gives false. Example: nickname "A", empty text, one image gives true. An empty
     * nickname with text gives false.
     */
    private boolean hasContent(Comment comment) {
        if (comment == null) {
            return false;
        }
        String sNickname = comment.sNickname;
        String sContent = comment.sContent;
        if (TextUtils.isEmpty(sNickname)) {
            return false;
        } else {
            if (TextUtils.isEmpty(sContent)) {
                if (comment.vItem == null || comment.vItem.size() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public void setFavorCallback(MaterialEditListAdapter.OnFavorCallback favorCallback) {
        this.favorCallback = favorCallback;
    }

    /**
     * Reached only for logged-in users. This class changes no favor state itself.
     */
    protected void onFavorClick() {
    }

    private void hideReplyViews(TextView textView, NineGridView grid) {
        textView.setVisibility(View.GONE);
        grid.setVisibility(View.GONE);
    }

    /**
     * Draws one inline reply into the given text view and grid. It attaches long-press menus to
     * the text, the grid and the row root. Each long press wraps the reply in a type 2
     * MaterialListComment and marks it as a reply. The text view gets LinkMovementMethod so that
     * taps on the name spans reach UserNameSpan.
     */
    private void bindReply(View root, TextView textView,NineGridView grid, final Comment replyComment) {
        String sNickname = replyComment.sNickname;
        boolean hasContent = hasContent(replyComment);
        if (!hasContent) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);

            textView.setMovementMethod(LinkMovementMethod.getInstance());

            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new CommentLongClickListener(textView, replyComment, true).onLongClick(textView, new MaterialListComment(2, "", replyComment));
                    return true;
                }
            });

            SpannableStringBuilder spannableStringBuilder;
            // A reply whose reply-to id equals its parent id is a direct reply to the top comment,
            // drawn as "name : text". hasContent has already required a non-empty nickname, and
            // the name starts the text, so indexOf returns 0. Example: "Li" and "hi" give "Li :
            // hi" with the span over 0 to 2.
            if (replyComment.lParentComId == replyComment.lReplyToComId) {
                //一级评论回复
                spannableStringBuilder = SpannableStringUtil.buildSpannable(new SpannableStringUtil.SpanSegment(sNickname, 0xffffca2b), new SpannableStringUtil.SpanSegment(" : " + replyComment.sContent, 0xff999999));
                String commentText = spannableStringBuilder.toString();
                int pos = commentText.indexOf(sNickname);
                spannableStringBuilder.setSpan(new UserNameSpan(context, replyComment.lUid), pos, pos + sNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                //多级回复
                spannableStringBuilder = SpannableStringUtil.buildSpannable(new SpannableStringUtil.SpanSegment(sNickname, 0xffffca2b),
                        TextUtils.isEmpty(replyComment.sReplyToNickname) ? null : new SpannableStringUtil.SpanSegment(" 回复 ", 0xff999999),
                        TextUtils.isEmpty(replyComment.sReplyToNickname) ? null : new SpannableStringUtil.SpanSegment(replyComment.sReplyToNickname, 0xffffca2b),
                        new SpannableStringUtil.SpanSegment(":" + replyComment.sContent, 0xff999999));
                // The replier's name is searched from the start and the replied-to name is placed
                // by segment lengths. So when both names are equal, the second span does not land on the
                // replier's name. Example: "A 回复 A:hi" puts spans at 0 and 5.
                String commentText = spannableStringBuilder.toString();
                int start = commentText.indexOf(sNickname);
                int end = TextUtils.isEmpty(replyComment.sReplyToNickname) ? commentText.lastIndexOf(replyComment.sReplyToNickname) : start + sNickname.length() + " 回复 ".length();
                spannableStringBuilder.setSpan(new UserNameSpan(context, replyComment.lUid), start, start + sNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new UserNameSpan(context, replyComment.lReplyToUid), end, end + replyComment.sReplyToNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableStringBuilder);
        }

        // The grid is handled apart from the text, so a reply with images but no text still shows
        // its grid. A long press on the grid opens the same reply menu.
        if (!FP.isEmpty(replyComment.vItem)) {
            grid.setVisibility(View.VISIBLE);
            ContentGridAdapter gridAdapter = new ContentGridAdapter(context, replyComment.vItem);
            grid.setOnGridClickListener(new GridImageClickListener(replyComment.vItem));
            grid.setAdapter(gridAdapter, gridAdapter);
            grid.setOnGridLongClickListener(new NineGridView.OnGridLongClickListener() {
                @Override
                public void onGridLongClick(View view, Object extra) {
                    new CommentLongClickListener(view, replyComment, true).onLongClick(view, new MaterialListComment(2, "", replyComment));
                }
            });
        } else {
            grid.setVisibility(View.GONE);
        }

        // The root gets a long-press menu only when the text or the grid is visible. Its listener
        // returns false, so the press is not consumed.
        if (grid.getVisibility() == View.VISIBLE || textView.getVisibility() == View.VISIBLE) {
            root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new CommentLongClickListener(root, replyComment, true).onLongClick(root, new MaterialListComment(2, "", replyComment));
                    return false;
                }
            });
        }
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public View getTopLine() {
        return topLine;
    }

    /**
     * A clickable name that opens the given user's page. updateDrawState sets the highlight color
     * and turns off the default link underline, so the name matches the other highlighted text.
     */
    public static class UserNameSpan extends ClickableSpan {
        Context context;
        long userId;

        public UserNameSpan(Context context, long userId) {
            this.context = context;
            this.userId = userId;
        }

        @Override
        public void onClick(View widget) {
            DeepLinkRouter.openUserPage(context, userId);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xffffca2b);
            ds.setUnderlineText(false);
        }

    }

    /**
     * Keeps the anchor view, the comment and the reply flag from when it was created. It ignores
     * the view and row passed to onLongClick and reads adapterPosition from the holder when the
     * press happens.
     */
    private class CommentLongClickListener implements MaterialEditListAdapter.ItemLongClickListener {
        View anchorView;
        Comment targetComment;
        boolean isReplay;

        public CommentLongClickListener(View anchorView, Comment targetComment, boolean isReplay) {
            this.anchorView = anchorView;
            this.targetComment = targetComment;
            this.isReplay = isReplay;
        }

        @Override
        public void onLongClick(View view, MaterialListComment listComment) {
            showCommentMenu(anchorView, targetComment, isReplay, adapterPosition);
        }
    }
}
