/*
 * Full-screen transparent dialog offering two choices. The buy button opens the member center and
 * leaves the dialog open. The ads button tells the registered RewardDialogClickListener to show an
 * ad and then dismisses the dialog; BiuAdReward.requestReward sets that listener before showing
 * it.
 */
package com.yy.bivideowallpaper.biz.ad;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.member.BiMemberCenterActivity;
import com.yy.bivideowallpaper.view.BaseFullScreenTranslucentDialog;

public class RewardAdDialogFragment extends BaseFullScreenTranslucentDialog implements View.OnClickListener {

    private View buyButton;
    private View adsButton;
    private RewardDialogClickListener clickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.rewardad_dialog_fragment;
    }

    @Override
    protected int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected View createContentView(LinearLayout parent) {
        getArguments();
        buyButton = parent.findViewById(R.id.tv_buy);
        adsButton = parent.findViewById(R.id.tv_ads);
        //set onClick Listener
        buyButton.setOnClickListener(this);
        adsButton.setOnClickListener(this);
        return parent;
    }

    @Override
    public void onClick(View view) {
        // getContext is null once the fragment is detached, so the member center opens only while
        // attached.
        if(buyButton == view && getContext() != null){
            BiMemberCenterActivity.start(getContext());
        }else if(adsButton == view){
            if(clickListener != null){
                clickListener.chooseAds();
            }
            // Dismissing with state loss allowed avoids a failure when the click arrives after the
            // activity saved its state.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Must be set before the user clicks; without it the ads button only dismisses the dialog.
     */
    public void setClickListener(RewardDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface RewardDialogClickListener{
        void chooseAds();
    }
}
