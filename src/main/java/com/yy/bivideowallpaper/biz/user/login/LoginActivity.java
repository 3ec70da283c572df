/*
 * Hosts LoginFragment inside R.id.content_layout and takes two optional intent extras. The first
 * says whether to refresh after login and is handed to the fragment as an argument. The second is
 * a source tag, used only to log enter and exit statistics for the pay flow. The three static
 * starters differ only in which extra they set; start sets none, so refresh defaults to true and
 * the source is null.
 */
package com.yy.bivideowallpaper.biz.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

public class LoginActivity extends BaseActivity {

    LoginFragment loginFragment;

    String fromSource;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.login_activity);
        boolean isRefreshAfterLogin = true;
        if (getIntent() != null) {
            isRefreshAfterLogin = getIntent().getBooleanExtra("ext_is_refresh_after_login", true);
        }
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up here instead of a second copy being added.
        if (savedInstanceState != null) {
            loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.content_layout);
        }
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            Bundle args = new Bundle();
            args.putBoolean("arg_is_refresh_after_login", isRefreshAfterLogin);
            loginFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, loginFragment).commit();
        }

        applyStatusBar(true, true);
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText(getString(R.string.str_login));
        Intent intent = getIntent();
        if (intent != null) {
            // Read before initTitleBar, which logs the entry event only when this equals
            // "LoginFromPay".
            fromSource = intent.getStringExtra("ext_from");
            initTitleBar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the fragment, which passes it on to its
        // ThirdPartyLogin helper.
        loginFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Logs the pay-flow exit event before leaving; onBackClicked does the same.
        bindClickListeners();
        super.onBackPressed();
    }

    @Override
    protected void onBackClicked() {
        bindClickListeners();
        super.onBackClicked();
    }

    private void bindClickListeners() {
        if ("LoginFromPay".equals(fromSource)) {
            StatisticsManager.logEventWithContent("LoginFromPay", "退出");
        }
    }

    private void initTitleBar() {
        if ("LoginFromPay".equals(fromSource)) {
            StatisticsManager.logEventWithContent("LoginFromPay", "进入");
        }
    }

    /**
     * 相关页面跳转
     */
    public static void startWithRefresh(Context context, boolean isRefreshAfterLogin) {
        Intent intent =new Intent(context, LoginActivity.class);
        intent.putExtra("ext_is_refresh_after_login", isRefreshAfterLogin);
        context.startActivity(intent);
    }

    public static void startFrom(Context context, String from) {
        Intent intent =new Intent(context, LoginActivity.class);
        intent.putExtra("ext_from", from);
        context.startActivity(intent);
    }
}
