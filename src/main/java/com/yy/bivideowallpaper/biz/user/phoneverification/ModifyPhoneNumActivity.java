/*
 * Shows the user's already verified phone number and lets them open PhoneVerificationActivity to
 * replace it. The number arrives as an intent extra set by start(). The activity registers on the
 * EventBus while building its views and unregisters in onDestroy. Any TitleEvent closes it, and
 * PhoneVerificationActivity posts one after a successful change.
 */
package com.yy.bivideowallpaper.biz.user.phoneverification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.TitleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ModifyPhoneNumActivity extends BaseActivity implements View.OnClickListener{

    public static void start(Context context, String verifiedPhoneNum){
        Intent intent = new Intent(context, ModifyPhoneNumActivity.class);
        // The extra key must match the one read in initData.
        intent.putExtra("ext_verified_phone_num", verifiedPhoneNum);
        context.startActivity(intent);
    }

    private TextView phoneNumTv;
    private TextView modifyTv;

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.modify_phone_num_activity);
        EventBus.getDefault().register(this);
        phoneNumTv = findViewAs(R.id.phone_num_tv);
        modifyTv = findViewAs(R.id.modify_phone_num_tv);
        setTitle(R.string.modify_phone_num_text);
        applyStatusBar(true, true);
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if(getIntent() != null){
            String phoneNum = getIntent().getStringExtra("ext_verified_phone_num");
            // Only a number that is 11 characters after trimming is shown, split 3-4-4: for
            // example 12345678901 becomes "123 4567 8901". Any other value leaves the view's
            // layout text in place.
            if(phoneNum != null && phoneNum.trim().length() == 11){
                phoneNumTv.setText(String.format("%s %s %s", phoneNum.substring(0, 3), phoneNum.substring(3, 7), phoneNum.substring(7, 11)));
            }
        }
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        modifyTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == modifyTv){
            PhoneVerificationActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(TitleEvent event){
        finish();
    }
}
