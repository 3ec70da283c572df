/*
 * Share item for WeChat moments: it fills BaseShareView's two hooks with this item's layout
 * resource and the id of the view inside it, and passes every constructor straight to the base
 * class.
 */
package com.duowan.openshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.openshare.R;
import com.sydero.share.ui.view.BaseShareView;

/**
 * Share button for WeChat moments.
 */
public class WXMomentShareView extends BaseShareView {

    public WXMomentShareView(Context context) {
        super(context);
    }

    public WXMomentShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WXMomentShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_view_wx_moment;
    }

    @Override
    public View getShareItemView() {
        // Looked up once and kept in the inherited field; while the lookup gives null, later calls
        // search again.
        if (shareItemView == null) {
            shareItemView = findViewById(R.id.share_item_wx_moment);
        }
        return shareItemView;
    }
}
