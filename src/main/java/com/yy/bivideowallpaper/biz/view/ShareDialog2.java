/*
 * Dialog offering four share targets: QQ friend, QZone, WeChat friend and WeChat moments. The
 * constructor inflates the layout, gives the root a fixed size and looks up the four target views.
 * Callers then pass one ShareEntity per target. A null entity hides that target, and a non-null
 * one shows it and attaches the entity; the moments target also checks the entity's fields.
 * onClick closes the dialog when it is showing, for whatever view it is registered on.
 */
package com.yy.bivideowallpaper.biz.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sydero.share.entity.ShareEntity;
import com.duowan.openshare.util.ScreenUtils;
import com.duowan.openshare.view.QQFriendShareView;
import com.duowan.openshare.view.QZoneShareView;
import com.duowan.openshare.view.WXMomentShareView;
import com.duowan.openshare.view.WxFriendShareView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.DensityUtil;

/**
 *  弹出分享框
 */

public class ShareDialog2 extends Dialog implements View.OnClickListener {

    private QQFriendShareView qqShareView;
    private QZoneShareView qzoneShareView;
    private WxFriendShareView wxFriendShareView;
    private WXMomentShareView wxMomentShareView;

    public ShareDialog2(Activity activity) {
        super(activity, R.style.bi_dialog);
        initViews(activity);
    }

    private void initViews(Context context) {
        setContentView(R.layout.bi_common_share_dialog_layout);
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        // Orientation comes from the passed activity's configuration, while the screen width comes
        // from the application context.
        boolean isLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape uses half the screen width and portrait uses 80%. For example, a 1080 px wide
        // portrait screen gives 864 px.
        int width = isLand? (int)(DensityUtil.getScreenWidth(AppContextUtils.getAppContext()) * 0.5) : (int)(DensityUtil.getScreenWidth(AppContextUtils.getAppContext()) * 0.8);
        int height = ScreenUtils.dip2px(100.0F);
        // The fixed width and 100dp height replace the root's own layout params from the XML.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        qqShareView = (QQFriendShareView) rootLayout.findViewById(R.id.share_qq);
        qzoneShareView = (QZoneShareView) rootLayout.findViewById(R.id.share_qzone);
        wxFriendShareView = (WxFriendShareView) rootLayout.findViewById(R.id.share_wx);
        wxMomentShareView = (WXMomentShareView) rootLayout.findViewById(R.id.share_moment);
    }

    /**
     * A null entity hides the QQ target; otherwise it is shown with the entity attached. The next
     * two setters follow the same rule.
     */
    public void setQQShare(ShareEntity entity) {
        if (entity == null) {
            qqShareView.setVisibility(View.GONE);
        } else {
            qqShareView.setVisibility(View.VISIBLE);
            qqShareView.setShareEntity(entity);
        }
    }

    public void setQZoneShare(ShareEntity entity) {
        if (entity == null) {
            qzoneShareView.setVisibility(View.GONE);
        } else {
            qzoneShareView.setVisibility(View.VISIBLE);
            qzoneShareView.setShareEntity(entity);
        }
    }

    public void setWxFriendShare(ShareEntity entity) {
        if (entity == null) {
            wxFriendShareView.setVisibility(View.GONE);
        } else {
            wxFriendShareView.setVisibility(View.VISIBLE);
            wxFriendShareView.setShareEntity(entity);
        }
    }

    public void setWxMomentShare(ShareEntity entity) {
        if (entity == null) {
            wxMomentShareView.setVisibility(View.GONE);
        } else {
            // Moments is shown only when the app target is 2, the WeChat target is 1 and the
            // object type is not 3. In any other case it is hidden, but the entity is still
            // attached.
            boolean supported = entity.getAppTarget() == 2
                    && entity.getWxTarget() == 1
                    && entity.getShareObjectType() != 3;
            wxMomentShareView.setVisibility(supported ? View.VISIBLE : View.GONE);
            wxMomentShareView.setShareEntity(entity);
        }
    }
    @Override
    public void onClick(View v) {
        // Dismisses only while the dialog is showing; otherwise the click does nothing.
        if(this.isShowing()){
            dismiss();
        }
    }

}
