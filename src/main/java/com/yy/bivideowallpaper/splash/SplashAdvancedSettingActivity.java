/*
 * Settings screen for the splash flash. It offers five on/off switches stored as boolean
 * preferences, a time-period choice and an entry to a permission-check screen. validateArguments
 * inflates the layout, caches the views, shows the saved period and draws every switch from
 * preferences; onDataReady then wires the rows to onClick. Each switch row goes through
 * toggleSwitch, which flips the stored value, redraws the image and reports a statistics event.
 * For the shake-stop switch, toggleSwitch also starts or stops SplashAdvanceSettingService. The
 * period row opens a bottom menu whose presets save a label and an eight-digit start/end time.
 */
package com.yy.bivideowallpaper.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ServicePermissionCheckActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.view.BottomPopMenu;
import com.yy.bivideowallpaper.view.StartToEndTimePicker;

public class SplashAdvancedSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView silenceModeSwitch;
    private ImageView bellModeSwitch;
    private ImageView sharkStopSwitch;
    private ImageView screenOnStopSwitch;
    private ImageView offHookStopSwitch;
    private TextView periodTimeText;

    /**
     * Turns an eight-character HHmmHHmm string into HH:mm-HH:mm, e.g. "09002200" becomes
     * "09:00-22:00"; an empty string or one of any other length yields an empty result.
     */
    private String formatPeriodTime(String origime) {
        String result = "";
        if (!TextUtils.isEmpty(origime) && origime.length() == 8) {
            result = origime.substring(0, 2) + ":" + origime.substring(2, 4)
                    + "-" + origime.substring(4, 6) + ":" + origime.substring(6, 8);
        }
        return result;
    }

    private void initTitleBar() {
        // Used by the permission-check row in onClick; opens ServicePermissionCheckActivity with 1
        // as its second argument.
        ServicePermissionCheckActivity.start(this, 1);
    }

    /**
     * 启动时间段选择
     */
    private void showTimePicker() {
        StartToEndTimePicker picker = new StartToEndTimePicker();
        picker.setCallback(new StartToEndTimePicker.onTimePickerCallback() {
            @Override
            public void onConfirmClick(String time) {
                // Only a result longer than eight characters is accepted. It is shown as-is, and
                // characters 0-1 plus 5-7 are logged as the event content. Only the text changes
                // here; no preference is written.
                if (time != null && time.length() > 8) {
                    periodTimeText.setText(time);
                    StatisticsManager.logEventWithContent("SplashCustomPeriodEvent", time.substring(0, 2) + time.substring(5, 8));
                }
            }

            @Override
            public void onCancelClick() {
            }
        });
        picker.showInActivity(this, "StartToEndTimePicker");
    }

    /**
     * defValue preselects the matching entry; onClick passes either the stored preset label or the
     * custom label when the text shows a time range.
     */
    protected void showPeriodMenu(String defValue) {
        final BottomPopMenu menu = new BottomPopMenu();
        menu.setItems(new String[]{"全天", "白天", "晚上", "自定义"});
        menu.setSelectedValue(defValue);
        menu.setListener(new BottomPopMenu.OnMenuItemSelectListener() {
            @Override
            public void onItemSelect(View view, String item) {
                if (!TextUtils.isEmpty(item)) {
                    // Each preset writes both its label and its time as start then end HHmm pairs;
                    // "22000900", for example, has an end earlier than its start.
                    if ("全天".equals(item)) {
                        periodTimeText.setText("全天");
                        PreferenceUtils.putStringRes(R.string.pref_key_splash_period_txt, "全天");
                        PreferenceUtils.putStringRes(R.string.pref_key_splash_period_time, "00002359");
                    } else if ("白天".equals(item)) {
                        periodTimeText.setText("白天");
                        PreferenceUtils.putStringRes(R.string.pref_key_splash_period_txt, "白天");
                        PreferenceUtils.putStringRes(R.string.pref_key_splash_period_time, "09002200");
                    } else if ("晚上".equals(item)) {
                        periodTimeText.setText("晚上");
                        PreferenceUtils.putStringRes(R.string.pref_key_splash_period_txt, "晚上");
                        PreferenceUtils.putStringRes(R.string.pref_key_splash_period_time, "22000900");
                    } else {
                        PreferenceUtils.putStringRes(R.string.pref_key_splash_period_txt, "自定义");
                        showTimePicker();
                    }

                    StatisticsManager.logEventWithContent("SplashAdvancedSettingEvent", "闪光开启时间段-" + item);
                }

                // The menu closes on every selection, including an empty item that changes
                // nothing.
                menu.dismiss();
            }
        });
        menu.showInActivity(SplashAdvancedSettingActivity.this, "SplashPeriodMenu");
    }

    /**
     * Only fills the period text; no listeners are set here. Preset labels have two characters and
     * are shown directly. A longer label, such as the three-character custom one, shows the stored
     * time formatted instead, e.g. "08301800" as "08:30-18:00".
     */
    public void bindClickListeners() {
        String periodTxt = PreferenceUtils.getStringRes(R.string.pref_key_splash_period_txt, "全天");
        if (!TextUtils.isEmpty(periodTxt)) {
            if (periodTxt.length() > 2) {
                String periodTime = PreferenceUtils.getStringRes(R.string.pref_key_splash_period_time, "00002359");
                periodTimeText.setText(formatPeriodTime(periodTime));
            } else {
                periodTimeText.setText(periodTxt);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bell_mode_ll:
                toggleSwitch(R.string.pref_key_splash_bell_mode, bellModeSwitch);
                break;
            case R.id.off_hook_stop_ll:
                toggleSwitch(R.string.pref_key_splash_off_hook_stop, offHookStopSwitch);
                break;
            case R.id.screen_on_stop_ll:
                toggleSwitch(R.string.pref_key_splash_screen_on_stop, screenOnStopSwitch);
                break;
            case R.id.shark_stop_ll:
                toggleSwitch(R.string.pref_key_splash_shark_stop, sharkStopSwitch);
                break;
            case R.id.silence_mode_ll:
                toggleSwitch(R.string.pref_key_splash_silence_mode, silenceModeSwitch);
                break;
            case R.id.splash_period_time_ll:
                // Text longer than two characters is a formatted range, so the custom entry is
                // preselected; otherwise the preset label itself is preselected.
                if (periodTimeText.getText() != null) {
                    String periodTxt = periodTimeText.getText().toString();
                    if (periodTxt.length() > 2) {
                        periodTxt = "自定义";
                        showPeriodMenu(periodTxt);
                    } else {
                        showPeriodMenu(periodTxt);
                    }
                }
                break;
            case R.id.splash_check_per_ll:
                initTitleBar();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        // Listeners go on the row layouts, not on the switch images, which is why onClick switches
        // on the row ids.
        findViewById(R.id.silence_mode_ll).setOnClickListener(this);
        findViewById(R.id.bell_mode_ll).setOnClickListener(this);
        findViewById(R.id.shark_stop_ll).setOnClickListener(this);
        findViewById(R.id.screen_on_stop_ll).setOnClickListener(this);
        findViewById(R.id.off_hook_stop_ll).setOnClickListener(this);
        findViewById(R.id.splash_period_time_ll).setOnClickListener(this);
        findViewById(R.id.splash_check_per_ll).setOnClickListener(this);
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.splash_advanced_setting_activity);
        setTitleText(getString(R.string.str_advanced_setting));
        silenceModeSwitch = (ImageView) findViewAs(R.id.switch_silence_mode);
        bellModeSwitch = (ImageView) findViewAs(R.id.switch_bell_mode);
        sharkStopSwitch = (ImageView) findViewAs(R.id.switch_shark_stop);
        screenOnStopSwitch = (ImageView) findViewAs(R.id.switch_screen_on_stop);
        offHookStopSwitch = (ImageView) findViewAs(R.id.switch_off_hook_stop);
        periodTimeText = (TextView) findViewAs(R.id.splash_period_time_tv);
        LinearLayout periodCheckLinearLayout = (LinearLayout) findViewAs(R.id.splash_check_per_ll);

        // Must run after periodTimeText is assigned above, since it writes into that view.
        bindClickListeners();

        updateSwitchImage(R.string.pref_key_splash_silence_mode, silenceModeSwitch);
        updateSwitchImage(R.string.pref_key_splash_bell_mode, bellModeSwitch);
        updateSwitchImage(R.string.pref_key_splash_shark_stop, sharkStopSwitch);
        updateSwitchImage(R.string.pref_key_splash_screen_on_stop, screenOnStopSwitch);
        updateSwitchImage(R.string.pref_key_splash_off_hook_stop, offHookStopSwitch);

        applyStatusBar(true, true);

        return true;
    }

    /**
     * The shake-stop and screen-on-stop switches default to off when never saved, and every other
     * switch defaults to on; toggleSwitch uses the same defaults, so the drawn state and the
     * toggled value agree.
     */
    private void updateSwitchImage(int prefId, ImageView imageView) {
        if (imageView != null) {
            boolean isOn = PreferenceUtils.getBooleanRes(prefId, !(
                    prefId == R.string.pref_key_splash_shark_stop ||
                            R.string.pref_key_splash_screen_on_stop == prefId));

            if (isOn) {
                imageView.setImageResource(R.drawable.wallpaper_switch_toggle_on);
            } else {
                imageView.setImageResource(R.drawable.wallpaper_switch_toggle_off);
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashAdvancedSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Maps each switch key to its event label and appends on or off; an unknown key logs nothing.
     */
    private void reportSwitchEvent(int prefId, boolean isOpen) {
        switch (prefId) {
            case R.string.pref_key_splash_silence_mode:
                StatisticsManager.logEventWithContent("SplashAdvancedSettingEvent", "静音模式-" + (isOpen ? "on" : "off"));
                break;
            case R.string.pref_key_splash_bell_mode:
                StatisticsManager.logEventWithContent("SplashAdvancedSettingEvent", "铃声模式-" + (isOpen ? "on" : "off"));
                break;
            case R.string.pref_key_splash_screen_on_stop:
                StatisticsManager.logEventWithContent("SplashAdvancedSettingEvent", "亮屏时不闪-" + (isOpen ? "on" : "off"));
                break;
            case R.string.pref_key_splash_off_hook_stop:
                StatisticsManager.logEventWithContent("SplashAdvancedSettingEvent", "通话时不闪-" + (isOpen ? "on" : "off"));
                break;
            case R.string.pref_key_splash_shark_stop:
                StatisticsManager.logEventWithContent("SplashAdvancedSettingEvent", "摇晃时停止闪光-" + (isOpen ? "on" : "off"));
                break;
            default:
                break;
        }
    }

    /**
     * Reads the current value with the same defaults as updateSwitchImage and inverts it; e.g. an
     * unsaved bell switch reads true, so the first tap stores false and shows the off image.
     */
    private void toggleSwitch(int prefId, ImageView imageView) {
        if (imageView != null) {
            boolean value = PreferenceUtils.getBooleanRes(prefId, !(prefId == R.string.pref_key_splash_shark_stop
                    || prefId == R.string.pref_key_splash_screen_on_stop));
            boolean newValue = !value;

            if (newValue) {
                imageView.setImageResource(R.drawable.wallpaper_switch_toggle_on);
            } else {
                imageView.setImageResource(R.drawable.wallpaper_switch_toggle_off);
            }

            // Only the shake-stop switch controls a service: switching it on starts
            // SplashAdvanceSettingService to watch the accelerometer, and switching it off stops
            // it.
            if (R.string.pref_key_splash_shark_stop == prefId) {
                if (newValue) {
                    SplashAdvanceSettingService.start(this);
                } else {
                    SplashAdvanceSettingService.stop(this);
                }
            }

            // The service also reads this preference on each sensor reading, so the stored value
            // decides whether a shake stops the flash.
            PreferenceUtils.putBooleanRes(prefId, newValue);
            reportSwitchEvent(prefId, newValue);
        }
    }
}
