/*
 * A full-screen translucent dialog that shows one promotion image, loaded from the fragment
 * arguments, and routes to a deep link when the image is tapped. Showing, closing and tapping are
 * each reported to StatisticsManager.
 */
package com.yy.bivideowallpaper.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.util.FrescoImageLoader;

public class PromotionPopDialogFragment extends BaseFullScreenTranslucentDialog implements View.OnClickListener {

    private SimpleDraweeView promotionImage;
    private ImageView closeIcon;

    private String promotionImageUrl;
    private String actionUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.promotion_pop_dialog_fragment;
    }

    @Override
    protected View createContentView(LinearLayout rootContainer) {
        promotionImage = (SimpleDraweeView) rootContainer.findViewById(R.id.promotion_img);
        closeIcon = (ImageView) rootContainer.findViewById(R.id.close_icon);

        promotionImage.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        setCancelOnTouchOutside(false);

        // Both values come from the arguments. Without a bundle no image is loaded and actionUrl
        // stays null, so taps on the image do nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            promotionImageUrl = bundle.getString("arg_promotion_img_url");
            actionUrl = bundle.getString("arg_action_url");

            FrescoImageLoader.loadImage(promotionImage, promotionImageUrl, null);
        }
        StatisticsManager.onEvent("PromotionDialogShow");
        return rootContainer;
    }

    @Override
    protected boolean onBackPressed() {
        // A back press is logged the same way as a tap on the close icon.
        StatisticsManager.logEventWithContent("PromotionDialogClick", "close");
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                dismissAllowingStateLoss();
                StatisticsManager.logEventWithContent("PromotionDialogClick", "close");
                break;

            case R.id.promotion_img:
                // Tapping the image with no action URL neither routes nor dismisses, so the dialog
                // stays open.
                if (actionUrl != null) {
                    DeepLinkRouter.routeUrl(getContext(), actionUrl);
                    dismissAllowingStateLoss();
                    StatisticsManager.logEventWithContent("PromotionDialogClick", actionUrl);
                }
                break;
        }
    }

    @Override
    protected int getBackgroundColor() {
        // ARGB black at alpha 0x4D, about 30% opacity, which dims the screen behind the image.
        return 0x4D000000;
    }

}
