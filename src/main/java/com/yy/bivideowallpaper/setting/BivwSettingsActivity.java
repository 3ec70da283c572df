/*
 * Runs the settings screen: it turns taps on its rows into other screens, dialogs, a logout call
 * or an upgrade check. validateArguments inflates the layout and finds versionView, initData fills
 * the version text and the double-click switch, and onDataReady attaches this activity as the
 * click listener, so initData depends on validateArguments having run first. The upgrade check
 * goes from checkUpgrade to the server, through compareVersion, then to showUpgradeDialog and
 * startUpgradeDownload, which hands the download to BiUpgradeService.
 */
package com.yy.bivideowallpaper.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ServiceInvalidCheckActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.biz.user.loginudb.LoginUDBClient;
import com.yy.bivideowallpaper.biz.user.phoneverification.ModifyPhoneNumActivity;
import com.yy.bivideowallpaper.biz.user.phoneverification.PhoneVerificationActivity;
import com.yy.bivideowallpaper.entity.ServerVersionInfo;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoResult;
import com.yy.bivideowallpaper.plugin.PluginUtils;
import com.yy.bivideowallpaper.proto.ServerVersionRequest;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.BiUpgradeService;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

/**
 * The settings screen: auto-switch wallpaper, wallpaper permissions, problem solving, the check of
 * the app's services, double-click preview, clearing the wallpaper, the app upgrade check, joining
 * the official account and, for a logged-in user, phone verification (or change of a verified
 * number) and logging out.
 */
