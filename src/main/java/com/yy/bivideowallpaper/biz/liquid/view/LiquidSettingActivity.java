/*
 * Settings screen for the liquid wallpaper's particle color, background color and background
 * image. Each choice is written to LiquidSettings and announced on EventBus as EBChangeColor or
 * EBChangeBg, so open previews and running wallpaper engines update. bindClickListeners then
 * redraws the three preview icons. Background color and image exclude each other: picking one
 * clears the fields of the other. validateArguments inflates the layout and finds the views,
 * onDataReady attaches the click listener, and initData draws the icons once.
 */
package com.yy.bivideowallpaper.biz.liquid.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralavo.imageselector.ResourceSelectorAPI;
import com.dralavo.imageselector.filter.DisplayFilter;
import com.dralavo.imageselector.filter.FileTypeDisplayFilter;
import com.dralavo.imageselector.loader.LocalResource;
import com.dralavo.liquidfun.liquidfunpaint.event.EBChangeBg;
import com.dralavo.liquidfun.liquidfunpaint.event.EBChangeColor;
import com.dralavo.liquidfun.wallpaper.LiquidSettings;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.imageselector.FrescoImageSelectorLoader;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import yuku.ambilwarna.AmbilWarnaDialog;

public class LiquidSettingActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Each setting has a label and an icon; onClick treats both as the same button.
     */
    private TextView colorLabel;
    private TextView bgColorLabel;
    private TextView bgImageLabel;

    private ImageView colorIcon;
    private ImageView bgImageIcon;
    private ImageView bgColorIcon;

    /**
     * Clears the color fields with -1, the value initTitleBar reads as no saved color, so the next
     * color dialog opens at the default paper color. Settings are written before the event is
     * posted so subscribers see the new path.
     */
    private void setBackgroundImage(String path) {
        LiquidSettings.getInstance().setBackgroundName(path);
        LiquidSettings.getInstance().setPaperColor(-1);
        LiquidSettings.getInstance().setPaperPath(path);
        LiquidSettings.getInstance().setSavedPaperColor(-1);
        EventBus.getDefault().post(new EBChangeBg());
        bindClickListeners();
    }

    // Shows the color picker for the background color.
    private void initTitleBar() {
        final LiquidSettings settings = LiquidSettings.getInstance();
        int currentColor = settings.getSavedPaperColor();
        // -1 marks no saved color, as written by setBackgroundImage; the dialog then starts at
        // defaultPaperColor.
        if(currentColor == -1){
            currentColor = LiquidSettings.defaultPaperColor;
        }
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,
                currentColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Mirror of setBackgroundImage: clears the name and path with null and
                        // stores the chosen color as both current and saved paper color.
                        LiquidSettings.getInstance().setBackgroundName(null);
                        LiquidSettings.getInstance().setPaperColor(color);
                        LiquidSettings.getInstance().setPaperPath(null);
                        LiquidSettings.getInstance().setSavedPaperColor(color);
                        EventBus.getDefault().post(new EBChangeBg());
                        // Redraws the icons from the settings just written.
                        bindClickListeners();
                    }
                });
        dialog.show();

        // Styling runs after show because the dialog's window and buttons exist only then; null
        // checks skip absent views, and the catch keeps a styling failure from reaching the
        // picker, which is already shown.
        try {
            FrameLayout frameLayout = (FrameLayout) dialog.getDialog()
                    .getWindow().getDecorView().
                            findViewById(android.R.id.content);

            if(frameLayout != null){
                frameLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
            }

            Button okBtn = dialog.getDialog()
                    .getWindow()
                    .getDecorView()
                    .findViewById(android.R.id.button1);

            if(okBtn != null){
                okBtn.setTextColor(Color.parseColor("#ffca2b"));
            }

            Button cancelBtn = dialog.getDialog()
                    .getWindow()
                    .getDecorView()
                    .findViewById(android.R.id.button2);

            if(cancelBtn != null){
                cancelBtn.setTextColor(Color.parseColor("#999999"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens at the current particle color; unlike the background dialog it has no -1 fallback.
     */
    private void pickColor() {
        final LiquidSettings settings = LiquidSettings.getInstance();
        int currentColor = settings.getParticleColor();

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,
                currentColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Writes both current and saved particle color, then posts the color
                        // inside the event, so subscribers convert it to ABGR without reading
                        // settings.
                        LiquidSettings.getInstance().setParticleColor(color);
                        LiquidSettings.getInstance().setSavedParticleColor(color);
                        EventBus.getDefault().post(new EBChangeColor(color));

                        bindClickListeners();
                    }
                });
        dialog.show();


        // Same styling as the background color dialog, with the same guards.
        try {
            FrameLayout frameLayout = (FrameLayout) dialog.getDialog()
                    .getWindow().getDecorView().
                            findViewById(android.R.id.content);

            if(frameLayout != null){
                frameLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
            }

            Button okBtn = dialog.getDialog()
                    .getWindow()
                    .getDecorView()
                    .findViewById(android.R.id.button1);

            if(okBtn != null){
                okBtn.setTextColor(Color.parseColor("#ffca2b"));
            }

            Button cancelBtn = dialog.getDialog()
                    .getWindow()
                    .getDecorView()
                    .findViewById(android.R.id.button2);

            if(cancelBtn != null){
                cancelBtn.setTextColor(Color.parseColor("#999999"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pickBgImage() {
        DisplayFilter  displayFilter = new FileTypeDisplayFilter(2,
                "gif");
        // One image, no camera, cropped to 9:16; request code 10000 is what onActivityResult
        // matches.
        ResourceSelectorAPI.newBuilder(this)
                .imageLoader(FrescoImageSelectorLoader.class)
                .maxCount(1)
                .showCamera(false)
                .cropAspect(9, 16)
                .displayFilters(new DisplayFilter[]{displayFilter})
                .requestCode(10000)
                .start();
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        // Views found in validateArguments are used here without null checks.
        colorLabel.setOnClickListener(this);
        colorIcon.setOnClickListener(this);
        bgColorLabel.setOnClickListener(this);
        bgImageLabel.setOnClickListener(this);
        bgColorIcon.setOnClickListener(this);
        bgImageIcon.setOnClickListener(this);
    }

    @Override
    public boolean validateArguments(Bundle arguments) {
        // Fields assigned here are dereferenced without null checks by onDataReady and
        // bindClickListeners.
        setContentView(R.layout.activity_liquid_setting);
        applyStatusBar(true, true);
        setTitle(R.string.setting);

        colorLabel = findViewById(R.id.set_liquid_color_tv);
        bgColorLabel = findViewById(R.id.set_liquid_bg_color_tv);
        bgImageLabel = findViewById(R.id.set_liquid_bg_img_tv);
        colorIcon = findViewById(R.id.set_liquid_color_iv);
        bgColorIcon = findViewById(R.id.set_liquid_bg_color_iv);
        bgImageIcon = findViewById(R.id.set_liquid_bg_img_iv);
        return true;
    }

    // Refreshes the preview icons from the current settings.
    public void bindClickListeners() {
        // System values are read once up front and used only when no custom value exists.
        final int systemColor = LiquidSettings.getInstance().getSystemParticleColor();
        final int systemBgColor = LiquidSettings.getInstance().getSystemPaperColor();
        final String systemBgPath = LiquidSettings.getInstance().getSystemPaperPath();
        // A custom value wins over the system value; with neither, the particle icon keeps its
        // current background, while the two background icons fall back to the add placeholder.
        if (LiquidSettings.getInstance().hasCustomParticleColor()) {
            int currentPColor = LiquidSettings.getInstance().getParticleColor();
            colorIcon.setBackgroundColor(currentPColor);
        } else {
            if (LiquidSettings.getInstance().hasSystemParticleColor()) {
                colorIcon.setBackgroundColor(systemColor);
            }
        }


        if (LiquidSettings.getInstance().hasCustomPaperColor()) {
            // Reads the saved paper color, the field both background setters keep in step with the
            // current one.
            int bgPColor = LiquidSettings.getInstance().getSavedPaperColor();
            bgColorIcon.setBackgroundColor(bgPColor);
        } else {
            if (LiquidSettings.getInstance().hasSystemPaperColor()) {
                bgColorIcon.setBackgroundColor(systemBgColor);
            } else {
                bgColorIcon.setBackgroundResource(R.drawable.ic_add_black_48dp);
            }
        }


        if (LiquidSettings.getInstance().hasCustomPaperPath()) {
            String bgPath = LiquidSettings.getInstance().getPaperPath();
            // BitmapDrawable decodes the file at the stored path; setBackgroundImage only stores
            // paths that existed when picked.
            BitmapDrawable backgroundDrawable = new BitmapDrawable(bgPath);
            bgImageIcon.setBackground(backgroundDrawable);
        } else {
            if (LiquidSettings.getInstance().hasSystemPaperPath()) {
                BitmapDrawable backgroundDrawable = new BitmapDrawable(systemBgPath);
                bgImageIcon.setBackground(backgroundDrawable);
            } else {
                bgImageIcon.setBackgroundResource(R.drawable.ic_add_black_48dp);
            }

        }
    }

    @Override
    public void initData(Bundle arguments) {
        // Draws the icons from stored settings when the screen opens.
        bindClickListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The intent is null when the picker returns no data; an empty result list is ignored
        // without a message.
        if (requestCode == 10000 && intent != null) {
            ArrayList<LocalResource> list = ResourceSelectorAPI.getResult(resultCode, intent);
            if (list != null && list.size() > 0) {
                LocalResource resource = list.get(0);
                final String url = resource.path;
                // A path counts only if it is non-empty and the file exists now; otherwise a toast
                // says the image does not exist and settings stay unchanged.
                if (!TextUtils.isEmpty(url) && new File(url).exists()) {
                    setBackgroundImage(url);
                } else {
                    Toast.makeText(LiquidSettingActivity.this, "图片不存在", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch opens its picker and logs a statistics event; clicks on other views do
        // nothing.
        if(v == colorLabel || v == colorIcon) {
            pickColor();
            StatisticsManager.onEvent("LiquidChangeColor");
        } else if(v == bgImageIcon || v == bgImageLabel) {
            pickBgImage();
            StatisticsManager.onEvent("LiquidChangeBgImg");
        } else if( v == bgColorIcon || v == bgColorLabel){
            initTitleBar();
            StatisticsManager.onEvent("LiquidChangeBgColor");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public static void start(Context context) {
        // Explicit intent with no extras.
        Intent intent = new Intent();
        intent.setClass(context, LiquidSettingActivity.class);
        context.startActivity(intent);
    }
}
