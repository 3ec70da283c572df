/*
 * Binds a phone number to the logged-in account in two steps: request an SMS code for the typed
 * number, then send the number and code to update the user profile. Text watchers enable the
 * fetch-code button at 11 or more characters and the complete button at 6 or more, while the click
 * handlers run the stricter checks in checkPhoneNum and checkVerificationCode. Requesting a code
 * starts a 60-second countdown driven by the Handler and CountdownTask, which share
 * countdownSeconds with the phone watcher. On success the cached profile and a preference are
 * updated, a TitleEvent is posted and the screen closes.
 */
package com.yy.bivideowallpaper.biz.user.phoneverification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.ResponseCode;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.ebevent.TitleEvent;
import com.yy.bivideowallpaper.net.ResultCode;
import com.yy.bivideowallpaper.request.ModUserInfoRequest;
import com.yy.bivideowallpaper.request.MobileSmsRequest;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.TextCheckUtils;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MobileSMSRsp;
import com.yy.bivideowallpaper.wup.VZM.ModUserInfoRsp;
import com.yy.bivideowallpaper.wup.VZM.UserBase;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号绑定流程页面
 *
 */
public class PhoneVerificationActivity extends BaseActivity implements View.OnClickListener{

    private TextView completeTv;

    private TextView fetchCodeTv;

    private EditText phoneNumEt;

    private EditText codeEt;

    /**
     * Bound to the looper of the thread constructing the activity. CountdownTask ticks are posted
     * here and removed in onDestroy.
     */
    private Handler handler = new Handler();

    private CountdownTask countdownTask = new CountdownTask(this);
    /**
     * Seconds left before the fetch button may be used again, where 0 means idle. Written by
     * setCountdown and CountdownTask, and read by phoneWatcher through isCountingDown.
     */
    private volatile int countdownSeconds;

