/*
 * Builds the header of the edge-flash settings screen: a master on/off checkbox and three mutually
 * exclusive loop-count choices (1, 2 or 3). Both controls are first filled from EdgeFlashSettings.
 * User changes are then written back to it, logged to StatisticsManager and, where relevant,
 * previewed through EdgeFlashManager. Turning the effect on needs a current material; without one
 * the checkbox is forced back off.
 */
package com.yy.bivideowallpaper.biz.edgeflash.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.edgeflash.EdgeFlashManager;
import com.yy.bivideowallpaper.biz.edgeflash.EdgeFlashSettings;
import com.yy.bivideowallpaper.biz.edgeflash.options.EdgeFlashOptions;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.view.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class EdgeFlashSettingHeaderLayout extends LinearLayout  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private ImageView loop1Tag, loop2Tag, loop3Tag;
    private CheckBox toggleCheckBox;

    public EdgeFlashSettingHeaderLayout(Context context) {
        super(context);
        inflate(context, R.layout.edge_flash_setting_header_layout, this);
        loop1Tag = findViewById(R.id.item_flash_loop1_sel_tag);
        loop2Tag = findViewById(R.id.item_flash_loop2_sel_tag);
        loop3Tag = findViewById(R.id.item_flash_loop3_sel_tag);
        toggleCheckBox = findViewById(R.id.edge_flash_toggle_cb);
        // The stored state is applied before the listener is attached, so this first setChecked
        // does not run onCheckedChanged and posts no event or statistic.
        toggleCheckBox.setChecked(EdgeFlashSettings.isEnabled());
        toggleCheckBox.setOnCheckedChangeListener(this);
        findViewById(R.id.item_flash_loop1).setOnClickListener(this);
        findViewById(R.id.item_flash_loop2).setOnClickListener(this);
        findViewById(R.id.item_flash_loop3).setOnClickListener(this);
        int loopCount = EdgeFlashSettings.getLoopCount();
        // Only 1, 2 and 3 map to a tag; any other stored count leaves all three tags unselected.
        switch (loopCount){
            case 1:
                loop1Tag.setSelected(true);
                break;
            case 2:
                loop2Tag.setSelected(true);
                break;
            case 3:
                loop3Tag.setSelected(true);
                break;
        }
    }

    /**
     * All three tags are cleared before the given one is selected, so exactly one stays selected;
     * callers pass the tag ImageView, not the clicked row. The preview starts here, and in onClick
     * this happens before the new count is stored.
     */
    private void setLoopCount(View v){
        loop1Tag.setSelected(false);
        loop2Tag.setSelected(false);
        loop3Tag.setSelected(false);
        v.setSelected(true);
        EdgeFlashManager.INSTANCE.justPreview();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without a selected material the toggle is reverted and a warning is shown; nothing is
        // posted, saved or logged on this path.
        if (EdgeFlashSettings.getCurrentMaterial() == null){
            //未选中任何边缘灯效时，需重置为 false
            toggleCheckBox.setChecked(false);
            ToastHelper.showWarningRes(R.string.str_ef_unselect_style_tips);
        }else {
            // The change is broadcast on the default EventBus and then persisted; a preview runs
            // only when switching on.
            EventBus.getDefault().post(new EdgeFlashOptions(isChecked));
            EdgeFlashSettings.setEnabled(isChecked);
            if(isChecked)  {
                EdgeFlashManager.INSTANCE.justPreview();
            }
            StatisticsManager.logEventWithContent("EdgeFlashMainToggle",
                    isChecked ? "on" : "off");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_flash_loop1:
                setLoopCount(loop1Tag);
                EdgeFlashSettings.setLoopCount(1);
                StatisticsManager.logEventWithContent("EdgeFlashLoopCount", "1");
                break;
            case R.id.item_flash_loop2:
                setLoopCount(loop2Tag);
                EdgeFlashSettings.setLoopCount(2);
                StatisticsManager.logEventWithContent("EdgeFlashLoopCount", "2");
                break;
            case R.id.item_flash_loop3:
                setLoopCount(loop3Tag);
                EdgeFlashSettings.setLoopCount(3);
                StatisticsManager.logEventWithContent("EdgeFlashLoopCount", "3");
                break;
        }
    }


}
