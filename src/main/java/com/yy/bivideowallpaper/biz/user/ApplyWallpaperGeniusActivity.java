/*
 * Shows the user's progress toward the title application requirements and lets them apply once
 * both are met. On setup the activity binds its views, reads from the launching intent whether a
 * phone check is needed, and registers with EventBus. initData then requests the current counts,
 * which fill two progress bars and two "done/needed" labels and set whether the apply button is
 * enabled. A click either opens phone verification or sends the apply request directly, and a
 * later TitleEvent carrying text also sends it. A successful apply shows a group-join dialog and
 * posts a SelectEvent.
 */
package com.yy.bivideowallpaper.biz.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.phoneverification.PhoneVerificationActivity;
import com.yy.bivideowallpaper.ebevent.SelectEvent;
import com.yy.bivideowallpaper.ebevent.TitleEvent;
import com.yy.bivideowallpaper.request.ApplyUserTitleRequest;
import com.yy.bivideowallpaper.request.UserTitleCondRequest;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.view.JoinQQGroupDialog;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.AppleUserTiTleRsp;
import com.yy.bivideowallpaper.wup.VZM.UserTitleCondRsp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyWallpaperGeniusActivity extends BaseActivity implements View.OnClickListener {

    private TextView applyGeniusView;
    private ProgressBar postVideoProgress;
    private ProgressBar favorProgress;
    private TextView postVideoNumText;
    private TextView favorNumText;
    private boolean needVerifyPhone;// 是否需要验证手机号才能申请

    @Override
    public void initData(Bundle bundle) {
        applyStatusBar(true, true);
        setTitleText(getString(R.string.str_wallpaper_genius_application));
        loadTitleCondition();
    }

    private void applyForTitle() {
        showProgressMessage(getString(R.string.verifying));
        requestWup(new ProtoCallback() {

            @Override
            public void onResponse(WupResponse response) {
                // The callback can arrive after the activity is gone, and returning early keeps it
                // from touching the progress view or showing a dialog on a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                hideProgressView();
                int nRet = response.getResultCode(ApplyUserTitleRequest.class);
                AppleUserTiTleRsp rsp = response.getResponse(ApplyUserTitleRequest.class);
                // A negative result code and a missing body are both shown as a network problem.
                // Only a usable body reaches the dialog and the SelectEvent broadcast.
                if (nRet < 0 || rsp == null) {
                    ToastHelper.showWarningRes(R.string.net_null);
                } else {
                    showJoinQQGroupDialog(rsp);
                    EventBus.getDefault().post(new SelectEvent());
                }
            }
        }, new WupRequest[]{new ApplyUserTitleRequest()});
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.apply_genius_tv) {
            // When verification is required, nothing is sent here. The apply request is sent later
            // from onEventMainThread once a TitleEvent with text arrives.
            if (needVerifyPhone) {
                PhoneVerificationActivity.start(this);
            } else {
                applyForTitle();
            }
            // The click is logged each time the apply button is tapped, whichever branch ran
            // above.
            StatisticsManager.logEventWithContent("ApplyWallpaperGeniusClick", "\u4e2a\u6027\u684c\u9762");
        }
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.apply_wallpaper_genius_activity);
        // This registration is paired with the unregister in onDestroy. It must be in place before
        // a TitleEvent is posted, or that apply trigger would be missed.
        EventBus.getDefault().register(this);
        applyGeniusView = (TextView) findViewAs(R.id.apply_genius_tv);
        postVideoProgress = findViewById(R.id.post_video_num_progressbar);
        favorProgress = findViewById(R.id.favor_num_progressbar);
        postVideoNumText = findViewById(R.id.post_video_num_tv);
        favorNumText = findViewById(R.id.favor_num_tv);
        Intent it = getIntent();
        if (it != null) {
            // Defaults to true when the extra is absent, so a launch that does not go through
            // start() takes the verification path.
            needVerifyPhone = it.getBooleanExtra("ext_is_need_verify_phone", true);
            return true;
        }
        // A missing intent is shown as a parameter error, and returning false reports the
        // arguments as invalid.
        ToastHelper.showWarningRes(R.string.param_error);
        return false;
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        applyGeniusView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TitleEvent event) {
        // A null event, or one with empty text, is ignored. Only a TitleEvent carrying text starts
        // the apply request.
        if (event != null && !TextUtils.isEmpty(event.text)) {
            applyForTitle();
        }
    }

    private void loadTitleCondition() {
        requestWup(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (isDestroyed()) {
                    return;
                }
                int nRet = response.getResultCode(UserTitleCondRequest.class);
                UserTitleCondRsp userTitleCondRsp = response.getResponse(UserTitleCondRequest.class);
                // Example: with iPostVideoNum 3, iNeedPostVideoNum 5, iFavorNum 8 and
                // iNeedFavorNum 8, the labels read "3/5" and "8/8". The button stays disabled
                // because the first count is short.
                if (nRet >= 0 && null != userTitleCondRsp) {
                    // Max is set before progress because ProgressBar clamps progress to its
                    // current max. Reversing the order could cut the shown value short.
                    postVideoProgress.setMax(userTitleCondRsp.iNeedPostVideoNum);
                    favorProgress.setMax(userTitleCondRsp.iNeedFavorNum);
                    postVideoProgress.setProgress(userTitleCondRsp.iPostVideoNum);
                    favorProgress.setProgress(userTitleCondRsp.iFavorNum);
                    postVideoNumText.setText(String.format("%d/%d", userTitleCondRsp.iPostVideoNum, userTitleCondRsp.iNeedPostVideoNum));
                    favorNumText.setText(String.format("%d/%d", userTitleCondRsp.iFavorNum, userTitleCondRsp.iNeedFavorNum));
                    if (userTitleCondRsp.iPostVideoNum >= userTitleCondRsp.iNeedPostVideoNum &&
                                userTitleCondRsp.iFavorNum >= userTitleCondRsp.iNeedFavorNum) {
                        applyGeniusView.setEnabled(true);
                    } else {
                        applyGeniusView.setEnabled(false);
                    }
                } else if (response.getDataFrom() == DataFrom.Net) {
                    ToastHelper.showWarningRes(R.string.net_null);
                    applyGeniusView.setEnabled(false);
                }
            }
        }, new WupRequest[]{new UserTitleCondRequest()});
    }

    /**
     * Passes the group number and key from the apply response to the dialog as arguments. A null
     * response shows nothing.
     */
    private void showJoinQQGroupDialog(AppleUserTiTleRsp appleUserTiTleRsp) {
        if(appleUserTiTleRsp != null) {
            JoinQQGroupDialog dialog = new JoinQQGroupDialog();

            Bundle bundle = new Bundle();
            bundle.putString("args_qq_group_num", appleUserTiTleRsp.sQQGroup);
            bundle.putString("args_qq_group_key", appleUserTiTleRsp.sQQGroupKey);
            dialog.setArguments(bundle);
            dialog.showDialog(this, "JoinQQGroupDialog");
        }
    }

    /**
     * The caller decides whether a phone check comes before applying. The flag travels under the
     * same extra key that validateArguments reads.
     */
    public static void start(Context from, boolean needVerifyPhoneNum) {
        Intent it = new Intent(from, ApplyWallpaperGeniusActivity.class);
        it.putExtra("ext_is_need_verify_phone", needVerifyPhoneNum);
        from.startActivity(it);
    }
}
