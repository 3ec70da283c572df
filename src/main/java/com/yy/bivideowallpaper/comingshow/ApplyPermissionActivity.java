/*
 * A permission checklist screen. It lists the permissions and system settings a feature still
 * needs, lets the user grant each one, and enables a next-step button once the feature's own
 * checks pass. validateArguments picks the layout and binds every row's views, so it must run
 * before initData, which reads the intent extras and reveals rows according to permissionType.
 * onDataReady routes every tap to onClick, which either requests a runtime permission or opens a
 * settings screen. onRequestPermissionsResult, onResume and the confirm dialogs then update each
 * row's tip/accept pair and call refreshNextStepState. Leaving through next step or dismiss posts
 * a type-specific EventBus event or result, then finishes.
 */
package com.yy.bivideowallpaper.comingshow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixtebex.lang.utils.TaskExecutor;
import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.edgeflash.EdgeFlashSettings;
import com.yy.bivideowallpaper.biz.pet.PetManager;
import com.yy.bivideowallpaper.biz.translucent.TranslucentShowHelper;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.ebevent.BooleanEvent;
import com.yy.bivideowallpaper.ebevent.CancelEvent;
import com.yy.bivideowallpaper.ebevent.ExitEvent;
import com.yy.bivideowallpaper.ebevent.ReloadEvent;
import com.yy.bivideowallpaper.ebevent.TimedStringEvent;
import com.yy.bivideowallpaper.splash.SetNotificationManagerAgainActivity;
import com.yy.bivideowallpaper.util.AutoStartPermissionHelper;
import com.yy.bivideowallpaper.util.FloatWindowPermissionHelper;
import com.yy.bivideowallpaper.util.PermissionUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.RomUtils;
import com.yy.bivideowallpaper.util.ServiceUtil;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.util.floatwindowpermission.rom.OppoUtils;
import com.yy.bivideowallpaper.util.floatwindowpermission.rom.RomPermissionGuide;
import com.yy.bivideowallpaper.util.overlaypermission.OverlayPermissionUtil;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.setpermissiontip.TipsWindowManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener so that one onClick can dispatch every row, tip and button by view
 * id.
 */
