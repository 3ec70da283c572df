/*
 * Screen for tuning the date-time wallpaper: four seek bars, a number-format check box and two
 * color pickers write each change straight into DateTimePrefs, and a button applies the wallpaper
 * through WallpaperHelper. validateArguments inflates the layout and restores the seek bars and
 * check box from the stored values before attaching listeners, so later edits and resets flow
 * through onProgressChanged and onCheckedChanged. Seek bar progress is the stored float times 100,
 * and progress is divided by 100 on the way back. When the wallpaper request with code 5 returns,
 * the user is sent home if the date-time mode is active.
 */
package com.yy.bivideowallpaper.biz.datetime;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.datetime.helper.DateTimePrefs;
import com.yy.bivideowallpaper.biz.datetime.helper.WallpaperHelper;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.WallpaperUtils;

public class DateTimePreviewActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Each seek bar maps to one DateTimePrefs float key, and the listener methods tell the bars
     * apart by reference.
     */
    private SeekBar verticalSeekBar;
    private SeekBar horizontalSeekBar;
    private SeekBar scaleSeekBar;
    private SeekBar rotateSeekBar;
    private CheckBox numFormatCheckBox;

    /**
     * Click targets that onClick dispatches by reference; the return icon only finishes the
     * screen.
     */
    private TextView setWallpaperView;
    private TextView bgColorView;
    private TextView textColorView;
    private TextView defaultView;
    private ImageView returnView;

    /**
     * Launches this screen from the given activity with an explicit intent and no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, DateTimePreviewActivity.class);
        activity.startActivity(intent);
    }


    // Moves the title bar below the status bar.
    private void bindClickListeners() {
        // When the height is 0 or less, the title bar keeps the margin from the layout.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        if (statusBarHeight > 0) {
            View top = findViewById(R.id.title_bar);
            // The cast requires title_bar to sit directly in a RelativeLayout.
            RelativeLayout.LayoutParams paramsDecor = (RelativeLayout.LayoutParams) top.getLayoutParams();
            if (paramsDecor != null) {
                paramsDecor.topMargin = statusBarHeight;
                top.setLayoutParams(paramsDecor);
            }
        }

    }

    @Override
    public boolean validateArguments(Bundle args) {
        // Builds the whole screen here and always returns true; args is not read.
        setContentView(R.layout.activity_datetime_preview);
        initStatusBarDefault();
        bindClickListeners();
        verticalSeekBar = (SeekBar) findViewById(R.id.seek_ver);
        // Stored value times 100, truncated to int: the default 0.5 gives progress 50. setProgress
        // runs before the listener is attached, so restoring does not write back to prefs.
        verticalSeekBar.setProgress((int) (((float) DateTimePrefs.getValue("verticalPos", 0.5f)) * 100));
        verticalSeekBar.setOnSeekBarChangeListener(this);
        horizontalSeekBar = (SeekBar) findViewById(R.id.seek_hor);
        horizontalSeekBar.setProgress((int) (((float) DateTimePrefs.getValue("horizontalPos", 0.5f)) * 100));
        horizontalSeekBar.setOnSeekBarChangeListener(this);
        scaleSeekBar = (SeekBar) findViewById(R.id.seek_scale);
        // Scale defaults to 0.24, the same default resetDefaults writes.
        scaleSeekBar.setProgress((int) (((float) DateTimePrefs.getValue("scale", 0.24f)) * 100));
        scaleSeekBar.setOnSeekBarChangeListener(this);
        rotateSeekBar = (SeekBar) findViewById(R.id.seek_rotate);
        rotateSeekBar.setProgress((int) (((float) DateTimePrefs.getValue("rotate", 0f)) * 100));
        rotateSeekBar.setOnSeekBarChangeListener(this);
        numFormatCheckBox = (CheckBox) findViewById(R.id.checkbox);
        // The Boolean default makes DateTimePrefs use getBoolean; the cast unboxes the returned
        // Object.
        numFormatCheckBox.setChecked((boolean) DateTimePrefs.getValue("num_format", true));
        numFormatCheckBox.setOnCheckedChangeListener(this);
        setWallpaperView = (TextView) findViewById(R.id.set_wallpaper);
        setWallpaperView.setOnClickListener(this);
        bgColorView = (TextView) findViewById(R.id.set_bg_color);
        bgColorView.setOnClickListener(this);
        textColorView = (TextView) findViewById(R.id.set_text_color);
        textColorView.setOnClickListener(this);
        defaultView = (TextView) findViewById(R.id.set_default);
        defaultView.setOnClickListener(this);
        returnView = (ImageView) findViewById(R.id.return_iv);
        returnView.setOnClickListener(this);

        return true;
    }

    @Override
    protected void initStatusBarDefault() {
        // The ImmersionBar is built once per activity and reused; later calls only run init again.
        if (statusBarManager == null) {
            statusBarManager = ImmersionBar.with(this);
            statusBarManager.statusBarView(R.id.top_view).flymeOSStatusBarFontColor(R.color.colorPrimaryWhite).init();
        } else {
            statusBarManager.init();
        }

    }


    /**
     * Opens a color picker seeded with the stored background color, black by default. A live
     * selection is only printed, cancel does nothing, and only the positive button stores the
     * choice.
     */
    public void changeBgColor(View view) {
        ColorPickerDialogBuilder.with(this)
                .setTitle("颜色选择")
                .initialColor((Integer) DateTimePrefs.getValue("bg_color", Color.BLACK))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .lightnessSliderOnly()
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        System.out.println("onColorSelected: 0x" + Integer.toHexString(selectedColor));
                    }
                }).setPositiveButton("确定", new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                // selectedColor boxes to Integer, so DateTimePrefs writes it with putInt, matching
                // the Integer default used when reading.
                DateTimePrefs.putValue("bg_color", selectedColor);
            }
        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .build().show();
    }

    /**
     * Same flow as changeBgColor, for text_color with white as the default.
     */
    public void changeTextColor(View view) {
        ColorPickerDialogBuilder.with(this)
                .setTitle("颜色选择")
                .initialColor((Integer) DateTimePrefs.getValue("text_color", Color.WHITE))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .lightnessSliderOnly()
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        System.out.println("onColorSelected: 0x" + Integer.toHexString(selectedColor));
                    }
                }).setPositiveButton("确定", new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                DateTimePrefs.putValue("text_color", selectedColor);
            }
        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5 is the request code WallpaperHelper.applyWallpaper passes to applyWallpaperQuiet. OK
        // and cancelled both count, but the home screen opens only if mode five (date-time) is active
        // afterwards.
        if(requestCode == 5 && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) && WallpaperUtils.isModeFiveActive(this)) {
            WallpaperHelper.goHome(DateTimePreviewActivity.this);
        }
    }

    @Override
    protected int getTitleBarLayoutId() {
        return -1;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Boolean.valueOf gives a Boolean, so putValue takes its putBoolean branch.
        DateTimePrefs.putValue("num_format", Boolean.valueOf(b));
    }

    @Override
    public void onClick(View view) {
        // Every action except return is followed by its statistics event.
        if (view == setWallpaperView) {
            setWallPaper(view);
            StatisticsManager.onEvent("DateTimePreviewSetWallpaperClick");
        } else if (view == bgColorView) {
            changeBgColor(view);
            StatisticsManager.onEvent("DateTimeChangeBgColor");
        } else if (view == textColorView) {
            changeTextColor(view);
            StatisticsManager.onEvent("DateTimeChangeColor");
        } else if (view == defaultView) {
            resetDefaults(view);
            StatisticsManager.onEvent("DateTimeDefSettingClick");
        }else if (view == returnView) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if(seekBar == verticalSeekBar){
            // Inverse of the restore mapping: progress 50 stores 0.5f. The 1.f factor forces float
            // division; i / 100 alone would be integer division and give 0 for 50.
            DateTimePrefs.putValue("verticalPos", 1.f* i /100 );
        }else if(seekBar == horizontalSeekBar){
            DateTimePrefs.putValue("horizontalPos", 1.f* i /100);
        }else if(seekBar == rotateSeekBar){
            DateTimePrefs.putValue("rotate", 1.f * i / 100);
        }else if(seekBar == scaleSeekBar){
            DateTimePrefs.putValue("scale", 1.f * i / 100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        DebugLog.logObject("onStartTrackingTouch");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        DebugLog.logObject("onStopTrackingTouch");
        // One statistics event per finished drag, chosen by the bar that moved; no prefs are
        // written here.
        if(seekBar == verticalSeekBar){
            StatisticsManager.onEvent("DateTimeChangeVPos");
        }else if(seekBar == horizontalSeekBar){
            StatisticsManager.onEvent("DateTimeChangeHPos");
        }else if(seekBar == scaleSeekBar){
            StatisticsManager.onEvent("DateTimeChangeBgColor");
        }else if(seekBar == rotateSeekBar){
            StatisticsManager.onEvent("DateTimeChangeBgColor");
        }
    }

    public void setWallPaper(View view) {
        // WallpaperHelper.applyWallpaper either starts the apply with request code 5 or posts a
        // VisibleEvent and sends the user home.
        WallpaperHelper.applyWallpaper(this);
    }

    @Override
    public void onDataReady(Bundle arguments) {
        super.onDataReady(arguments);
    }
    private void resetDefaults(View view) {
        // Writes the defaults first and then reads them back into the controls. The listeners are
        // attached by now, so each control whose value changes fires onProgressChanged or
        // onCheckedChanged and stores the same value again. The two colors have no control here
        // and are only written.
        DateTimePrefs.putValue("text_color", Color.WHITE);
        DateTimePrefs.putValue("bg_color", Color.BLACK);
        DateTimePrefs.putValue("verticalPos", 0.5f);
        DateTimePrefs.putValue("horizontalPos", 0.5f);
        DateTimePrefs.putValue("rotate", 0.0f);
        DateTimePrefs.putValue("scale", 0.24f);
        DateTimePrefs.putValue("num_format", true);
        numFormatCheckBox.setChecked((boolean) DateTimePrefs.getValue("num_format", true));
        verticalSeekBar.setProgress((int) (((float) DateTimePrefs.getValue("verticalPos", 0.5f)) * 100));
        horizontalSeekBar.setProgress((int) (((float) DateTimePrefs.getValue("horizontalPos", 0.5f)) * 100));
        scaleSeekBar.setProgress((int) (((float) DateTimePrefs.getValue("scale", 0.24f)) * 100));
        rotateSeekBar.setProgress((int) (((float) DateTimePrefs.getValue("rotate",0.0f)) * 100));
    }

}
