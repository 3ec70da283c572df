/*
 * Inflates a panel that asks the user to rate the app in the store. Its close button hides the
 * panel, and its comment button opens the store page for this app's package name. hadClickComment
 * records whether the store was opened, and callers read it back through getHadClickComment.
 */
package com.yy.bivideowallpaper.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.AppStoreUtil;
import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.yy.bivideowallpaper.R;

public class MaterialCommentLayout extends RelativeLayout implements View.OnClickListener{

    private View closeButton;

    private TextView commentButton;

    /**
     * Static, so each construction rebuilds it. The HTML shows grey text, then the red praise text
     * followed by a line break, then grey text again.
     */
    private static String commentHtml;

    private TextView descriptionView;


    private boolean hadClickComment;

    public MaterialCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        commentHtml = "<font color='#999999'>" +ResourceUtil.getString2(R.string.to_app_store_comment) + "</font>" +
                "<font color='#ff3333'>" + ResourceUtil.getString2(R.string.high_praise) + "<br/></font>" +
                "<font color='#999999'>" + ResourceUtil.getString2(R.string.unlock_moment) + "</font>";
        LayoutInflater.from(context).inflate(R.layout.bi_material_comment_layout,this);
        descriptionView = findViewById(R.id.description);
        closeButton = findViewById(R.id.btn_close_dialog);
        commentButton = findViewById(R.id.btn_material_comment);
        closeButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        descriptionView.setText(Html.fromHtml(commentHtml));
    }

    public boolean getHadClickComment(){
        return hadClickComment;
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
            }
        } else if(view == commentButton){
            // The flag is set only when openAppStore reports success, so a failed launch leaves it
            // unchanged.
            boolean hasOpen = AppStoreUtil.openAppStore(getContext(),getContext().getPackageName());
            if(hasOpen){
                setHadClickComment(true);
            }
        }
    }

    public void setHadClickComment(boolean clickComment){
        hadClickComment = clickComment;
    }
}
