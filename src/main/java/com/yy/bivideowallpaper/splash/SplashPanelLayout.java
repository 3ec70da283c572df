/*
 * Inflates the splash panel and drives a main on/off switch stored in preferences, showing or
 * hiding a category grid whose items are kept as a JSON list under a second preference key.
 * Turning off happens at once. Turning on first needs the flash permission, and then a successful
 * reward callback when an ad reward was set. Both directions rewrite every stored category's bIsOn
 * through setSplashAllCateEnable, which pushes the list into the adapter, so initAdapter must be
 * called before any toggle. onCategoryChanged lets outside edits replace one grid item and
 * switches the main toggle off once no category is on.
 */
package com.yy.bivideowallpaper.splash;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.BiWebViewActivity;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.comingshow.ApplyPermissionActivity;
import com.yy.bivideowallpaper.ebevent.SplashCategoryEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.SoundPoolUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashPanelLayout extends LinearLayout implements View.OnClickListener, com.yy.bivideowallpaper.biz.ad.BiuAdReward.AdRewardCallback {
    private GridView categoryGrid;
    private ImageView toggleIv;
    private SimpleDraweeView effectAnim;
    private TextView advancedSettingTv;
    private SplashCategoryAdapter adapter;
    /**
     * Host passed to adReward.requestReward; set by setActivity.
     */
    private FragmentActivity activity;
    /**
     * When this stays null, turning the switch on skips the reward step and turns on directly.
     */
    private BiuAdReward adReward = null;
    private AnimationDrawable effectDrawable;
    private TextView helpTv;
    private View toggleLl;

    public SplashPanelLayout(Context context) {
        this(context, null);
    }

    public SplashPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.splash_panel_layout, this);
        toggleLl = root.findViewById(R.id.splash_toggle_ll);
        advancedSettingTv = (TextView) root.findViewById(R.id.advanced_setting);
        helpTv = root.findViewById(R.id.splash_main_help);
        categoryGrid = (GridView) root.findViewById(R.id.category_panel_gv);
        toggleIv = root.findViewById(R.id.splash_toggle_iv);
        effectAnim = root.findViewById(R.id.splash_effect_anim);
        // The cast needs the background of splash_effect_anim to be an AnimationDrawable; the
        // animation starts as soon as the view is built and is later paused or resumed through
        // setAnimationPlaying.
        effectDrawable = (AnimationDrawable) effectAnim.getBackground();
        effectDrawable.start();
        // Initial look comes from the stored switch, default off. The same three view changes are
        // repeated in turnOnMainSwitch and toggleMainSwitch, so keep all three in step: the grid
        // shows only when on, and the top-corner background is used while the grid sits below it.
        boolean bIsOn = PreferenceUtils.getBooleanRes(R.string.pref_key_splash_toggle_main, false);
        if (bIsOn) {
            toggleIv.setImageResource(R.drawable.splash_main_toggle_on);
            categoryGrid.setVisibility(VISIBLE);
            toggleLl.setBackgroundResource(R.drawable.bg_96a3bd_top_10dp_corner);
        } else {
            toggleIv.setImageResource(R.drawable.splash_main_toggle_off);
            categoryGrid.setVisibility(GONE);
            toggleLl.setBackgroundResource(R.drawable.bg_96a3bd_10dp_corner);
        }
        bindClickListeners();
    }

    /**
     * Loads the saved category list into the grid.
     */
    public void initAdapter() {
        // The default list is used when nothing has been saved yet.
        String categoryList = PreferenceUtils.getStringRes(R.string.pref_key_splash_cate_list,
                SplashCategory.DEFAULT_SPLASH_CATE);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the full generic type, so Gson builds
        // SplashCategory elements rather than generic maps.
        ArrayList<SplashCategory> categories = gson.fromJson(categoryList, new TypeToken<ArrayList<SplashCategory>>() {
        }.getType());
        // Later calls read this field: onCategoryChanged checks it for null, but
        // setSplashAllCateEnable uses it directly.
        adapter = new SplashCategoryAdapter(getContext(), categories);
        categoryGrid.setAdapter(adapter);
    }

    private void bindClickListeners() {
        advancedSettingTv.setOnClickListener(this);
        helpTv.setOnClickListener(this);
        toggleIv.setOnClickListener(this);
    }

    /**
     * Order: views first, then every category is switched on and saved, a preview flash runs, the
     * main flag is stored, and the service starts only if the shark-stop flag is set.
     */
    private void turnOnMainSwitch() {
        // change view
        toggleIv.setImageResource(R.drawable.splash_main_toggle_on);
        categoryGrid.setVisibility(VISIBLE);
        toggleLl.setBackgroundResource(R.drawable.bg_96a3bd_top_10dp_corner);
        // Turning the main switch on forces every category on, overwriting each one's own saved
        // choice.
        setSplashAllCateEnable(true);
        resetCategoryConfig();
        PreferenceUtils.putBooleanRes(R.string.pref_key_splash_toggle_main, true);
        // start SplashAdvanceSettingService when the shark-stop setting is on
        boolean actuallyStop = PreferenceUtils.getBooleanRes(R.string.pref_key_splash_shark_stop, false);
        // Turning off always calls stop, whatever this flag holds.
        if (actuallyStop)
            SplashAdvanceSettingService.start(getContext());
        StatisticsManager.logEventWithContent("SplashMainToggleEvent", "on");
    }

    /**
     * Builds a throwaway category with fixed values (splash 300, gap 600, count 3) only to trigger
     * one flash through SplashFlashManager; it is never saved.
     */
    public void resetCategoryConfig() {
        SplashCategory category = new SplashCategory();
        category.iSplashDuration = 300;
        category.iGapDuration = 600;
        category.iCount = 3;
        SplashFlashManager.getInstance(getContext()).startFlash(category);
    }

    // toggles the main switch if the permission has been granted
    public void checkPermissionAndToggle() {
        // With the permission granted this flips the stored state, so if the switch is already on,
        // this call turns it off.
        boolean hasPermission = FlashLightServiceUtil.hasPermission(getContext());
        if (hasPermission) {
            toggleMainSwitch();
        }
    }

    public void toggleMainSwitch() {
        // The branch follows the stored flag, not the current look of the views.
        boolean bIsOn = PreferenceUtils.getBooleanRes(R.string.pref_key_splash_toggle_main, false);
        if (bIsOn) {  // do turn off action
            // change view
            toggleIv.setImageResource(R.drawable.splash_main_toggle_off);
            categoryGrid.setVisibility(GONE);
            toggleLl.setBackgroundResource(R.drawable.bg_96a3bd_10dp_corner);
            setSplashAllCateEnable(false);
            PreferenceUtils.putBooleanRes(R.string.pref_key_splash_toggle_main, false);
            SplashAdvanceSettingService.stop(getContext());
            StatisticsManager.logEventWithContent("SplashMainToggleEvent", "off");
        } else {  // go turn on
            // ask for the permission first when it is missing
            if (!FlashLightServiceUtil.hasPermission(getContext())) {
                // The switch stays off here; nothing is turned on until a later toggle finds the
                // permission granted.
                ApplyPermissionActivity.launch(getContext(), 1);
            } else {  // reward ad or turn on now
                if (adReward != null) {
                    // The callback is set again on every request so the reward result comes back
                    // to this panel; turning on then waits for onRewardAdComplete.
                    adReward.setCallback(this);
                    adReward.requestReward(activity);
                } else {
                    turnOnMainSwitch();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advanced_setting: {
                SplashAdvancedSettingActivity.start(getContext());
                StatisticsManager.onEvent("SplashAdvancedSettingClick");
                break;
            }
            case R.id.splash_toggle_iv:
                // The sound plays on every tap, even when turning on is deferred to permission or
                // an ad.
                SoundPoolUtil.INSTANCE.play();
                toggleMainSwitch();
                break;
            case R.id.splash_main_help:
                BiWebViewActivity.start(getContext(), getContext().getString(R.string.str_setting_tutorial), "http://app.example/app/index.php?r=desktop/helpnew");
                break;
        }
    }

    @Override
    public void onRewardAdComplete(boolean success) {
        // A failed reward leaves the switch off and changes nothing.
        if (success) {
            // turn on immediately
            turnOnMainSwitch();
        }
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setAdReward(BiuAdReward adReward) {
        this.adReward = adReward;
    }

    // all cate set to bIsOn
    public void setSplashAllCateEnable(boolean bIsOn) {
        String categoryListJson = PreferenceUtils.getStringRes(R.string.pref_key_splash_cate_list,
                SplashCategory.DEFAULT_SPLASH_CATE);
        Gson gson = new Gson();
        ArrayList<SplashCategory> categories =  gson.fromJson(categoryListJson, new TypeToken<ArrayList<SplashCategory>>() {}.getType());
        // The list is read fresh from preferences, not from the adapter, and then replaces the
        // adapter's items before being saved back.
        for (SplashCategory category : categories) {
            category.bIsOn = bIsOn;
        }
        adapter.setItems(categories, true);
        PreferenceUtils.putStringRes(R.string.pref_key_splash_cate_list, gson.toJson(categories));
    }

    public void setAnimationPlaying(boolean isPlay) {
        if (effectDrawable != null) {
            if (isPlay) {
                effectDrawable.start();
            } else {
                effectDrawable.stop();
            }
        }
    }

    public void onCategoryChanged(SplashCategoryEvent event) {
        boolean bIsOn = PreferenceUtils.getBooleanRes(R.string.pref_key_splash_toggle_main, false);
        if (!bIsOn || adapter == null || event == null) return;
        List<SplashCategory> categoryList = adapter.getItems();
        // iCateId is used as a list position. Example: an event with iCateId 2 on a list of 5
        // replaces the item at index 2, while iCateId 5 or higher is ignored.
        if (categoryList.size() > event.category.iCateId) {
            categoryList.remove(event.category.iCateId);
            categoryList.add(event.category.iCateId, event.category);
            adapter.notifyDataSetChanged();
            // turn the main switch off when no category is on
            boolean allOff = true;
            for (SplashCategory category : categoryList) {
                if (category.bIsOn) {
                    allOff = false;
                    break;
                }
            }
            // toggleMainSwitch then takes its off branch, which also sets every stored category
            // off and stops the service.
            if (allOff && PreferenceUtils.getBooleanRes(R.string.pref_key_splash_toggle_main, false)) {
                toggleMainSwitch();
            }
        }
    }
}
