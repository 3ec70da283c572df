/*
 * Lets the user edit their remark, capped at 30 characters, and saves it to the server. The
 * activity binds its views, prefills the input with the previous remark from the launching intent,
 * and attaches a watcher that keeps a "count/30" label in step and trims overflowing input.
 * Tapping the complete button sends only the new remark in a network-only modify request. On
 * success the cached login profile is updated, a NameEvent carries the new text to listeners, and
 * the activity closes.
 */
package com.yy.bivideowallpaper.biz.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.android.KeyboardUtils;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.NameEvent;
import com.yy.bivideowallpaper.net.ResultCode;
import com.yy.bivideowallpaper.request.ModUserInfoRequest;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.ModUserInfoRsp;
import com.yy.bivideowallpaper.wup.VZM.UserBase;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;

import org.greenrobot.eventbus.EventBus;

public class EditRemarkActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputEdit;
    private TextView numWordsTip;
    private TextView completeView;

    /**
     * Keeps the counter label in step with the input and enforces the 30-character cap after each
     * edit. Length is measured on the trimmed text, so leading and trailing spaces do not count
     * toward the limit.
     */
    private TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s != null) {
                int len = s.toString().trim().length();
                if(len < 30) {
                    numWordsTip.setText(String.format("%d/%d", len, 30));
                    numWordsTip.setTextColor(0xFFE0E0E0);
                } else {
                    numWordsTip.setText(String.format("%d/%d", 30, 30));
                    numWordsTip.setTextColor(0xFFFF6464);
                    inputEdit.setSelection(30);
                    if(len > 30) {
                        // Example: pasting text whose trimmed length is 35 replaces the input with
                        // its first 30 trimmed characters. That setText fires this watcher again,
                        // now with length 30, so the text is not cut any further.
                        inputEdit.setText(s.toString().trim().substring(0, 30));
                    }
                }
            }
        }
    };

    private void submitRemark(String remark) {
        // A null remark, or no cached profile, leaves the screen unchanged with no progress view
        // or message. An empty string is still sent to the server.
        if(remark!=null) {
            final UserProfile currentUserProfile = LoginCache.getCurrentUserProfile();
            if(currentUserProfile != null) {
                showProgressMessage(getString(R.string.str_modifying));
                // The request profile carries only the trimmed remark in its base part, not the
                // rest of the cached profile.
                UserProfile userProfile = new UserProfile();
                userProfile.tBase = new UserBase();
                userProfile.tBase.sRemark = remark.trim();
                ProtoCallback callback = new ProtoCallback() {
                    @Override
                    public void onResponse(WupResponse response) {
                        if(!isDestroyed()) {
                            hideProgressView();
                            int nRet = response.getResultCode(ModUserInfoRequest.class);
                            ModUserInfoRsp rsp = response.getResponse(ModUserInfoRequest.class);
                                // No-network is checked before the null-body check, so it gets its
                                // own error message even when no body came back.
                                if(nRet==ResultCode.ERROR_NO_NETWORK) {
                                    ToastHelper.showErrorRes(R.string.net_null);
                                } else if(rsp==null) {
                                    ToastHelper.showWarning(getString(R.string.str_server_fail_to_response));
                                } else if(nRet > -1) {
                                    ToastHelper.showSuccessRes(R.string.modify_remark_success);
                                    // The cached profile object is changed in place and then
                                    // saved, so the local copy matches the server without a
                                    // reload.
                                    UserProfile profile = currentUserProfile;
                                    profile.tBase.sRemark = remark.trim();
                                    LoginCache.saveUserProfile(profile);
                                    EventBus.getDefault().post(new NameEvent(remark.trim()));
                                    finish();

                                } else {
                                    ToastHelper.showWarning(rsp.sMsg);
                                }
                        }
                    }
                };
                // ONLY_NET keeps the response from being served from cache, so the outcome
                // reflects the actual modify call.
                CachePolicy cachePolicy = CachePolicy.ONLY_NET;
                requestWupWithPolicy(callback,
                        cachePolicy, new ModUserInfoRequest(userProfile, 5));
            }
        }
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.edit_remark_activity);
        setTitle(R.string.modify_remark);

        inputEdit = findViewById(R.id.input_et);
        numWordsTip = findViewById(R.id.num_words_tip);
        completeView = findViewById(R.id.complete_tv);
        applyStatusBar(true,true);
        return true;
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        inputEdit.addTextChangedListener(remarkWatcher);
        completeView.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        // Relies on inputEdit and numWordsTip having been bound in validateArguments. With no
        // intent, the counter keeps whatever text the layout gives it.
        Intent it = getIntent();
        if(it != null) {
            String preRemark = it.getStringExtra("extra_pre_remark");
            if(!TextUtils.isEmpty(preRemark)) {
                inputEdit.setText(preRemark);
                // Unlike the watcher, the prefill length is taken on the untrimmed text. The
                // cursor is moved to the end of the prefilled remark.
                int len = preRemark.length();
                inputEdit.setSelection(len);
                numWordsTip.setText(String.format("%d/%d", len, 30));
                if(len < 30) {
                    numWordsTip.setTextColor(0xFFE0E0E0);
                } else {
                    numWordsTip.setTextColor(0xFFFF6464);
                }
            } else {
                numWordsTip.setText(String.format("%d/%d", 0, 30));
                numWordsTip.setTextColor(0xFFE0E0E0);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.complete_tv) {
            if(inputEdit!=null && inputEdit.getText() != null) {
                submitRemark(inputEdit.getText().toString());
            }
            // The keyboard is hidden on every tap of the complete button, even when nothing was
            // submitted.
            KeyboardUtils.hideSoftInput(EditRemarkActivity.this, inputEdit);
        }
    }

    /**
     * The previous remark travels under the extra key that initData reads. A null or empty remark
     * gives an empty input showing "0/30".
     */
    public static void start(Context context, String preRemark) {
        Intent intent = new Intent(context, EditRemarkActivity.class);
        intent.putExtra("extra_pre_remark", preRemark);
        context.startActivity(intent);
    }
}
