/*
 * Setting screen for one pet material, with its preview, a download progress bar, an opacity seek
 * bar and a show-only-desktop switch. validateArguments binds the views, initData fills them from
 * the intent extra and from preferences, and onDataReady attaches the listeners. The lifecycle
 * callbacks keep PetManager's resumed flag current for isPetSettingOnTop.
 */
package com.yy.bivideowallpaper.biz.pet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.pet.bean.PetMaterial;
import com.yy.bivideowallpaper.biz.pet.view.PetDownloadProgressBar;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;

public class PetSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private CheckBox showOnlyDesktopSwitch;
    private PetDownloadProgressBar progressBar;

    private PetMaterial material;

    private SimpleDraweeView previewImage;

    private TextView alphaTipText;
    private SeekBar alphaSeekBar;

    @Override
    public boolean validateArguments(Bundle bundle) {
        setContentView(R.layout.pet_setting_activity);
        applyStatusBar(true, true);
        progressBar = findViewById(R.id.pet_download_progressbar);
        previewImage = findViewById(R.id.preview_img);
        alphaTipText = findViewById(R.id.pet_alpha_sb_tip_tv);
        alphaSeekBar = (SeekBar) findViewAs(R.id.pet_alpha_sb);
        showOnlyDesktopSwitch = (CheckBox) findViewAs(R.id.pet_show_only_desktop_switch);
        return true;
    }

    @Override
    public void initData(Bundle bundle) {
        Intent it = getIntent();
        if (it != null) {
            // The material arrives as a Serializable extra under "ext_pet_material" from start().
            // When it is absent, the title, preview and progress bar stay unset, but alpha and the
            // switch still load.
            material = (PetMaterial) it.getSerializableExtra("ext_pet_material");
            if (material != null) {
                setTitleText(material.name);
                FrescoImageLoader.loadImage(previewImage, material.animCover);
                progressBar.setActivity(this);
                progressBar.setData(material);
            }
        }

        float alpha = PetManager.getSavedAlpha();
        // Progress is alpha expressed in percent, so a saved 0.75 becomes 75.
        alphaSeekBar.setProgress((int) (alpha * 100));
        updateAlphaView(alpha);

        showOnlyDesktopSwitch.setChecked(PetManager.isShowOnlyDesktop());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == showOnlyDesktopSwitch) {
            showOnlyDesktopSwitch.setChecked(isChecked);
            // PetManager sends the matching service action and persists the choice.
            PetManager.setShowOnlyDesktop(this, isChecked);
            if (null != material)
                StatisticsManager.logEventWithProperty("PetShowOnlyDesktop", isChecked ? "on" : "off", material.name);
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared on pause and destroy and set on resume, so it is true only while
        // this screen is in the foreground.
        PetManager.setResumed(false);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        PetManager.setResumed(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        PetManager.setResumed(true);
        super.onResume();
    }

    public static void start(Context context, PetMaterial pm) {
        if (context != null) {
            Intent it = new Intent(context, PetSettingActivity.class);
            it.putExtra("ext_pet_material", pm);
            context.startActivity(it);
        }
    }

    @Override
    public void onDataReady(Bundle bundle) {
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Progress at touch start, compared at touch end so that no save happens when a drag
            // ends where it began.
            private int lastProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Live drags only move the label; nothing is saved until the touch ends.
                updateAlphaView(seekBar.getProgress() / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int p = seekBar.getProgress();
                if (p != lastProgress) {
                    float alpha = p / 100.0f;
                    // Saves the alpha and notifies a running service. For example, progress 40
                    // gives alpha 0.4.
                    PetManager.setAlphaAndNotify(PetSettingActivity.this, alpha);
                    updateAlphaView(alpha);
                    if (null != material)
                        StatisticsManager.logEventWithProperty("PetAlphaChange", String.valueOf(p), material.name);
                }
            }
        });
        showOnlyDesktopSwitch.setOnCheckedChangeListener(this);
    }

    private void updateAlphaView(float ratio) {
        // The offset is ratio × (screen width − 10dp − 4×10dp). On a 1080px screen where 10dp is
        // 30px, that is 1080 − 30 − 120 = 930, so ratio 0.5 places the label 465px in.
        int barLen = (int) (ratio * (DensityUtil.getScreenWidth() - DensityUtil.dip2px(10.0f) - DensityUtil.dip2px(10.0f) * 4));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) alphaTipText.getLayoutParams();
        params.leftMargin = barLen;
        alphaTipText.setLayoutParams(params);
        // The label shows whole percent, truncated, so 0.456 shows 45%.
        alphaTipText.setText((int) (ratio * 100) + "%");
    }

}