public class ApplyPermissionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each permission row pairs a clickable tip TextView, visible while the item is not yet set,
     * with an accept ImageView, visible once it is set; setPermissionItemState switches each pair
     * together.
     */
    private TextView phoneStateTip;
    private TextView callPhoneTip;
    private TextView readContactsTip;
    private TextView floatWindowTip;
    private TextView notificationTip;
    private TextView lockScreenShowTip;
    private TextView receiveSmsTip;
    private TextView miuiReceiveSmsTip;
    private TextView cameraTip;
    private TextView autoStartTip;
    private TextView displayTopAppTip;
    private TextView usageStateTip;
    private TextView readCallLogTip;
    private TextView floatWindowDescView;
    private TextView dismissButton;
    private TextView nextStepButton;

    /**
     * Accept marks, paired one-to-one with the tips above and shown in place of the tip once the
     * item is set.
     */
    private ImageView phoneStateAccept;
    private ImageView callPhoneAccept;
    private ImageView readContactsAccept;
    private ImageView floatWindowAccept;
    private ImageView notificationAccept;
    private ImageView lockScreenShowAccept;
    private ImageView receiveSmsAccept;
    private ImageView miuiReceiveSmsAccept;
    private ImageView cameraAccept;
    private ImageView autoStartAccept;
    private ImageView displayTopAppAccept;
    private ImageView usageStateAccept;
    private ImageView readCallLogAccept;

    /**
     * Only launchWithVideo supplies these; they are used only when permissionType is 2, to build
     * the TimedStringEvent on exit.
     */
    private long selectedContentId;
    private String videoPath;
    // decides which permission items are listed and what happens on the next step
    private int permissionType;

    /**
     * Lets onResume tell the first resume, right after initData has already evaluated every row,
     * from later resumes that return from a settings screen or dialog. onResume clears it at its
     * end.
     */
    private boolean firstResume = true;

    /**
     * Passes only the type, so initData falls back to its defaults for the content id and video
     * path.
     */
    public static void launch(Context context, int permissionType) {
        Intent intent = new Intent(context, ApplyPermissionActivity.class);
        intent.putExtra("ext_permission_type", permissionType);
        context.startActivity(intent);
    }

    public static void launchWithVideo(Context context, int permissionType, long contentId, String videoPath) {
        Intent intent = new Intent(context, ApplyPermissionActivity.class);
        intent.putExtra("ext_selected_content", contentId);
        intent.putExtra("ext_selected_video_path", videoPath);
        intent.putExtra("ext_permission_type", permissionType);
        context.startActivity(intent);
    }

    /**
     * Does nothing when activity is null. The caller receives RESULT_OK only for type 4; the other
     * types leave the result unset when the screen closes.
     */
    public static void launchForResult(Activity activity, int permissionType, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, ApplyPermissionActivity.class);
            intent.putExtra("ext_permission_type", permissionType);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    /**
     * Always returns true. MIUI 8 gets a different layout, and every id looked up below is used
     * later without a null check, so both layouts need to provide all of them.
     */
    @Override
    public boolean validateArguments(Bundle bundle) {
        if (RomUtils.isMiui8()) {
            setContentView(R.layout.apply_permission_activity_inorder);
        } else {
            setContentView(R.layout.apply_permission_desc_activity);
        }
        // Runs after setContentView because the status bar setup references R.id.top_view, which
        // comes from the layout chosen above.
        initStatusBarDefault();

        phoneStateTip = (TextView) findViewAs(R.id.set_phone_state_permission);
        callPhoneTip = (TextView) findViewAs(R.id.set_call_phone_permission);
        readContactsTip = (TextView) findViewAs(R.id.set_read_contacts_permission);
        floatWindowTip = (TextView) findViewAs(R.id.set_float_window_permission);
        notificationTip = (TextView) findViewAs(R.id.set_notification_permission);
        lockScreenShowTip = (TextView) findViewAs(R.id.lock_screen_show_permission);
        receiveSmsTip = (TextView) findViewAs(R.id.set_receive_sms_permission);
        miuiReceiveSmsTip = (TextView) findViewAs(R.id.miui_set_receive_sms_permission);
        cameraTip = (TextView) findViewAs(R.id.set_camera_permission);
        autoStartTip = (TextView) findViewAs(R.id.set_auto_start_permission);
        displayTopAppTip = (TextView) findViewAs(R.id.display_top_app_permission);
        usageStateTip = (TextView) findViewAs(R.id.usage_state_permission);
        readCallLogTip = (TextView) findViewAs(R.id.set_read_call_log_permission);

        phoneStateAccept = (ImageView) findViewAs(R.id.phone_state_permission_accept);
        callPhoneAccept = (ImageView) findViewAs(R.id.call_phone_permission_accept);
        readContactsAccept = (ImageView) findViewAs(R.id.read_contacts_permission_accept);
        floatWindowAccept = (ImageView) findViewAs(R.id.float_window_permission_accept);
        notificationAccept = (ImageView) findViewAs(R.id.notification_permission_accept);
        lockScreenShowAccept = (ImageView) findViewAs(R.id.lock_screen_show_permission_accept);
        receiveSmsAccept = (ImageView) findViewAs(R.id.receive_sms_permission_accept);
        miuiReceiveSmsAccept = (ImageView) findViewAs(R.id.miui_receive_sms_permission_accept);
        cameraAccept = (ImageView) findViewAs(R.id.camera_permission_accept);
        autoStartAccept = (ImageView) findViewAs(R.id.auto_start_permission_accept);
        displayTopAppAccept = (ImageView) findViewAs(R.id.display_top_app_permission_accept);
        usageStateAccept = (ImageView) findViewAs(R.id.usage_state_permission_accept);
        readCallLogAccept = (ImageView) findViewAs(R.id.read_call_log_permission_accept);

        floatWindowDescView = (TextView) findViewAs(R.id.float_window_permission_desc);
        dismissButton = (TextView) findViewAs(R.id.dialog_dismiss);
        nextStepButton = (TextView) findViewAs(R.id.next_step);

        return true;
    }

    @Override
    protected void initStatusBarDefault() {
        // The first call builds the ImmersionBar and binds it to top_view; later calls reuse the
        // same instance and only re-apply it.
        if (statusBarManager == null) {
            statusBarManager = ImmersionBar.with(this);
            statusBarManager.statusBarView(R.id.top_view)
                    .flymeOSStatusBarFontColor(R.color.colorPrimaryWhite)
                    .init();
        } else {
            statusBarManager.init();
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // If there is no intent, permissionType keeps the field default 0, no branch below
        // matches, no rows are revealed, and next step stays disabled.
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("ext_selected_video_path");
            selectedContentId = intent.getLongExtra("ext_selected_content", 6553128941959317092L);
            // A missing type defaults to 2; all three launch helpers always put the extra.
            permissionType = intent.getIntExtra("ext_permission_type", 2);
        }
        // Types 1, 2 and 4 list runtime permissions and device settings; only 1 and 2 add call
        // phone, contacts, call log and camera. This method only switches rows to VISIBLE, so a
        // row whose permission is already granted keeps whatever visibility the layout gives it.
        if (permissionType == 1 ||
                permissionType == 2 ||
                permissionType == 4) {

            if (permissionType == 1 || permissionType == 2) {
                if (ContextCompat.checkSelfPermission(ApplyPermissionActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    findViewById(R.id.call_phone_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.call_phone_layout_divider).setVisibility(View.VISIBLE);
                }

                if (ContextCompat.checkSelfPermission(ApplyPermissionActivity.this,
                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    findViewById(R.id.read_contacts_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.read_contacts_layout_divider).setVisibility(View.VISIBLE);
                }

                if (ContextCompat.checkSelfPermission(ApplyPermissionActivity.this,
                        Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    findViewById(R.id.read_call_log_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.read_call_log_layout_divider).setVisibility(View.VISIBLE);
                }

                if (ContextCompat.checkSelfPermission(ApplyPermissionActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    findViewById(R.id.camera_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.camera_layout_divider).setVisibility(View.VISIBLE);
                }
            }

            if (ContextCompat.checkSelfPermission(ApplyPermissionActivity.this,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                findViewById(R.id.phone_state_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.phone_state_layout_divider).setVisibility(View.VISIBLE);
            }

            if (ContextCompat.checkSelfPermission(ApplyPermissionActivity.this,
                    Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                // MIUI uses its own SMS row. initTitleBar makes the same MIUI choice when it sets
                // the SMS marks.
                if (RomUtils.isMiui()) {
                    findViewById(R.id.miui_receive_sms_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.miui_receive_sms_layout_divider).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.receive_sms_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.receive_sms_layout_divider).setVisibility(View.VISIBLE);
                }
            }

            // This row depends on whether the notification monitor service is running, not on a
            // runtime permission check; onResume repeats the same test after the user returns from
            // settings.
            if (ServiceUtil.needsPermissionWorkaround(this) &&
                    !ServiceUtil.isServiceRunning(this, "com.yy.bivideowallpaper.splash.NotificationMonitorService")) {
                findViewById(R.id.notification_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.notification_layout_divider).setVisibility(View.VISIBLE);
                setPermissionItemState(false, notificationTip, notificationAccept);
            }

            if (!OverlayPermissionUtil.isOverlayAllowed(this)) {
                findViewById(R.id.float_window_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.float_window_layout_divider).setVisibility(View.VISIBLE);
                setPermissionItemState(false, floatWindowTip, floatWindowAccept);
                // On the restricted vivo case, a description line is shown under the float window
                // row with the path to the setting.
                if (RomPermissionGuide.isVivoFloatWindowRestricted()) {
                    floatWindowDescView.setVisibility(View.VISIBLE);
                    floatWindowDescView.setText(R.string.vivo7_float_window_set_path);
                }
            }

            if (!AutoStartPermissionHelper.isAutoStartAllowed()) {
                findViewById(R.id.auto_start_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.auto_start_layout_divider).setVisibility(View.VISIBLE);
                setPermissionItemState(false, autoStartTip, autoStartAccept);
            }

            // The lock-screen-show row appears only on MIUI 8 and only while the stored dialog
            // state is not 2; see isLockScreenDialogDeclined.
            if (RomUtils.isMiui8() &&
                    FloatWindowPermissionHelper.needsLockScreenShowPermission(this) && !isLockScreenDialogDeclined()) {
                findViewById(R.id.lock_screen_show_permission_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.lock_screen_show_permission_layout_divider).setVisibility(View.VISIBLE);
            }

            // Applies the MIUI video-wallpaper gating to the runtime permission tips as soon as
            // the rows are laid out.
            bindClickListeners();

        } else if (permissionType == 3) {

            // Type 3 lists only the float window and lock-screen-show rows. Unlike types 1, 2 and
            // 4, its lock-screen row ignores both MIUI 8 and the stored dialog state.
            if (!OverlayPermissionUtil.isOverlayAllowed(this)) {
                findViewById(R.id.float_window_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.float_window_layout_divider).setVisibility(View.VISIBLE);
                setPermissionItemState(false, floatWindowTip, floatWindowAccept);
            }

            if (FloatWindowPermissionHelper.needsLockScreenShowPermission(this)) {
                findViewById(R.id.lock_screen_show_permission_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.lock_screen_show_permission_layout_divider).setVisibility(View.VISIBLE);
            }

        } else if (permissionType == 5 || permissionType == 6 || permissionType == 7) {

            // Types 5, 6 and 7 always show the float window and display-top-app rows, already
            // marked from the current grant state. The usage row is added only for type 6 when
            // pets are not supported.
            if (OverlayPermissionUtil.isOverlayAllowed(this)) {
                findViewById(R.id.float_window_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.float_window_layout_divider).setVisibility(View.VISIBLE);
                setPermissionItemState(true, floatWindowTip, floatWindowAccept);
            } else {
                findViewById(R.id.float_window_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.float_window_layout_divider).setVisibility(View.VISIBLE);
                setPermissionItemState(false, floatWindowTip, floatWindowAccept);
            }
            if (TranslucentShowHelper.canDrawOverlays(this)) {
                findViewById(R.id.display_top_app_permission_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.display_top_app_permission_layout_divider).setVisibility(View.VISIBLE);
                setPermissionItemState(true, displayTopAppTip, displayTopAppAccept);
            } else {
                findViewById(R.id.display_top_app_permission_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.display_top_app_permission_layout_divider).setVisibility(View.VISIBLE);
                setPermissionItemState(false, displayTopAppTip, displayTopAppAccept);
            }
            if (permissionType == 6 && !PetManager.isPetSupported(this)) {
                findViewById(R.id.usage_state_permission_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.usage_state_permission_layout_divider).setVisibility(View.VISIBLE);
                setPermissionItemState(false, usageStateTip, usageStateAccept);
            }

        }
        // The button starts disabled on every path. Only refreshNextStepState enables it, and that
        // runs after permission results, after dialog confirmations and from onResume.
        nextStepButton.setEnabled(false);
    }

    @Override
    public void onDataReady(Bundle bundle) {
        phoneStateTip.setOnClickListener(this);
        callPhoneTip.setOnClickListener(this);
        readContactsTip.setOnClickListener(this);
        floatWindowTip.setOnClickListener(this);
        notificationTip.setOnClickListener(this);
        lockScreenShowTip.setOnClickListener(this);
        lockScreenShowAccept.setOnClickListener(this);
        receiveSmsTip.setOnClickListener(this);
        miuiReceiveSmsTip.setOnClickListener(this);
        cameraTip.setOnClickListener(this);
        autoStartTip.setOnClickListener(this);
        autoStartAccept.setOnClickListener(this);
        displayTopAppTip.setOnClickListener(this);
        displayTopAppAccept.setOnClickListener(this);
        usageStateTip.setOnClickListener(this);
        readCallLogTip.setOnClickListener(this);
        dismissButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);

        findViewById(R.id.phone_state_layout).setOnClickListener(this);
        findViewById(R.id.receive_sms_layout).setOnClickListener(this);
        findViewById(R.id.camera_layout).setOnClickListener(this);
        findViewById(R.id.call_phone_layout).setOnClickListener(this);
        findViewById(R.id.read_contacts_layout).setOnClickListener(this);
        findViewById(R.id.notification_layout).setOnClickListener(this);
        findViewById(R.id.float_window_layout).setOnClickListener(this);
        findViewById(R.id.auto_start_layout).setOnClickListener(this);
        findViewById(R.id.lock_screen_show_permission_layout).setOnClickListener(this);
        findViewById(R.id.miui_receive_sms_layout).setOnClickListener(this);
        findViewById(R.id.display_top_app_permission_layout).setOnClickListener(this);
        findViewById(R.id.usage_state_permission_layout).setOnClickListener(this);
        findViewById(R.id.read_call_log_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Next step and dismiss share one exit path, so dismissing still fires the type's
            // signal: type 2 posts TimedStringEvent, 1 ReloadEvent, 5 ExitEvent, 7 CancelEvent, 6
            // BooleanEvent(true), and 4 sets RESULT_OK. Type 3 posts nothing.
            case R.id.next_step:
            case R.id.dialog_dismiss:
                if (permissionType == 2) {
                    EventBus.getDefault().post(new TimedStringEvent(selectedContentId, videoPath));
                }

                if (permissionType == 1) {
                    EventBus.getDefault().post(new ReloadEvent());
                }

                if (permissionType == 5) {
                    EventBus.getDefault().post(new ExitEvent());
                }

                if (permissionType == 4) {
                    setResult(RESULT_OK);
                }

                if (permissionType == 7) {
                    EventBus.getDefault().post(new CancelEvent());
                }

                if (permissionType == 6) {
                    EventBus.getDefault().post(new BooleanEvent(true));
                }

                // For types 2, 3 and 4, the OPPO permission request is started before finish().
                // Its callback acts only for type 2, where it calls ComingShowManager.showDefault.
                if (needsOppoFollowUp(permissionType)) {
                    OverlayPermissionUtil.requestOppoPermissionWithCallback(this, new OppoUtils.Callback() {

                        @Override
                        public void onCallback() {
                            if (permissionType == 2) {
                                ComingShowManager.getInstance(ApplyPermissionActivity.this).showDefault();
                            }
                        }
                    });
                }
                finish();
                break;
            case R.id.phone_state_layout:
            case R.id.set_phone_state_permission:
                // Each runtime request asks for one permission under its own code, 110 to 115.
                // onRequestPermissionsResult matches these same codes, so a code changed here must
                // be changed there too.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 110);
                break;
            case R.id.receive_sms_layout:
            case R.id.set_receive_sms_permission:
            case R.id.miui_receive_sms_layout:
            case R.id.miui_set_receive_sms_permission:
                // The MIUI and standard SMS rows both request RECEIVE_SMS under code 113.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 113);
                break;
            case R.id.camera_layout:
            case R.id.set_camera_permission:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 114);
                break;
            case R.id.call_phone_layout:
            case R.id.set_call_phone_permission:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 111);
                break;
            case R.id.read_contacts_layout:
            case R.id.set_read_contacts_permission:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 112);
                break;
            case R.id.read_call_log_layout:
            case R.id.set_read_call_log_permission:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, 115);
                break;
            case R.id.notification_layout:
            case R.id.set_notification_permission:
                // Opens the notification settings screen. If the listener is already enabled, it
                // also starts SetNotificationManagerAgainActivity. The row mark itself is
                // refreshed by onResume when the user comes back.
                PermissionUtils.openNotificationSettings(this);
                if (PermissionUtils.isNotificationListenerEnabled(this)) {
                    SetNotificationManagerAgainActivity.start(this);
                }
                break;
            case R.id.float_window_layout:
            case R.id.set_float_window_permission:
                // Opens the overlay permission screen and then shows the MIUI guide tip for the
                // float window setting.
                OverlayPermissionUtil.requestOverlayPermission(this);
                RomPermissionGuide.showMiuiPermissionTip(this, AppConstants.EXT_MIUI_FLOAT_WINDOW);
                break;
            case R.id.lock_screen_show_permission_layout:
            case R.id.lock_screen_show_permission_accept:
            case R.id.lock_screen_show_permission:
                // Opens the same overlay screen as the float window row, then stores dialog state
                // 1. On the next resume, for type 3 or on MIUI 8, onResume sees state 1 and asks
                // the user to confirm through showLandscapeDialog.
                OverlayPermissionUtil.requestOverlayPermission(this);
                markLockScreenDialogPending();
                RomPermissionGuide.showMiuiPermissionTip(this, AppConstants.EXT_MIUI_LOCK_SCREEN_SHOW);
                break;
            case R.id.auto_start_layout:
            case R.id.auto_start_permission_accept:
            case R.id.set_auto_start_permission:
                // Opens the auto-start settings screen; see startAutoStartSetting for the guide
                // tip and the stored counter it sets.
                startAutoStartSetting(this);
                break;
            case R.id.display_top_app_permission_layout:
            case R.id.display_top_app_permission:
                TranslucentShowHelper.requestOverlayPermission(this);
                break;
            case R.id.usage_state_permission_layout:
            case R.id.usage_state_permission:
                PetManager.requestUsageAccess(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setPermissionItemState(true, readContactsTip, readContactsAccept);
            }
        }
        if (requestCode == 115) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setPermissionItemState(true, readCallLogTip, readCallLogAccept);
            }
        }
        if (requestCode == 110) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setPermissionItemState(true, phoneStateTip, phoneStateAccept);
            }
        }
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setPermissionItemState(true, callPhoneTip, callPhoneAccept);
            }
        }
        if (requestCode == 113) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setPermissionItemState(true, receiveSmsTip, receiveSmsAccept);
            }
        }
        if (requestCode == 114) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setPermissionItemState(true, cameraTip, cameraAccept);
            }
        }
        refreshNextStepState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // set permission switch
        initTitleBar();
        // On the first resume, the button is refreshed here only for types 5 to 7 on MIUI 8. For
        // other cases it stays disabled until a later event refreshes it.
        if (firstResume) {
            if ((permissionType == 5 ||
                    permissionType == 6 ||
                    permissionType == 7)
                    && RomUtils.isMiui8()) {
                refreshNextStepState();
            }
        } else {
            // State 1 is stored when the lock-screen row is tapped, so this dialog follows a visit
            // to that setting. It is shown for type 3 on any ROM, and for every type on MIUI 8.
            if (permissionType == 3 || RomUtils.isMiui8()) {
                if (shouldShowLockScreenDialog()) {
                    showLandscapeDialog(this);
                }
            }

            if (permissionType == 1 ||
                    permissionType == 2 ||
                    permissionType == 4) {

                // checks notification permission
                if (ServiceUtil.needsPermissionWorkaround(this) &&
                        !ServiceUtil.isServiceRunning(this, "com.yy.bivideowallpaper.splash.NotificationMonitorService")) {
                    setPermissionItemState(false, notificationTip, notificationAccept);
                } else {
                    setPermissionItemState(true, notificationTip, notificationAccept);
                }

                // Removes the guide tip that startAutoStartSetting posted 200 ms after opening the
                // auto-start settings.
                TipsWindowManager.getInstance(ApplyPermissionActivity.this).hide();

                // The helper still reports auto-start as off. startAutoStartSetting stores
                // NORMAL_VALUE, so after a visit to those settings the user is asked to confirm
                // instead. Confirming stores NO_TEST_VALUE, which stops the prompt until the
                // settings are opened again.
                if (!AutoStartPermissionHelper.isAutoStartAllowed()) {
                    int oppoAutoStartCounter = PreferenceUtils.getIntRes(R.string.pref_key_oppo_above_sdk24_auto_start_state, 0);
                    if (oppoAutoStartCounter == AppConstants.PREFERENCE_INTEGER_NORMAL_VALUE) {
                        showAutoStartDialog(this);
                    }
                    setPermissionItemState(false, autoStartTip, autoStartAccept);

                } else {
                    setPermissionItemState(true, autoStartTip, autoStartAccept);
                }
            }

            if (permissionType == 3
                    || permissionType == 1
                    || permissionType == 2
                    || permissionType == 4) {
                // Same confirm pattern on the restricted vivo case: a stored NORMAL_VALUE brings
                // up the dialog in place of the overlay check, and confirming stores NO_TEST_VALUE
                // so later resumes fall through to isOverlayAllowed.
                if (RomPermissionGuide.isVivoFloatWindowRestricted()) {

                    int vivoFloatWindowPermissionCounter = PreferenceUtils.getIntRes(R.string.pref_key_guard_float_window_permission_state, 0);
                    if (vivoFloatWindowPermissionCounter == AppConstants.PREFERENCE_INTEGER_NORMAL_VALUE) {
                        showFloatWindowDialog(this);
                    } else {
                        if (!OverlayPermissionUtil.isOverlayAllowed(this)) {
                            setPermissionItemState(false, floatWindowTip, floatWindowAccept);
                        } else {
                            setPermissionItemState(true, floatWindowTip, floatWindowAccept);
                        }
                    }
                } else {
                    if (!OverlayPermissionUtil.isOverlayAllowed(this)) {
                        setPermissionItemState(false, floatWindowTip, floatWindowAccept);
                    } else {
                        setPermissionItemState(true, floatWindowTip, floatWindowAccept);
                    }
                }
            }

            // Types 5 to 7 repeat the float window logic and also re-check the display-top-app
            // row, plus the usage row for type 6.
            if (permissionType == 5
                    || permissionType == 6
                    || permissionType == 7) {
                if (RomPermissionGuide.isVivoFloatWindowRestricted()) {
                    int vivoFloatWindowPermissionCounter = PreferenceUtils.getIntRes(R.string.pref_key_guard_float_window_permission_state, 0);
                    if (vivoFloatWindowPermissionCounter == AppConstants.PREFERENCE_INTEGER_NORMAL_VALUE) {
                        showFloatWindowDialog(this);
                    } else {
                        if (!OverlayPermissionUtil.isOverlayAllowed(this)) {
                            setPermissionItemState(false, floatWindowTip, floatWindowAccept);
                        } else {
                            setPermissionItemState(true, floatWindowTip, floatWindowAccept);
                        }
                    }
                } else {
                    if (!OverlayPermissionUtil.isOverlayAllowed(this)) {
                        setPermissionItemState(false, floatWindowTip, floatWindowAccept);
                    } else {
                        setPermissionItemState(true, floatWindowTip, floatWindowAccept);
                    }
                }
                if (!TranslucentShowHelper.canDrawOverlays(this)) {
                    setPermissionItemState(false, displayTopAppTip, displayTopAppAccept);
                } else {
                    setPermissionItemState(true, displayTopAppTip, displayTopAppAccept);
                }
                if (permissionType == 6) {
                    // The usage row follows isUsageAccessGranted, while initData and
                    // refreshNextStepState use isPetSupported for type 6.
                    if (!PetManager.isUsageAccessGranted(this)) {
                        setPermissionItemState(false, usageStateTip, usageStateAccept);
                    } else {
                        setPermissionItemState(true, usageStateTip, usageStateAccept);
                    }
                }
            }
            // Runs after every row above is updated, so the button reflects this resume's state.
            refreshNextStepState();
        }
        firstResume = false;
    }

    /**
     * Marks the lock-screen row as set only when the stored dialog state is 2, then re-checks each
     * runtime permission.
     */
    private void initTitleBar() {
        if (isLockScreenDialogDeclined()) {
            setPermissionItemState(true, lockScreenShowTip, lockScreenShowAccept);
        } else {
            setPermissionItemState(false, lockScreenShowTip, lockScreenShowAccept);
        }

        // Runtime permissions exist only from Android M. Below it they are granted at install, so
        // the rows are simply marked set; that branch does not touch the call log or MIUI SMS
        // rows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // read contacts accept
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                setPermissionItemState(false, readContactsTip, readContactsAccept);
            } else {
                setPermissionItemState(true, readContactsTip, readContactsAccept);
            }

            // read call log accept
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                setPermissionItemState(false, readCallLogTip, readCallLogAccept);
            } else {
                setPermissionItemState(true, readCallLogTip, readCallLogAccept);
            }

            // phone state
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                setPermissionItemState(false, phoneStateTip, phoneStateAccept);
            } else {
                setPermissionItemState(true, phoneStateTip, phoneStateAccept);
            }

            // call phone
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                setPermissionItemState(false, callPhoneTip, callPhoneAccept);
            } else {
                setPermissionItemState(true, callPhoneTip, callPhoneAccept);
            }

            // receive sms
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                // Marks whichever SMS row initData revealed for this ROM.
                if (RomUtils.isMiui()) {
                    setPermissionItemState(false, miuiReceiveSmsTip, miuiReceiveSmsAccept);
                } else {
                    setPermissionItemState(false, receiveSmsTip, receiveSmsAccept);
                }
            } else {
                if (RomUtils.isMiui()) {
                    setPermissionItemState(true, miuiReceiveSmsTip, miuiReceiveSmsAccept);
                } else {
                    setPermissionItemState(true, receiveSmsTip, receiveSmsAccept);
                }
            }

            // camera
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                setPermissionItemState(false, cameraTip, cameraAccept);
            } else {
                setPermissionItemState(true, cameraTip, cameraAccept);
            }
        } else {
            setPermissionItemState(true, readContactsTip, readContactsAccept);
            setPermissionItemState(true, phoneStateTip, phoneStateAccept);
            setPermissionItemState(true, callPhoneTip, callPhoneAccept);
            setPermissionItemState(true, receiveSmsTip, receiveSmsAccept);
            setPermissionItemState(true, cameraTip, cameraAccept);
        }

    }

    /**
     * Types 2, 3 and 4 get the OPPO permission request on exit; all other types skip it.
     */
    private boolean needsOppoFollowUp(int permissionType) {
        return permissionType == 2
                || permissionType == 4
                || permissionType == 3;
    }

    /**
     * Asks whether auto-start was really switched on. A click reported as 0 reopens the auto-start
     * settings and leaves the dialog to BiAlertDialog. Any other value marks the row set without
     * checking the helper, stores NO_TEST_VALUE and refreshes the button.
     */
    private void showAutoStartDialog(final Activity activity) {
        if (activity != null) {
            final BiAlertDialog dialog = new BiAlertDialog(activity);
            dialog.setTitle(getString(R.string.str_confirm_auto_start_permission))
                    .setOkText(getString(R.string.str_sate_switch_on))
                    .setCancelText(R.string.to_setting)
                    .setCancelTextColor(Color.parseColor("#FF333333"))
                    .setOkTextColor(Color.parseColor("#FF333333"));
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialIf, int which) {
                    if (which == 0) {
                        startAutoStartSetting(activity);
                    } else {
                        setPermissionItemState(true, autoStartTip, autoStartAccept);
                        PreferenceUtils.putIntRes(R.string.pref_key_oppo_above_sdk24_auto_start_state, AppConstants.PREFERENCE_INTEGER_NO_TEST_VALUE);
                        refreshNextStepState();
                        dialIf.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens the settings, then posts the guide tip 200 ms later; onResume hides it on return.
     * Storing NORMAL_VALUE is what makes onResume ask for confirmation when auto-start still reads
     * as off.
     */
    private void startAutoStartSetting(final Activity activity) {
        if (activity != null) {
            AutoStartPermissionHelper.openAutoStartSettings(activity);
            TaskExecutor.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TipsWindowManager.getInstance(activity).showAutoStartTip();
                }
            }, 200L);

            PreferenceUtils.putIntRes(R.string.pref_key_oppo_above_sdk24_auto_start_state, AppConstants.PREFERENCE_INTEGER_NORMAL_VALUE);
        }
    }

    /**
     * Same flow for the float window on the restricted vivo case. Value 0 reopens the overlay
     * screen. Any other value marks the row set, stores NO_TEST_VALUE in the guard preference and
     * refreshes the button.
     */
    private void showFloatWindowDialog(final Activity activity) {
        if (activity != null) {
            final BiAlertDialog dialog = new BiAlertDialog(activity);
            dialog.setTitle(getString(R.string.str_confirm_float_window_permission))
                    .setOkText(getString(R.string.str_sate_switch_on))
                    .setCancelText(R.string.to_setting)
                    .setCancelTextColor(Color.parseColor("#FF333333"))
                    .setOkTextColor(Color.parseColor("#FF333333"));
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialIf, int which) {
                    if (which == 0) {
                        OverlayPermissionUtil.requestOverlayPermission(activity);
                    } else {
                        setPermissionItemState(true, floatWindowTip, floatWindowAccept);
                        PreferenceUtils.putIntRes(R.string.pref_key_guard_float_window_permission_state, AppConstants.PREFERENCE_INTEGER_NO_TEST_VALUE);
                        refreshNextStepState();
                        dialIf.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * The ok and cancel labels here are swapped compared with the other two dialogs, so the value
     * 1 opens the overlay screen. Any other value marks the lock-screen row set and stores state
     * 2. Both paths dismiss the dialog.
     */
    private void showLandscapeDialog(final Activity activity) {
        if (activity != null) {
            final BiAlertDialog dialog = new BiAlertDialog(activity);
            dialog.setTitle(getString(R.string.str_confirm_landscape_allowed))
                    .setCancelText(getString(R.string.str_sate_switch_on))
                    .setOkText(R.string.to_setting)
                    .setCancelTextColor(Color.parseColor("#FF333333"))
                    .setOkTextColor(Color.parseColor("#FF333333"));
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialIf, int which) {
                    if (which == 1) {
                        OverlayPermissionUtil.requestOverlayPermission(activity);
                    } else {
                        setPermissionItemState(true, lockScreenShowTip, lockScreenShowAccept);
                        // State 2 is what initTitleBar, bindClickListeners and the type 3 branch
                        // of refreshNextStepState read as the lock-screen item being done.
                        markLockScreenDialogDismissed();
                        refreshNextStepState();
                    }
                    dialIf.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Keeps exactly one of the pair visible: true shows the accept mark, false shows the tip.
     */
    private void setPermissionItemState(boolean set, TextView itemTip, ImageView itemAccept) {
        if (set) {
            itemTip.setVisibility(View.GONE);
            itemAccept.setVisibility(View.VISIBLE);
        } else {
            itemTip.setVisibility(View.VISIBLE);
            itemAccept.setVisibility(View.GONE);
        }
    }

    /**
     * Changes both clickability and color, so a gated tip looks different and cannot be tapped.
     */
    private void setTipEnabled(TextView tip, boolean isEnabled) {
        tip.setEnabled(isEnabled);
        tip.setTextColor(isEnabled ? Color.parseColor("#FFFFCA2B") : Color.parseColor("#FF999999"));
    }

    // On MIUI with the video wallpaper set, the other items can only be set once
    // the float window (and, where needed, the lock screen show) permission is set
    private void bindClickListeners() {
        if (RomUtils.isMiui8() && WallpaperUtils.isVideoWallpaperActive(this)) {
            if (permissionType == 2
                    || permissionType == 4
                    || permissionType == 1) {
                // With O = overlay allowed, L = lock-screen permission needed and D = stored state
                // 2, the condition reduces to O && (!L || D). Example: O true, L true, D false
                // gives true for the first part, but the negated part is also true, so the tips
                // are disabled. Only these four tips change; camera and call-log tips are left as
                // they are.
                if ((OverlayPermissionUtil.isOverlayAllowed(this) || FloatWindowPermissionHelper.needsLockScreenShowPermission(this))
                        && !(FloatWindowPermissionHelper.needsLockScreenShowPermission(this)
                        && (!OverlayPermissionUtil.isOverlayAllowed(this) || !isLockScreenDialogDeclined()))) {
                    setTipEnabled(phoneStateTip, true);
                    setTipEnabled(callPhoneTip, true);
                    setTipEnabled(readContactsTip, true);
                    if (RomUtils.isMiui()) {
                        setTipEnabled(miuiReceiveSmsTip, true);
                    } else {
                        setTipEnabled(receiveSmsTip, true);
                    }
                } else {
                    setTipEnabled(phoneStateTip, false);
                    setTipEnabled(callPhoneTip, false);
                    setTipEnabled(readContactsTip, false);
                    if (RomUtils.isMiui()) {
                        setTipEnabled(miuiReceiveSmsTip, false);
                    } else {
                        setTipEnabled(receiveSmsTip, false);
                    }
                }
            }
        }
    }

    /**
     * The stored lock-screen dialog state is 0 by default, 1 after the lock-screen row is tapped,
     * and 2 after the confirm dialog's non-settings choice. Only 2 counts here.
     */
    private boolean isLockScreenDialogDeclined() {
        int lockScreenShowPermissionCounter = PreferenceUtils.getIntRes(R.string.pref_key_need_display_lock_screen_show_dialog_state,
                0);

        return lockScreenShowPermissionCounter == 2;
    }

    /**
     * True only for state 1, meaning the user went to the setting and has not confirmed yet.
     */
    private boolean shouldShowLockScreenDialog() {
        int lockScreenShowPermissionCounter = PreferenceUtils.getIntRes(R.string.pref_key_need_display_lock_screen_show_dialog_state,
                0);

        return lockScreenShowPermissionCounter == 1;
    }

    private void markLockScreenDialogPending() {
        PreferenceUtils.putIntRes(R.string.pref_key_need_display_lock_screen_show_dialog_state,
                1);
    }

    private void markLockScreenDialogDismissed() {
        PreferenceUtils.putIntRes(R.string.pref_key_need_display_lock_screen_show_dialog_state,
                2);
    }

    /**
     * Each type has its own readiness rule; types without a branch leave the button as it was.
     * Types 1, 2 and 4 also re-run the tip gating, because a grant can change the MIUI condition.
     */
    private void refreshNextStepState() {
        if (permissionType == 2
                || permissionType == 1) {
            if (ComingShowUtil.checkShowPrerequisites(this)) {
                nextStepButton.setEnabled(true);
            } else {
                nextStepButton.setEnabled(false);
            }
            bindClickListeners();
        }
        if (permissionType == 4) {
            if (EdgeFlashSettings.isFlashAvailable(this)) {
                nextStepButton.setEnabled(true);
            } else {
                nextStepButton.setEnabled(false);
            }
            bindClickListeners();
        }

        // Type 3 needs the overlay grant, plus stored state 2 when the lock-screen permission is
        // needed. Example: overlay granted but state 1 keeps the button disabled.
        if (permissionType == 3) {
            if (FloatWindowPermissionHelper.needsLockScreenShowPermission(this)) {
                if (OverlayPermissionUtil.isOverlayAllowed(this)
                        && isLockScreenDialogDeclined()) {
                    nextStepButton.setEnabled(true);
                } else {
                    nextStepButton.setEnabled(false);
                }
            } else {
                if (OverlayPermissionUtil.isOverlayAllowed(this)) {
                    nextStepButton.setEnabled(true);
                } else {
                    nextStepButton.setEnabled(false);
                }
            }
        }
        // Types 5 and 7 need both overlay checks to pass; either one failing disables the button.
        if (permissionType == 5
                || permissionType == 7) {
            if (OverlayPermissionUtil.isOverlayAllowed(this)
                    && TranslucentShowHelper.canDrawOverlays(this)) {
                nextStepButton.setEnabled(true);
            } else {
                nextStepButton.setEnabled(false);
            }
        }
        // Type 6 depends only on isPetSupported, not on the usage row's mark, which onResume sets
        // from isUsageAccessGranted.
        if (permissionType == 6) {
            if (PetManager.isPetSupported(this)) {
                nextStepButton.setEnabled(true);
            } else {
                nextStepButton.setEnabled(false);
            }
        }
    }

}
