/*
 * Edits one splash category, chosen by index from a list passed in the launching intent: its own
 * on/off toggle, its flash frequency and its flash count. Every change mutates the in-memory list;
 * saveCategoryList then posts a SplashCategoryEvent with the edited item and writes the whole list
 * back to preferences as JSON. validateArguments binds the views and loads the frequency labels
 * that initData and the click handlers rely on. onResume prompts for notification access when the
 * notification category is on but its monitor service is not running.
 */
package com.yy.bivideowallpaper.splash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.SplashCategoryEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.PermissionUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.ServiceUtil;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.BottomPopMenu;
import com.yy.bivideowallpaper.view.SplashCountSeekBarDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SplashSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView toggleNameTv;
    private TextView frequencyTv;
    private ImageView toggleIv;
    private TextView countTv;
    /**
     * Localized labels. The chosen label itself is stored in sFrequency, and menu picks are
     * matched against these exact strings.
     */
    private String frequencyVeryFast;
    private String frequencyFast;
    private String frequencyNormal;
    private String frequencySlow;
    private String frequencyVerySlow;

    /**
     * Position of the edited item in categoryList, taken from the intent, default 0.
     */
    private int categoryId;
    /**
     * Null when the intent carries no list; then the guarded methods do nothing.
     */
    private ArrayList<SplashCategory> categoryList;

    private void toggleCategory() {
        if (categoryList != null && categoryList.size() > categoryId) {
            // The flag is flipped in the shared list so that saveCategoryList writes it out
            // together with the other, unchanged categories.
            categoryList.get(categoryId).bIsOn = !categoryList.get(categoryId).bIsOn;
            SplashCategory category = categoryList.get(categoryId);
            if (category.bIsOn) {
                toggleIv.setImageResource(R.drawable.wallpaper_switch_toggle_on);
            } else {
                toggleIv.setImageResource(R.drawable.wallpaper_switch_toggle_off);
            }
            saveCategoryList();
            // trigger setup when main toggle is on
            if (PreferenceUtils.getBooleanRes(R.string.pref_key_splash_toggle_main, false)) {
                if (category.bIsOn) {
                    // The notification monitor is started only when the main switch is on, this
                    // category was just turned on, and it is the notification category.
                    if (category.iCateId == SplashCategory.SPLASH_CATE_NOTIFICATION_ID) {
                        FlashLightServiceUtil.startNotificationMonitor(this);
                    }
                }
            }
            // if main tog is off, show tips
            if (!PreferenceUtils.getBooleanRes(R.string.pref_key_splash_toggle_main, false)) {
                // The main switch is off, so turning a category on has no effect yet; the tip
                // offers to leave this screen.
                if (category.bIsOn) {
                    showMainSwitchTip();
                }
            }
            // Logged content is the name plus the new state, e.g. a category named A turned on
            // logs "A-on".
            StatisticsManager.logEventWithContent("SplashCategorySettingEvent", category.sName + "-" + (category.bIsOn ? "on" : "off"));
        }
    }

    /**
     * The event carries only the edited item, while the preference write stores the full list.
     */
    private void saveCategoryList() {
        if (categoryList != null && categoryList.size() > categoryId) {
            Gson gson = new Gson();
            String newCateList =  gson.toJson(categoryList);
            EventBus.getDefault().post(new SplashCategoryEvent(categoryList.get(categoryId)));
            PreferenceUtils.putStringRes(R.string.pref_key_splash_cate_list, newCateList);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // The unchecked cast relies on the launcher passing an ArrayList of SplashCategory, as
            // start does.
            categoryList = (ArrayList<SplashCategory>) intent.getSerializableExtra("ext_splash_category_list");
            categoryId = intent.getIntExtra("ext_splash_category_id", 0);
            if (categoryList != null && categoryList.size() > categoryId) {
                setTitleText(categoryList.get(categoryId).sName);
                toggleNameTv.setText(categoryList.get(categoryId).sName + getString(R.string.str_splash_toggle));
                if (categoryList.get(categoryId).bIsOn) {
                    toggleIv.setImageResource(R.drawable.wallpaper_switch_toggle_on);
                } else {
                    toggleIv.setImageResource(R.drawable.wallpaper_switch_toggle_off);
                }
                frequencyTv.setText(categoryList.get(categoryId).sFrequency);
                // The count label is the number followed by the unit string, e.g. iCount 3 gives
                // "3" plus the unit.
                countTv.setText(categoryList.get(categoryId).iCount + getString(R.string.str_splash_times));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_frequency_ll: {
                showFrequencyMenu();
                break;
            }
            case R.id.splash_count_ll: {
                showCountDialog();
                break;
            }
            case R.id.splash_toggle_ll:
            {
                toggleCategory();
                break;
            }

            default:
        }
    }

    @Override
    protected void onResume() {
        // This runs every time the screen returns to the front, including after the notification
        // settings page, so the prompt repeats until the monitor service is running.
        super.onResume();
        // remind to grant notification access when it is needed
        checkNotificationPermission();
    }

    private void showMainSwitchTip() {
        BiAlertDialog alertDialog = new BiAlertDialog(this);
        alertDialog.setTitle(getString(R.string.str_turn_on_splash_main_switch_warm))
                .setCancelText(R.string.cancel)
                .setOkText(getString(R.string.str_splash_go_and_turn_on))
                .setCancelTextColor(0xFF333333)
                .setOkTextColor(0xFF333333);
        alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only which == 1 closes this screen; any other result just dismisses the dialog.
                if (which == 1) {
                    finish();
                }
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showCountDialog() {
        if (categoryList == null || categoryList.size() <= categoryId) return;
        SplashCountSeekBarDialog dialog = new SplashCountSeekBarDialog();
        Bundle args = new Bundle();
        // The dialog starts from the current saved count.
        args.putInt("argu_splash_count", categoryList.get(categoryId).iCount);
        dialog.setArguments(args);
        dialog.showInActivity(this, "SplashCountSeekBarDialog");
        dialog.setCallback(new SplashCountSeekBarDialog.SplashCountSeekBarCallback() {
            @Override
            public void onSplashCountConfirm(int splashCount) {
                countTv.setText(splashCount + "次");
                // The new count goes into the shared list and is saved with the whole list.
                categoryList.get(categoryId).iCount = splashCount;
                saveCategoryList();
                StatisticsManager.logEventWithContent("SplashCategorySettingEvent", categoryList.get(categoryId).sName + "-" + categoryList.get(categoryId).iCount + "次");
            }
        });
    }

    private void showFrequencyMenu() {
        if (categoryList == null || categoryList.size() <= categoryId) return;
        final BottomPopMenu bottomMenu = new BottomPopMenu();
        // Five choices, fastest to slowest, matching the five branches below.
        bottomMenu.setItems(new String[] {frequencyVeryFast, frequencyFast, frequencyNormal, frequencySlow, frequencyVerySlow
        });
        // Marks the stored label as the current choice.
        bottomMenu.setSelectedValue(categoryList.get(categoryId).sFrequency);
        bottomMenu.setListener(new BottomPopMenu.OnMenuItemSelectListener() {
            @Override
            public void onItemSelect(View itemView, String item) {
                // An empty pick changes nothing but still saves and closes the menu.
                if (TextUtils.isEmpty(item)) {
                    saveCategoryList();
                    bottomMenu.dismiss();
                    return;
                }
                // Picking the label already stored skips the update, preview and log, but the save
                // below still runs.
                if (!item.equals(categoryList.get(categoryId).sFrequency)) {
                    // Every branch sets the same splash duration, so only the gap changes.
                    // Example: picking the slow label sets iGapDuration to GAP_DURATION_SLOW and
                    // iSplashDuration to SPLASH_DURATION.
                    if (frequencyVeryFast.equals(item)) {
                        frequencyTv.setText(frequencyVeryFast);
                        categoryList.get(categoryId).sFrequency = frequencyVeryFast;
                        categoryList.get(categoryId).iSplashDuration = SplashCategory.SPLASH_DURATION;
                        categoryList.get(categoryId).iGapDuration = SplashCategory.GAP_DURATION_VERY_FAST;
                    } else if (frequencyFast.equals(item)) {
                        frequencyTv.setText(frequencyFast);
                        categoryList.get(categoryId).sFrequency = frequencyFast;
                        categoryList.get(categoryId).iSplashDuration = SplashCategory.SPLASH_DURATION;
                        categoryList.get(categoryId).iGapDuration = SplashCategory.GAP_DURATION_FAST;
                    } else if (frequencyNormal.equals(item)) {
                        frequencyTv.setText(frequencyNormal);
                        categoryList.get(categoryId).sFrequency = frequencyNormal;
                        categoryList.get(categoryId).iSplashDuration = SplashCategory.SPLASH_DURATION;
                        categoryList.get(categoryId).iGapDuration = SplashCategory.GAP_DURATION_NORMAL;
                    } else if (frequencySlow.equals(item)) {
                        frequencyTv.setText(frequencySlow);
                        categoryList.get(categoryId).sFrequency = frequencySlow;
                        categoryList.get(categoryId).iSplashDuration = SplashCategory.SPLASH_DURATION;
                        categoryList.get(categoryId).iGapDuration = SplashCategory.GAP_DURATION_SLOW;
                    } else if (frequencyVerySlow.equals(item)) {
                        frequencyTv.setText(frequencyVerySlow);
                        categoryList.get(categoryId).sFrequency = frequencyVerySlow;
                        categoryList.get(categoryId).iSplashDuration = SplashCategory.SPLASH_DURATION;
                        categoryList.get(categoryId).iGapDuration = SplashCategory.GAP_DURATION_VERY_SLOW;
                    }
                    // The preview is offered only after a real change, using the edited item.
                    showPreviewConfirmDialog(SplashSettingActivity.this,categoryList.get(categoryId));
                    StatisticsManager.logEventWithContent("SplashCategorySettingEvent", categoryList.get(categoryId).sName + "-" + categoryList.get(categoryId).sFrequency);
                }
                saveCategoryList();
                bottomMenu.dismiss();
            }
        });
        bottomMenu.showInActivity(SplashSettingActivity.this,"SplashFrequencyMenu");
    }

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        // Views and labels are set up here because initData and the menu handlers read them.
        setContentView(R.layout.splash_setting_activity);
        frequencyVeryFast = getString(R.string.str_splash_frequency_very_fast);
        frequencyFast = getString(R.string.str_splash_frequency_fast);
        frequencyNormal = getString(R.string.str_splash_frequency_normal);
        frequencySlow = getString(R.string.str_splash_frequency_slow);
        frequencyVerySlow = getString(R.string.str_splash_frequency_very_slow);
        toggleNameTv = (TextView) findViewAs(R.id.splash_toggle_name);
        frequencyTv = (TextView) findViewAs(R.id.splash_frequency_tv);
        toggleIv = (ImageView) findViewAs(R.id.coming_show_toggle_iv);
        countTv = (TextView) findViewAs(R.id.splash_count_tv);
        applyStatusBar(true, true);
        return true;
    }

    public void checkNotificationPermission() {
        if (categoryList != null) {
            // The dialog is needed only when the edited item is the notification category and is
            // on.
            boolean isShow = categoryList.get(categoryId).iCateId == SplashCategory.SPLASH_CATE_NOTIFICATION_ID && categoryList.get(categoryId).bIsOn;
            // show open tip
            if (isShow && !ServiceUtil.isServiceRunning(this, "com.yy.bivideowallpaper.splash.NotificationMonitorService")) {
                BiAlertDialog alertDialog = new BiAlertDialog(this);
                alertDialog.setTitle(R.string.str_go_and_turn_on_notification_permission)
                        .setCancelText(R.string.cancel)
                        .setOkText(R.string.ok)
                        .setCancelTextColor(0xFF333333)
                        .setOkTextColor(0xFF333333);
                alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            PermissionUtils.openNotificationSettings(SplashSettingActivity.this);
                            // This check runs right after the settings call returns, so when
                            // access is already enabled but the service isn't running, the user is
                            // also sent to SetNotificationManagerAgainActivity.
                            if (PermissionUtils.isNotificationListenerEnabled(SplashSettingActivity.this)) {
                                SetNotificationManagerAgainActivity.start(SplashSettingActivity.this);
                            }
                        }
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        // All three rows share onClick, which dispatches on the view id.
        findViewById(R.id.splash_toggle_ll).setOnClickListener(this);
        findViewById(R.id.splash_frequency_ll).setOnClickListener(this);
        findViewById(R.id.splash_count_ll).setOnClickListener(this);
    }

    /**
     * The list travels as a Serializable extra, so the new screen edits its own copy; changes
     * reach other code only through saveCategoryList's event and preference write.
     */
    public static void start(Context context, int categoryId, ArrayList<SplashCategory> categoryList) {
        Intent intent = new Intent(context, SplashSettingActivity.class);
        intent.putExtra("ext_splash_category_id", categoryId);
        intent.putExtra("ext_splash_category_list", categoryList);
        context.startActivity(intent);
    }

    private void showPreviewConfirmDialog(Activity activity , final SplashCategory category) {
        final BiAlertDialog alertDialog = new BiAlertDialog(activity);
        alertDialog.setTitle(R.string.str_support_preview_splash_effect_tips)
                .setCancelText(R.string.cancel)
                .setOkText(R.string.ok)
                .setCancelTextColor(0xFF333333)
                .setOkTextColor(0xFF333333);
        alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    // With which == 1 the edited category is handed to SplashFlashManager as a
                    // preview; any other result only dismisses the dialog.
                    SplashFlashManager.getInstance(activity).startFlash(category);
                }
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
