/*
 * Binds a list entry to a titled section header that is shown only for entries of type 1 whose
 * content is non-empty.
 */
package com.yy.bivideowallpaper.biz.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.bean.MaterialListComment;

public class CommentSectionHeader {

    private View rootView;
    private TextView titleView;

    public CommentSectionHeader(Context context, View rootView) {
        this.rootView = rootView;

        titleView = (TextView) this.rootView.findViewById(R.id.section_title_tv);
        this.rootView.findViewById(R.id.section_line);
    }

    public void bind(MaterialListComment listComment, int position) {
        if (listComment == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        // Null entries, other types and empty content all hide the header; otherwise the title
        // text is the entry's content.
        if (listComment.type == 1) {
            if (TextUtils.isEmpty(listComment.content)) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
                titleView.setText(listComment.content);
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
    }
}
