/*
 * Full-screen translucent prompt asking the user to verify their phone number. One button opens
 * PhoneVerificationActivity and a close icon dismisses the prompt. Each click on either one is
 * logged with that button's label and then dismisses the dialog.
 */
package com.yy.bivideowallpaper.biz.user.phoneverification;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.view.BaseFullScreenTranslucentDialog;

public class VerificationPhoneNumDialog extends BaseFullScreenTranslucentDialog implements View.OnClickListener {

    private View toVerifyTv;
    private View dismissIv;

    @Override
    protected int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.verification_phone_num_dialog;
    }

    @Override
    protected View createContentView(LinearLayout contentView) {
        toVerifyTv = contentView.findViewById(R.id.to_verify_tv);
        dismissIv = contentView.findViewById(R.id.dismiss_iv);
        initListeners();
        return contentView;
    }

    private void initListeners(){
        // Outside taps leave the dialog open, and each of the two registered views dismisses it in
        // onClick.
        setCancelOnTouchOutside(false);
        toVerifyTv.setOnClickListener(this);
        dismissIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == toVerifyTv){
            PhoneVerificationActivity.start(getContext());
            StatisticsManager.logEventWithContent("PhoneVerificationDialogClickEvent", getString(R.string.str_to_verify));
        }else if(v == dismissIv){
            StatisticsManager.logEventWithContent("PhoneVerificationDialogClickEvent", getString(R.string.str_close));
        }
        // dismissAllowingStateLoss avoids an exception when the click lands after the host has
        // saved its state, for example while PhoneVerificationActivity is starting.
        dismissAllowingStateLoss();
    }
}
