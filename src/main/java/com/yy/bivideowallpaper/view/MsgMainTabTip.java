/*
 * A badge that shows an unread-message count on a tab and hides itself when nothing is unread.
 */
package com.yy.bivideowallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.NumberFormatUtils;

public class MsgMainTabTip  extends RelativeLayout{

    private TextView countView;

    public MsgMainTabTip(Context context) {
        this(context, null);
    }

    public MsgMainTabTip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgMainTabTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(R.layout.msg_main_tab_tip_layout, this, true);
        countView = root.findViewById(R.id.msg_unread_count);
    }


    public void setUnreadCount(int count){
        // Zero or negative counts hide the badge. Positive counts are passed to
        // NumberFormatUtils.formatLimit with a limit of 100 before being shown.
        if(count<=0){
            this.setVisibility(GONE);
        }else{
            countView.setText(NumberFormatUtils.formatLimit(count,100));
            this.setVisibility(VISIBLE);
        }
    }
}
