/*
 * An empty-state view that inflates its own layout, shows a message with an icon, and offers a
 * load-all-messages button whose click is passed to an onClickListener set by the owner.
 */
package com.yy.bivideowallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.yy.bivideowallpaper.R;

public class UnreadMsgEmptyView extends RelativeLayout implements View.OnClickListener {

    private TextView loadImgAndTextTv;
    private View loadAllMsgView;
    private onClickListener loadAllMsgListener;

    public interface onClickListener {
        void onClickLoadAllMsgBtn();
    }

    public UnreadMsgEmptyView(Context context) {
        this(context, null);
    }

    public UnreadMsgEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this makes the layout's root views children of this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.unread_msg_empty_layout, this, true);
        // Fills the parent and asks to be centered in it; these params apply until a parent sets
        // its own.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(lp);

        loadImgAndTextTv = findViewById(R.id.load_img_and_text);
        loadAllMsgView = findViewById(R.id.load_all_msg_tv);
        loadAllMsgView.setOnClickListener(this);

    }

    public void setEmptyContent(@StringRes int msgResId, @DrawableRes int iconResId) {
        loadImgAndTextTv.setText(msgResId);
        // The icon goes in the top slot, above the text; 0 in the other slots leaves them empty.
        loadImgAndTextTv.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
    }

    public void showLoadAllMsgButton() {
        loadAllMsgView.setVisibility(View.VISIBLE);
    }

    public void hideLoadAllMsgButton() {
        // INVISIBLE keeps the button's space, so the layout does not shift when it is hidden.
        loadAllMsgView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == loadAllMsgView) {
            // Clicks made before a listener is set are dropped.
            if (loadAllMsgListener != null) {
                loadAllMsgListener.onClickLoadAllMsgBtn();
            }
        }
    }

    public void setLoadAllMsgListener(onClickListener loadAllMsgListener) {
        this.loadAllMsgListener = loadAllMsgListener;
    }
}
