/*
 * Lists the app's background features with one check icon each, showing whether that feature's
 * needs are met and opening the matching permission screen when an icon is tapped. onCreate
 * inflates the layout and wires the click listener, and each onResume runs every
 * ServicePermissionCheckUtil check again so the icons reflect changes made on other screens. A
 * check's result shows only as its icon's selected state. The go-check text prints every check
 * result and opens the general permission check screen.
 */
package com.yy.bivideowallpaper.biz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.edgeflash.EdgeFlashSettings;
import com.yy.bivideowallpaper.biz.liquid.view.LiquidWallpaperHelper;
import com.yy.bivideowallpaper.biz.parallax.view.ParallaxWallpaperUtils;
import com.yy.bivideowallpaper.biz.pet.PetManager;
import com.yy.bivideowallpaper.biz.translucent.TranslucentShowHelper;
import com.yy.bivideowallpaper.comingshow.ComingShowUtil;
import com.yy.bivideowallpaper.setting.WallpaperPermissionActivity;
import com.yy.bivideowallpaper.splash.FlashLightServiceUtil;
import com.yy.bivideowallpaper.util.FloatWindowPermissionHelper;
import com.yy.bivideowallpaper.util.overlaypermission.OverlayPermissionUtil;

public class ServiceInvalidCheckActivity extends Activity implements View.OnClickListener{

    /**
     * Of the row layouts, only the lock-screen row is kept as a field; it is set unselected when
     * the listeners are bound.
     */
    private LinearLayout lockServiceLayout;

    private ImageView lockCheckIcon;

    private ImageView comingShowCheckIcon;

    private ImageView flashLightCheckIcon;

    private ImageView edgeCheckIcon;

    private ImageView parallaxCheckIcon;

    private ImageView transShowCheckIcon;

    private ImageView petCheckIcon;

    private ImageView liquidCheckIcon;

    private TextView goCheckText;

    /**
     * Called from onResume; passes null because updateServiceStates does not read its bundle.
     */
    public void refresh() {
        updateServiceStates(null);
    }

    /**
     * Needs initView to have run, since every field it touches is assigned there.
     */
    public void bindClickListeners(Bundle savedInstanceState) {

        lockCheckIcon.setOnClickListener(this);
        comingShowCheckIcon.setOnClickListener(this);
        flashLightCheckIcon.setOnClickListener(this);
        edgeCheckIcon.setOnClickListener(this);
        transShowCheckIcon.setOnClickListener(this);
        petCheckIcon.setOnClickListener(this);
        liquidCheckIcon.setOnClickListener(this);
        parallaxCheckIcon.setOnClickListener(this);
        goCheckText.setOnClickListener(this);
        lockServiceLayout.setSelected(false);
    }