public class BivwSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until validateArguments has found it in the inflated layout.
     */
    private TextView versionView;

    public static void start(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, BivwSettingsActivity.class));
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        // The layout must be set before any findViewById in this class, or every lookup returns
        // null.
        setContentView(R.layout.bivw_settings_activity);
        setTitle(R.string.str_settings);
        versionView = findViewById(R.id.setting_version_tv);
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        versionView.setText(getString(R.string.str_current_version, AppContextUtils.getVersionName()));
        CheckBox doubleClickSwitch = findViewById(R.id.setting_double_click_preview_cb);
        // Defaults to on when the preference has never been stored.
        doubleClickSwitch.setChecked(PreferenceUtils.getBooleanRes(R.string.pre_key_double_click_preview_switch, true));
        doubleClickSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written before the plugin is told, so reopening the screen
                // shows the state the user just picked.
                PreferenceUtils.putBooleanRes(R.string.pre_key_double_click_preview_switch, isChecked);
                PluginUtils.setDoubleClickToPreview(BivwSettingsActivity.this, isChecked);
            }
        });
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        findViewById(R.id.setting_auto_switch_tv).setOnClickListener(this);
        findViewById(R.id.setting_wallpaper_permission_tv).setOnClickListener(this);
        findViewById(R.id.setting_resolver_problem_tv).setOnClickListener(this);
        findViewById(R.id.setting_service_check_tv).setOnClickListener(this);
        findViewById(R.id.setting_clear_wallpaper_tv).setOnClickListener(this);
        findViewById(R.id.setting_check_upgrade_layout).setOnClickListener(this);
        findViewById(R.id.setting_join_public_account_tv).setOnClickListener(this);
        // Visibility is decided once, when the screen is set up, so a login or logout elsewhere
        // shows here only when the activity is created again.
        findViewById(R.id.setting_account_layout).setVisibility(LoginCache.isLoggedIn() ? View.VISIBLE : View.GONE);
        findViewById(R.id.setting_phone_verify_tv).setOnClickListener(this);
        findViewById(R.id.setting_logout_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every view registered in onDataReady is routed here by its id; any other id falls
        // through and does nothing.
        int id = v.getId();
        if (id == R.id.setting_auto_switch_tv) {
            AutoSwitchWallpaperActivity.start(this);
        } else if (id == R.id.setting_wallpaper_permission_tv) {
            WallpaperPermissionActivity.start(this);
        } else if (id == R.id.setting_resolver_problem_tv) {
            ResolverProblemSettingActivity.start(this);
        } else if (id == R.id.setting_service_check_tv) {
            startActivity(new Intent(this, ServiceInvalidCheckActivity.class));
        } else if (id == R.id.setting_clear_wallpaper_tv) {
            showClearWallpaperDialog();
        } else if (id == R.id.setting_check_upgrade_layout) {
            checkUpgrade();
        } else if (id == R.id.setting_join_public_account_tv) {
            new JoinPublicAccountDialog().showInActivity(this, "JoinPublicAccountDialog");
        } else if (id == R.id.setting_phone_verify_tv) {
            // The locally stored verified flag picks the screen: a verified user goes to change
            // the number, which is seeded from the cached profile's phone.
            if (PreferenceUtils.getBooleanRes(R.string.pref_key_had_verified_phone_num, false)) {
                ModifyPhoneNumActivity.start(this, LoginCache.getCurrentUserProfile().tBase.sPhone);
            } else {
                PhoneVerificationActivity.start(this);
            }
        } else if (id == R.id.setting_logout_tv) {
            // The message is toasted whatever the outcome, but the session is cleared and the
            // screen closed only when logout succeeds.
            LoginUDBClient.Companion.getInstance().logout2(new TaskExecutor.Callback2<String, Boolean>() {
                @Override
                public void onCallback(String message, Boolean success) {
                    ToastHelper.showShort(message);
                    if (success) {
                        LoginUDBClient.Companion.getInstance().clearLoginSession();
                        finish();
                    }
                }
            });
        }
    }

    private void showClearWallpaperDialog() {
        // The listener is given this activity through its field before the dialog is shown.
        SettingsDialogClickListener listener = new SettingsDialogClickListener();
        listener.activity = this;
        new BiAlertDialog(this)
                .setTitle(R.string.str_clear_wallpaper_tips)
                .setCancelText(R.string.str_no)
                .setOkText(R.string.str_yes)
                .setOnClickListener(listener)
                .show();
    }

    /**
     * Asks the server for the latest version (newVersion "1", or a higher versionName); a newer one
     * is offered for download.
     */
    private void checkUpgrade() {
        // The progress view stays up until the response arrives.
        showProgressView();
        requestProtoOnNet(new ProtoCallback2() {
            @Override
            public void onResponse(ProtoResult result) {
                // A response that comes after the activity is gone is dropped before any view or
                // dialog is touched.
                if (isDestroyed()) {
                    return;
                }
                hideProgressView();
                // A null result and a result without version data both count as a failed check.
                ServerVersionInfo info = result != null ? result.getData(ServerVersionRequest.class) : null;
                if (info == null) {
                    ToastHelper.showWarningRes(R.string.str_check_upgrade_fail);
                } else if ("1".equals(info.newVersion) || compareVersion(info.versionName, AppContextUtils.getVersionName()) > 0) {
                    showUpgradeDialog(info);
                } else {
                    ToastHelper.showResourceText(R.string.str_already_newest_version);
                }
            }
        }, new ServerVersionRequest(false));
        // The event is logged when the request is sent, not when it succeeds.
        StatisticsManager.onEvent("SettingCheckUpgradeClick");
    }

    private void showUpgradeDialog(final ServerVersionInfo info) {
        new BiAlertDialog(this)
                .setTitle(getString(R.string.str_find_new_version, info.versionName))
                .setMessage(info.info != null ? info.info : "")
                .setCancelText(R.string.str_upgrade_later)
                .setOkText(R.string.str_upgrade_now)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a which of 1 starts the download; the dialog is dismissed for any
                        // button.
                        if (which == 1) {
                            startUpgradeDownload(info);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Downloads the new apk in BiUpgradeService, which opens it for install when done.
     */
    private void startUpgradeDownload(ServerVersionInfo info) {
        // A null or empty URL ends here with the failure toast, and no service is started.
        if (TextUtils.isEmpty(info.downLoadUrl)) {
            ToastHelper.showWarningRes(R.string.str_check_upgrade_fail);
            return;
        }
        // For version "1.5.0" the file is named <app_name>_1.5.0.apk.
        String apkName = getString(R.string.app_name) + "_" + info.versionName + ".apk";
        Intent intent = new Intent(this, BiUpgradeService.class);
        intent.putExtra("apkName", apkName);
        intent.putExtra("downLoadUrl", info.downLoadUrl);
        intent.putExtra("appIconId", R.mipmap.ic_launcher);
        intent.putExtra("appName", getString(R.string.app_name));
        startService(intent);
        ToastHelper.showShort(getString(R.string.str_upgrade_downloading));
    }

    /**
     * Compares dotted versions part by part: "1.5.0" is newer than "1.4.4".
     */
    static int compareVersion(String a, String b) {
        // An empty a counts as older even when b is empty too, so comparing "" with "" gives -1
        // and not 0.
        if (TextUtils.isEmpty(a)) return -1;
        if (TextUtils.isEmpty(b)) return 1;
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // The shorter version is padded with zeros: "1.5" against "1.5.0" gives 0, and "1.5.1"
        // against "1.5" gives 1.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) return x > y ? 1 : -1;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // Non-digits are stripped and the remaining digits joined, so "3-beta" gives 3 and
            // "10a2" gives 102; a part with no digits, or one too big for int, throws and counts
            // as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
