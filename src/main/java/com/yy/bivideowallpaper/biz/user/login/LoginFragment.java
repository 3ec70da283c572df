/*
 * Login screen with QQ and WeChat rows plus an agreement checkbox and link; a login row starts a
 * ThirdPartyLogin flow only once the checkbox is ticked. The refreshAfterLogin argument set by
 * LoginActivity is read in initViews and passed to whichever login starts. Activity results and
 * destruction are forwarded to the same ThirdPartyLogin helper, which is created together with the
 * content view.
 */
package com.yy.bivideowallpaper.biz.user.login;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.view.ToastHelper;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private ThirdPartyLogin loginHelper;

    private View qqLoginRow;
    private View wxLoginRow;
    private ImageView agreeButton;
    /**
     * Starts unticked, so each new fragment instance needs a tap on the checkbox before a login
     * can start.
     */
    private boolean agreed = false;
    private TextView agreementLink;

    private boolean refreshAfterLogin = true;

    /**
     * Shows a warning toast when the agreement is unticked and returns the flag, so a caller can
     * gate the login in one step.
     */
    private boolean checkAgreed() {
        if (!agreed) {
            ToastHelper.showWarning(getString(R.string.str_select_user_agreement));
        }
        return agreed;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.login_fragment, null);
        loginHelper = new ThirdPartyLogin(getActivity());

        qqLoginRow = findViewAs(R.id.qq_login_rl);
        wxLoginRow = findViewAs(R.id.wx_login_rl);
        agreeButton = (ImageView) findViewAs(R.id.btn_agree);
        agreementLink = (TextView) findViewAs(R.id.btn_user_agreement);
        // Adds the underline flag while keeping the paint's existing flags.
        agreementLink.getPaint().setFlags(agreementLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        return rootView;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // A missing argument keeps the default of true, the same default LoginActivity uses.
            refreshAfterLogin = getArguments().getBoolean("arg_is_refresh_after_login", true);
        }
    }

    @Override
    public void initListeners() {
        qqLoginRow.setOnClickListener(this);
        wxLoginRow.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LoginActivity forwards its results here; they go on to the helper that started the QQ or
        // WeChat login.
        loginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                // Each tap flips the flag and swaps the icon to match, so the icon and the state
                // stay in step.
                agreed = !agreed;
                agreeButton.setImageResource(agreed ? R.drawable.icon_guide_checkbox_selected : R.drawable.icon_guide_checkbox_unselected);
                break;
            case R.id.btn_user_agreement:
                //启动webview
                DeepLinkRouter.openWebPage(getActivity(), "http://agreement.example/app/index.php?r=desktop/vzm", getContext().getString(R.string.str_user_register_privacy_protocol));
                break;
            case R.id.qq_login_rl: {
                // The click event is logged only when the login actually starts, after the
                // agreement check passes.
                if (checkAgreed()) {
                    loginHelper.loginQq(refreshAfterLogin);
                    StatisticsManager.logEventWithContent("LoginClickEvent", "QQ");
                }
                break;
            }
            case R.id.wx_login_rl: {
                if (checkAgreed()) {
                    loginHelper.loginWeiXin(refreshAfterLogin);
                    StatisticsManager.logEventWithContent("LoginClickEvent", getString(R.string.str_wx));
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginHelper.onDestroy();
    }
}