    private boolean isCountingDown() {
        return countdownSeconds > 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Opening this screen sets the red-dot preference, so
        // PhoneVerificationHelper.needsPhoneVerification returns false from then on.
        PreferenceUtils.putBooleanRes(R.string.pref_key_phone_verification_red_dot, true);
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.phone_verification_activity);
        setTitleText(getString(R.string.str_phone_verify));
        completeTv = findViewAs(R.id.complete_tv);
        fetchCodeTv = findViewAs(R.id.fetch_verification_num_tv);
        phoneNumEt = findViewAs(R.id.phone_num_et);
        codeEt = findViewAs(R.id.verification_num_et);
        // Both buttons start disabled until the watchers see enough input.
        fetchCodeTv.setEnabled(false);
        completeTv.setEnabled(false);
        applyStatusBar(true, true);
        return true;
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, PhoneVerificationActivity.class));
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        completeTv.setOnClickListener(this);
        fetchCodeTv.setOnClickListener(this);
        phoneNumEt.addTextChangedListener(phoneWatcher);
        codeEt.addTextChangedListener(codeWatcher);
    }

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // While a countdown runs, the button stays disabled whatever is typed, so editing the
            // number cannot skip the wait.
            if(!isCountingDown()){
                // A length of 11 or more enables the button. Over-long input is rejected later by
                // checkPhoneNum with its own message.
                if(s != null && s.toString().trim().length() >= 11){
                    fetchCodeTv.setEnabled(true);
                }else{
                    fetchCodeTv.setEnabled(false);
                }
            }
        }
    };

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Six or more trimmed characters enable completion. checkVerificationCode then
            // requires exactly six digits.
            if(s != null && s.toString().trim().length() >= 6){
                completeTv.setEnabled(true);
            }else{
                completeTv.setEnabled(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if(v == fetchCodeTv){
            final String phoneNum = phoneNumEt.getText().toString().trim();
            requestVerificationCode(phoneNum);
        }else if(v == completeTv){
            modifyPhoneNum(phoneNumEt.getText().toString().trim(), codeEt.getText().toString().trim());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown tick from running after the activity is gone.
        handler.removeCallbacks(countdownTask);
    }

    private void requestVerificationCode(final String phoneNum){
        if(checkPhoneNum(phoneNum)){
            // The countdown starts before the request is sent and is cancelled only on failure, so
            // after a successful request it simply runs out.
            setCountdown(true);
            requestWup(new ProtoCallback() {
                @Override
                public void onResponse(WupResponse resp) {
                    final int result = resp.getResultCode(MobileSmsRequest.class);
                    MobileSMSRsp rsp = resp.getResponse(MobileSmsRequest.class);
                    // A missing response body is treated as failure before the result code is
                    // examined, so rsp.sMsg below is never read from null.
                    if(rsp == null){
                        setCountdown(false);
                        ToastHelper.showWarningRes(R.string.fetch_verification_error);
                        return;
                    }
                    if (result < 0) {
                        setCountdown(false);
                        // A network-unavailable response gets a fixed message, and other failures
                        // show the server's text.
                        if (ResponseCode.ERR_NET_NULL == resp.getResponseCode()) {
                            ToastHelper.showWarningRes(R.string.net_null);
                        } else {
                            ToastHelper.showWarning(rsp.sMsg);
                        }
                    }
                }
            }, new MobileSmsRequest(phoneNum));
        }
    }

    /**
     * Checks run in order: empty, too long, too short, non-digits. Only the first broken rule
     * produces a warning; for example "123456789012" fails as too long before its characters are
     * examined.
     */
    private boolean checkPhoneNum(String phoneNum){
        if(TextUtils.isEmpty(phoneNum)){
            ToastHelper.showWarningRes(R.string.phone_num_not_null);
            return false;
        }else if(phoneNum.length() > 11){
            ToastHelper.showWarningRes(R.string.phone_num_more_than_11);
            return false;
        }else if(phoneNum.length() < 11){
            ToastHelper.showWarningRes(R.string.phone_num_less_than_11);
            return false;
        }else if(!TextCheckUtils.isDigits(phoneNum)){
            ToastHelper.showWarningRes(R.string.phone_num_include_illegal_char);
            return false;
        }
        return true;
    }

    /**
     * Same order of checks as checkPhoneNum, requiring exactly six digits.
     */
    private boolean checkVerificationCode(String code){
        if(TextUtils.isEmpty(code)){
            ToastHelper.showWarningRes(R.string.verification_num_not_null);
            return false;
        }else if(code.length() > 6){
            ToastHelper.showWarningRes(R.string.verification_num_more_than_6);
            return false;
        }else if(code.length() < 6){
            ToastHelper.showWarningRes(R.string.verification_num_less_than_6);
            return false;
        }else if(!TextCheckUtils.isDigits(code)){
            ToastHelper.showWarningRes(R.string.verification_num_include_illegal_char);
            return false;
        }
        return true;
    }

    private void modifyPhoneNum(final String phoneNum, String verificationCode){
        // The code is checked only when the number passed, so at most one warning is shown.
        if(checkPhoneNum(phoneNum) && checkVerificationCode(verificationCode)){
            final UserProfile currentUserProfile = LoginCache.getCurrentUserProfile();
            showProgressMessage(getString(R.string.str_modifying));
            if(currentUserProfile != null){
                // Only the phone field is set on the request profile. The verification code
                // travels beside it in ModUserInfoRequest.
                UserProfile userProfile = new UserProfile();
                userProfile.tBase = new UserBase();
                userProfile.tBase.sPhone = phoneNum;
                requestWupWithPolicy(new ProtoCallback() {
                    @Override
                    public void onResponse(WupResponse resp) {
                        // Responses arriving after the activity is destroyed are dropped, so no
                        // views or toasts are touched.
                        if(!isDestroyed()){
                            hideProgressView();
                            final int i = resp.getResultCode(ModUserInfoRequest.class);
                            ModUserInfoRsp modUserInfoRsp = resp.getResponse(ModUserInfoRequest.class);
                            // This is checked before the null response, so a network failure shows
                            // the network message rather than the generic server one.
                            if(i == ResultCode.ERROR_NO_NETWORK){
                                ToastHelper.showErrorRes(R.string.net_null);
                            }else if(modUserInfoRsp == null){
                                ToastHelper.showWarning(getString(R.string.str_server_fail_to_response));
                            }else if(i > -1){
                                ToastHelper.showSuccessRes(R.string.verify_phone_num_success);
                                // The cached profile captured before the request is updated and
                                // saved, so later reads of LoginCache see the new number.
                                currentUserProfile.tBase.sPhone = phoneNum;
                                LoginCache.saveUserProfile(currentUserProfile);
                                // Setting this preference stops
                                // PhoneVerificationHelper.showVerificationDialogIfNeeded from
                                // showing the dialog again.
                                PreferenceUtils.putBooleanRes(R.string.pref_key_had_verified_phone_num, true);
                                // ModifyPhoneNumActivity finishes on this event, so both screens
                                // of the change flow close together.
                                EventBus.getDefault().post(new TitleEvent(phoneNum));
                                StatisticsManager.onEvent("PhoneVerificationSuccess");
                                finish();
                            }else{
                                ToastHelper.showWarning(modUserInfoRsp.sMsg);
                            }
                        }
                    }
                }, CachePolicy.ONLY_NET, new ModUserInfoRequest(userProfile, verificationCode));
            }
        }
    }

    /**
     * A static class, so it holds no implicit activity reference. It reaches the activity through
     * get() and does nothing once that is null or destroyed.
     */
    private static class CountdownTask extends WeakHolder<PhoneVerificationActivity> implements Runnable {

        public CountdownTask(PhoneVerificationActivity reference) {
            super(reference);
        }

        @Override
        public void run() {
            // get() can return null once the activity has been collected. The isDestroyed check
            // also covers a tick posted just before onDestroy.
            final PhoneVerificationActivity activity = get();
            if(activity != null && !activity.isDestroyed()){
                // Trace from setCountdown(true): the first run decrements 61 to 60 and shows it,
                // then once a second down to 1. The next run sees 1, resets to 0 and re-enables
                // the button, about 60 seconds after the request.
                if(activity.countdownSeconds > 1){
                    activity.fetchCodeTv.setText(activity.getString(R.string.str_resed, --activity.countdownSeconds));
                    activity.handler.postDelayed(this, 1000);
                }else{
                    activity.countdownSeconds = 0;
                    activity.fetchCodeTv.setEnabled(true);
                    activity.fetchCodeTv.setText(R.string.fetch_verification_number_text);
                }
            }
        }
    }

    /**
     * Passing true starts a fresh countdown and posts the first tick at once. Passing false
     * restores the idle button and removes any pending tick.
     */
    private void setCountdown(boolean isCountdown){
        if(isCountdown){
            fetchCodeTv.setEnabled(false);
            // The value is 61 rather than 60 because run() decrements before displaying, so the
            // first visible value is 60.
            countdownSeconds = 61;
            handler.post(countdownTask);
        }else{
            fetchCodeTv.setEnabled(true);
            fetchCodeTv.setText(R.string.fetch_verification_number_text);
            countdownSeconds = 0;
            handler.removeCallbacks(countdownTask);
        }
    }
}
