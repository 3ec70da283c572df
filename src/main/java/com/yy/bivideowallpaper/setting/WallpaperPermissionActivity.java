/*
 * Guides the user through two settings, the overlay (floating window) permission and a
 * power-protection setting, showing each row either as a prompt or as a granted check mark. Intent
 * extras pick the mode: ext_permission_type defaults to 1 and ext_from defaults to 1, and a source
 * of 2 always shows both rows. Opening power settings stores a PENDING state. The next resume then
 * asks the user to confirm, and confirming stores CONFIRMED. The next-step button is enabled only
 * once the overlay check passes and that state is CONFIRMED.
 */
package com.yy.bivideowallpaper.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.util.OppoPowerUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.overlaypermission.OverlayPermissionUtil;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.view.setpermissiontip.TipsWindowManager;

public class WallpaperPermissionActivity extends BaseActivity implements View.OnClickListener {
    private int permissionType;
    private TextView floatWindowText;
    private ImageView floatWindowImage;

    private TextView powerProtectText;
    private ImageView powerProtectImage;
    private TextView powerProtectDesc;

    private TextView dismissView;
    private TextView nextStepView;
    /**
     * Makes onResume skip its re-check on the first resume, because initData has just laid out the
     * rows.
     */
    private boolean firstLaunch = true;
    private int fromSource = 1;