    /**
     * Must run before bindClickListeners; the other row layouts are looked up as locals and not
     * kept. It always returns true.
     */
    public boolean initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_invalid_check);

        lockServiceLayout = findViewById(R.id.lock_service_layout);
        LinearLayout comingServiceLayout = findViewById(R.id.coming_show_service_layout);
        LinearLayout flashServiceLayout = findViewById(R.id.flash_service_layout);
        LinearLayout edgeServiceLayout = findViewById(R.id.edge_service_layout);
        LinearLayout transShowServiceLayout = findViewById(R.id.trans_show_service_layout);
        LinearLayout petServiceLayout = findViewById(R.id.pet_service_layout);
        LinearLayout parallaxServiceLayout = findViewById(R.id.parallax_service_layout);
        LinearLayout liquidServiceLayout = findViewById(R.id.liquid_service_layout);
        lockCheckIcon = findViewById(R.id.lock_service_check_iv);
        comingShowCheckIcon = findViewById(R.id.coming_show_service_check_iv);
        edgeCheckIcon = findViewById(R.id.edge_service_check_iv);
        transShowCheckIcon = findViewById(R.id.trans_show_service_check_iv);
        petCheckIcon = findViewById(R.id.pet_service_check_iv);
        liquidCheckIcon = findViewById(R.id.liquid_service_check_iv);
        flashLightCheckIcon = findViewById(R.id.flash_light_service_check_iv);
        parallaxCheckIcon = findViewById(R.id.parallax_service_check_iv);
        goCheckText = findViewById(R.id.go_check_tv);
        return true;
    }

    @Override
    public void onClick(View v) {
        // switchState holds the tapped feature's own on/off flag; it only feeds the log line at
        // the end and stays false for the go-check text or any other view.
        boolean switchState = false;
        // Each icon opens ServicePermissionCheckActivity with its own type number: 1 flash light,
        // 2 coming show, 3 lock screen, 4 edge flash, 5 translucent show, 6 pet, and 0 for the
        // go-check text.
        if(v == lockCheckIcon){
            switchState = FloatWindowPermissionHelper.isLockScreenSwitchOn();
            ServicePermissionCheckActivity.start(this, 3);
        }else if(v == comingShowCheckIcon){
            switchState = ComingShowUtil.isSwitchOn();
            ServicePermissionCheckActivity.start(this, 2);
        }else if(v == edgeCheckIcon){
            switchState = EdgeFlashSettings.isEnabled();
            ServicePermissionCheckActivity.start(this, 4);
        }else if(v == transShowCheckIcon){
            switchState = TranslucentShowHelper.isToggleMainOn();
            ServicePermissionCheckActivity.start(this, 5);
        }else if(v == petCheckIcon){
            switchState = PetManager.isPetToggleOn();
            ServicePermissionCheckActivity.start(this, 6);
        }else if(v == flashLightCheckIcon){
            switchState = FlashLightServiceUtil.isSwitchOn();
            ServicePermissionCheckActivity.start(this, 1);
        }else if(v == liquidCheckIcon){
            switchState = LiquidWallpaperHelper.isToggleOn();
            // Liquid and parallax have no type number: they open the wallpaper permission screen
            // where isPermissionRequestSupported is true, else the overlay permission request on
            // special ROMs, and otherwise nothing opens.
            if(ServicePermissionCheckUtil.isPermissionRequestSupported())
            {
                WallpaperPermissionActivity.start(this);
            }else if(ServicePermissionCheckUtil.checkOverlaySupported(this)){
                FloatWindowPermissionHelper.requestPermission(this);
            }
        }else if(v == parallaxCheckIcon){
            switchState = ParallaxWallpaperUtils.isParallaxEnabled();
            if(ServicePermissionCheckUtil.isPermissionRequestSupported())
            {
                WallpaperPermissionActivity.start(this);
            }else if(ServicePermissionCheckUtil.checkOverlaySupported(this)){
                FloatWindowPermissionHelper.requestPermission(this);
            }
        }else if(v == goCheckText){
            // Writes each check result to standard output before opening the check screen with
            // type 0.
            System.out.println("checkFlashLight:" + ServicePermissionCheckUtil.checkFlashLight(this));
            System.out.println("checkComingShow:" + ServicePermissionCheckUtil.checkComingShow(this));
            System.out.println("checkEdgeFlash:" + ServicePermissionCheckUtil.checkEdgeFlash(this));
            System.out.println("checkLiquid:" + ServicePermissionCheckUtil.checkLiquid(this));
            System.out.println("checkLockScreen:" + ServicePermissionCheckUtil.checkLockScreen(this));
            System.out.println("checkParallax3D:" + ServicePermissionCheckUtil.checkParallax3D(this));
            System.out.println("checkTransShow:" + ServicePermissionCheckUtil.checkTransShow(this));
            System.out.println("checkPet:" + ServicePermissionCheckUtil.checkPet(this));
            System.out.println("checkCanDrawOverlays:" + OverlayPermissionUtil.canDrawOverlaysReflect(this));
            ServicePermissionCheckActivity.start(this, 0);
        }
        System.out.println("switchState:" + switchState);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first because bindClickListeners uses the views it finds.
        initView(savedInstanceState);
        bindClickListeners(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking again on each resume updates the icons after the user comes back from a
        // permission or settings screen.
        refresh();
    }

    /**
     * Each block sets one icon's selected state to its check's result, which is the same as
     * setSelected(check) for all eight icons; the bundle is not read.
     */
    public void updateServiceStates(Bundle savedInstanceState) {
        if (ServicePermissionCheckUtil.checkComingShow(this)) {
            comingShowCheckIcon.setSelected(true);
        } else {
            comingShowCheckIcon.setSelected(false);
        }

        if (ServicePermissionCheckUtil.checkLockScreen(this)) {
            lockCheckIcon.setSelected(true);
        } else {
            lockCheckIcon.setSelected(false);
        }
        if (ServicePermissionCheckUtil.checkEdgeFlash(this)) {
            edgeCheckIcon.setSelected(true);
        } else {
            edgeCheckIcon.setSelected(false);
        }
        if (ServicePermissionCheckUtil.checkTransShow(this)) {
            transShowCheckIcon.setSelected(true);
        } else {
            transShowCheckIcon.setSelected(false);
        }
        if (ServicePermissionCheckUtil.checkPet(this)) {
            petCheckIcon.setSelected(true);
        } else {
            petCheckIcon.setSelected(false);
        }
        if(ServicePermissionCheckUtil.checkFlashLight(this)) {
            flashLightCheckIcon.setSelected(true);
        } else {
            flashLightCheckIcon.setSelected(false);
        }


        if(ServicePermissionCheckUtil.checkParallax3D(this)){
            parallaxCheckIcon.setSelected(true);
        }else{
            parallaxCheckIcon.setSelected(false);
        }

        if(ServicePermissionCheckUtil.checkLiquid(this)){
            liquidCheckIcon.setSelected(true);
        }else{
            liquidCheckIcon.setSelected(false);
        }

    }
}
