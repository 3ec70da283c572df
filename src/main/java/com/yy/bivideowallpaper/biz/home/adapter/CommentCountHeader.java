/*
 * Binds a list entry to a header that shows a title and, optionally, a count; the header is
 * visible only for entries of type 0 with non-empty content.
 */
package com.yy.bivideowallpaper.biz.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.bean.MaterialListComment;

public class CommentCountHeader {

    private View rootView;

    private TextView titleView;
    private TextView countView;

    public CommentCountHeader(Context context, View rootView) {
        this.rootView = rootView;

        rootView.findViewById(R.id.icon_view);
        this.titleView = ((TextView) rootView.findViewById(R.id.section_title_tv));
        this.countView = ((TextView) rootView.findViewById(R.id.comment_count_tv));
    }

    public void bind(MaterialListComment listComment, int position) {
        if (listComment == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        // A null entry, any type other than 0, or empty content hides the whole header.
        if (listComment.type == 0) {
            if (TextUtils.isEmpty(listComment.content)) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
                titleView.setText(listComment.content);
                // The count comes from the entry's flag and is shown only when it is positive; for
                // example, flag 3 shows "3", while 0 or below hides it and leaves just the title.
                if (listComment.flag <= 0) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(String.valueOf(listComment.flag));
                }
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

}