    @Override
    public boolean validateArguments(Bundle bundle) {
        setContentView(R.layout.wallpaper_permission_activity);
        initStatusBarDefault();
        floatWindowText = findViewAs(R.id.set_float_window_permission);
        floatWindowImage = findViewAs(R.id.float_window_permission_accept);
        powerProtectText = findViewAs(R.id.set_power_protection_permission);
        powerProtectImage = findViewAs(R.id.power_protection_permission_accept);
        powerProtectDesc = findViewAs(R.id.power_protect_desc);
        dismissView = findViewAs(R.id.dialog_dismiss);
        nextStepView = findViewAs(R.id.next_step);
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras fall back to 1 when absent; a null intent ends validation with a
            // warning.
            permissionType = intent.getIntExtra("ext_permission_type", 1);
            fromSource = intent.getIntExtra("ext_from", 1);
            return true;
        } else {
            ToastHelper.showWarningRes(R.string.param_error);
            return false;
        }
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, WallpaperPermissionActivity.class);
        intent.putExtra("ext_permission_type", type);
        context.startActivity(intent);
    }

    public static void startWithTypeAndSource(Context context, int type, int from) {
        Intent intent = new Intent(context, WallpaperPermissionActivity.class);
        intent.putExtra("ext_permission_type", type);
        intent.putExtra("ext_from", from);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        // Type 1 with source 2, so both permission rows are always shown.
        startWithTypeAndSource(context, 1, 2);
    }

    @Override
    public void onDataReady(Bundle bundle) {
        floatWindowText.setOnClickListener(this);
        powerProtectText.setOnClickListener(this);
        dismissView.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        // With source 2 the check-mark images also respond to clicks, so a row shown as granted
        // can be opened again.
        if(fromSource == 2){
            floatWindowImage.setOnClickListener(this);
            powerProtectImage.setOnClickListener(this);
        }
    }

    /**
     * Applies only to type 1. It enables next-step when shouldCheckOverlay returns true and the
     * stored power-protect state is CONFIRMED, and disables it otherwise.
     */
    private void bindClickListeners() {
        if (permissionType == 1) {
            if (OverlayPermissionUtil.shouldCheckOverlay(this) && PreferenceUtils.getIntRes(R.string.pref_key_oppo_sdk21_power_protect_state, 0) == AppConstants.POWER_PROTECT_CONFIRMED) {
                nextStepView.setEnabled(true);
            } else {
                nextStepView.setEnabled(false);
            }
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // For type 1, a row is made visible and shown as a prompt only when its check
        // (shouldCheckOverlay or needsPowerProtect) returns false.
        if (permissionType == 1) {
            if (!OverlayPermissionUtil.shouldCheckOverlay(this)) {
                findViewById(R.id.float_window_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.float_window_layout_divider).setVisibility(View.VISIBLE);
                updatePermissionRow(false, floatWindowText, floatWindowImage);
            }
            if (!OppoPowerUtils.needsPowerProtect()) {
                findViewById(R.id.power_protection_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.power_protection_layout_divider).setVisibility(View.VISIBLE);
                updatePermissionRow(false, powerProtectText, powerProtectImage);
                powerProtectDesc.setVisibility(View.VISIBLE);
                powerProtectDesc.setText(R.string.oppo_power_protect_set_path);
            }
        }
        if (fromSource == 2) {
            findViewById(R.id.float_window_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.float_window_layout_divider).setVisibility(View.VISIBLE);
            if (!OverlayPermissionUtil.shouldCheckOverlay(this)) {
                updatePermissionRow(false, floatWindowText, floatWindowImage);
            } else {
                updatePermissionRow(true, floatWindowText, floatWindowImage);
            }
            findViewById(R.id.power_protection_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.power_protection_layout_divider).setVisibility(View.VISIBLE);
            powerProtectDesc.setVisibility(View.VISIBLE);
            powerProtectDesc.setText(R.string.oppo_power_protect_set_path);
            // Power protection shows as granted only when needsPowerProtect is true and the user
            // has already confirmed it in the dialog.
            if (OppoPowerUtils.needsPowerProtect() && PreferenceUtils.getIntRes(R.string.pref_key_oppo_sdk21_power_protect_state, 0) == AppConstants.POWER_PROTECT_CONFIRMED) {
                updatePermissionRow(true, powerProtectText, powerProtectImage);
            } else {
                updatePermissionRow(false, powerProtectText, powerProtectImage);
            }
        }
        // Next-step always starts disabled; bindClickListeners re-evaluates it on a later resume.
        nextStepView.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The text prompt and the check-mark image of a row lead to the same action.
            case R.id.float_window_permission_accept:
            case R.id.set_float_window_permission:
                OverlayPermissionUtil.requestOverlayPermission(this);
                break;
            case R.id.power_protection_permission_accept:
            case R.id.set_power_protection_permission:
                applyPowerProtectSetting(this);
                break;
            case R.id.dialog_dismiss:
            case R.id.next_step:
                finish();
                break;
            default:
        }
    }

    /**
     * Opens the power settings, shows the tip window 200 ms later, and marks the state PENDING, so
     * the next onResume asks for confirmation.
     */
    private void applyPowerProtectSetting(final Activity via) {
        if (via != null) {
            OppoPowerUtils.openPowerSettings(via);
            TaskExecutor.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TipsWindowManager.getInstance(via).showPowerProtectTip();
                }
            }, 200L);
            PreferenceUtils.putIntRes(R.string.pref_key_oppo_sdk21_power_protect_state, AppConstants.POWER_PROTECT_PENDING);
        }
    }

    private void updatePermissionRow(boolean granted, TextView rowTextView, ImageView rowImageView) {
        if (granted) {
            rowTextView.setVisibility(View.GONE);
            rowImageView.setVisibility(View.VISIBLE);
        } else {
            rowTextView.setVisibility(View.VISIBLE);
            rowImageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On returns from a settings screen, type 1 refreshes both rows and hides the power tip.
        // If power protection is still PENDING, it asks the user whether the setting is now done.
        if (!firstLaunch) {
            if (permissionType == 1) {
                if (!OverlayPermissionUtil.shouldCheckOverlay(this)) {
                    updatePermissionRow(false, floatWindowText, floatWindowImage);
                } else {
                    updatePermissionRow(true, floatWindowText, floatWindowImage);
                }
                TipsWindowManager.getInstance(this).hide();
                if (!OppoPowerUtils.needsPowerProtect()) {
                    if (PreferenceUtils.getIntRes(R.string.pref_key_oppo_sdk21_power_protect_state, 0) == AppConstants.POWER_PROTECT_PENDING) {
                        showPowerProtectDialog(this);
                    }
                    updatePermissionRow(false, powerProtectText, powerProtectImage);
                } else {
                    updatePermissionRow(true, powerProtectText, powerProtectImage);
                }
            }
            bindClickListeners();
        }
        // With source 2 the next-step state is also re-evaluated on every resume, including the
        // first.
        if (fromSource == 2) {
            bindClickListeners();
        }
        firstLaunch = false;
    }

    private void showPowerProtectDialog(final Activity via) {
        if (via != null) {
            final BiAlertDialog biAlertDialog = new BiAlertDialog(via);
            biAlertDialog.setTitle(getString(R.string.str_confirm_power_protect_permission))
                    .setCancelText(getString(R.string.go_on_setting))
                    .setOkText(R.string.has_close)
                    .setCancelTextColor(0xFF333333)
                    .setOkTextColor(0xFF333333);
            biAlertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int btnid) {
                    // Button id 0 reopens the settings and leaves the state PENDING. Any other id
                    // marks the row granted, stores CONFIRMED and re-evaluates next-step before
                    // dismissing.
                    if (btnid == 0) {
                        applyPowerProtectSetting(via);
                    } else {
                        updatePermissionRow(true, powerProtectText, powerProtectImage);
                        PreferenceUtils.putIntRes(R.string.pref_key_oppo_sdk21_power_protect_state, AppConstants.POWER_PROTECT_CONFIRMED);
                        bindClickListeners();
                        dialogInterface.dismiss();
                    }
                }
            });
            biAlertDialog.show();
        }
    }
}
