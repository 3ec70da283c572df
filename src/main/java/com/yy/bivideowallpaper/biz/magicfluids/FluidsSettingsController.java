/*
 * Drives the fluids settings screen by binding a quality spinner and a preset grid to views of the
 * settings activity and writing each choice into a shared Settings object. On request it copies
 * that object into the live-wallpaper settings. initialize must run before the other view and
 * settings methods, since they read the activity, native interface and settings it stores. Preset
 * choices come from the grid or the small listener classes into onPresetClicked, which gates
 * locked presets behind dialogs and sends free ones to loadPreset. Preset and quality changes both
 * end with the activity's onSettingsChanged, and a loaded preset also flags a reload in
 * live-preview mode.
 */
package com.yy.bivideowallpaper.biz.magicfluids;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.magicfluids.ColorPalette;
import com.magicfluids.ISettingsActivity;
import com.magicfluids.MainActivity;
import com.magicfluids.NativeInterface;
import com.magicfluids.Preset;
import com.magicfluids.QualitySetting;
import com.magicfluids.RunManager;
import com.magicfluids.Settings;
import com.magicfluids.SettingsStorage;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FluidsSettingsController {
    /**
     * Settings being edited: the spinner, built-in presets and user-preset loads all write into
     * this object, and applyToLiveWallpaper copies from it.
     */
    Settings settings;
    ISettingsActivity settingsActivity;
    NativeInterface nativeInterface;
    /**
     * Shown by ShowDialogClickListener; nothing in this class assigns it, so it must be non-null
     * before that listener fires.
     */
    AlertDialog.Builder liveWallpaperDialog;
    /**
     * Set from initialize's flag; when true, unlockable presets only point the user to
     * MainActivity instead of offering an ad, and loaded presets raise ReloadRequired.
     */
    boolean livePreview;

    /**
     * Index of the locked preset whose ad button was last tapped; only that button writes it.
     */
    private int pendingPresetIndex;

    private Spinner qualitySpinner;

    /**
     * Parallel arrays of ten user-preset slots: slot i of each belongs to user preset i, and the
     * load and save listeners find i by identity with indexOfObject.
     */
    Button[] loadButtons = new Button[10];
    Button[] saveButtons = new Button[10];
    TextView[] presetNameViews = new TextView[10];

    /**
     * Optional; receives "closeSettingView" after a confirmed grid preset load, and null means no
     * callback.
     */
    private ControllerListener listener;

    /**
     * Order matters: ColorPalette.init runs first, and the spinner is built before updateQualityUI
     * so its selection is applied rather than skipped by the null check.
     */
    public void initialize(ISettingsActivity activity, NativeInterface ni, Settings s, boolean flag) {
        ColorPalette.init();

        settingsActivity = activity;
        nativeInterface = ni;
        settings = s;

        livePreview = flag;

        setupQualitySpinner(activity);

        updateQualityUI();

        setupPresetGrid();
    }

    /**
     * Can be called before the spinner exists, because a null spinner is skipped, but settings
     * must already be assigned.
     */
    public void updateQualityUI() {
        if (qualitySpinner != null) {
            qualitySpinner.setSelection(FluidsQualityLevels.indexOfLevel(settings.QualityBaseValue));
        }

        checkGpuAvailability();
    }

    private void setupQualitySpinner(ISettingsActivity activity) {
        qualitySpinner = (Spinner) activity.findViewById(R.id.quality_setting_sp);

        ArrayAdapter<CharSequence> arrayadapter = new ArrayAdapter<CharSequence>(activity, 17367048);
        // Adapter positions follow FluidsQualityLevels.levels order, so a position maps straight
        // back to its level.
        for (int i = 0; i < FluidsQualityLevels.levels.size(); i++)
            arrayadapter.add(FluidsQualityLevels.levels.get(i).Name);
        arrayadapter.setDropDownViewResource(R.layout.fluids_spinner_dropdown_item);
        qualitySpinner.setAdapter(arrayadapter);
        qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterview, View view, int pos, long id) {
                ArrayList<QualitySetting> levels = FluidsQualityLevels.levels;
                // For an ArrayAdapter the item id equals the position, so id indexes levels
                // directly; picking the third entry gives id 2 and levels.get(2).BaseValue.
                int levelIndex = (int) id;
                int baseValue = levels.get(levelIndex).BaseValue;

                // The base value is stored before notifying the activity so that onSettingsChanged
                // sees the new quality.
                settings.QualityBaseValue = baseValue;
                settingsActivity.onSettingsChanged();

                java.util.HashMap<String,String> hashMap = new java.util.HashMap<>();

                // The event payload maps the level's name to its base value as text.
                hashMap.put(FluidsQualityLevels.levels.get(levelIndex).Name, String.valueOf(baseValue));
                StatisticsManager.logEventWithMap("FluidsGPUSelectedItemClick", hashMap);

            }

            public void onNothingSelected(AdapterView<?> adapterview) {
            }
        });

    }

    public void checkGpuAvailability() {
        boolean flag;
        if (settings.GPUAnimAvailable) {
            flag = true;
        } else {
            flag = false;
        }
    }

    /**
     * Apply and Cancel always appear; the extra positive button is added only when no live
     * wallpaper is set or its package differs from the activity's.
     */
    public void showApplyDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(settingsActivity);
        DialogInterface.OnClickListener listener;
        String text;
        dialog.setTitle("Apply settings to live wallpaper?");

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(settingsActivity);

        WallpaperInfo wi = wallpaperManager.getWallpaperInfo();

        // getWallpaperInfo returns null for a static wallpaper, which takes the not-ours branch.
        if (wi != null && wi.getPackageName().equals(settingsActivity.getPackageName())) {
            text = "Are you sure you want to use current settings as the live wallpaper settings? The previous configuration will be overwritten.";
        } else {
            text = "Are you sure you want to use current settings as the live wallpaper settings? The previous configuration will be overwritten.\n\nNOTE: Magic Fluids is NOT currently set as your live wallpaper!";
            listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Settings are copied and saved before setLiveWallpaper runs.
                    applyToLiveWallpaper();
                    settingsActivity.setLiveWallpaper();
                    dialog.dismiss();
                }
            };
            dialog.setPositiveButton("Apply and set as live wallpaper", listener);
        }

        dialog.setMessage(text);
        dialog.setNeutralButton("Apply", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialoginterface, int i) {
                applyToLiveWallpaper();
                dialoginterface.dismiss();
            }

        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * Copies the edited settings into the shared Settings.LWPCurrent, persists them under
     * "LWPSettings", then raises both reload flags on it.
     */
    public void applyToLiveWallpaper() {
        // The local name shadows the field: this.settings is the source and the local is the
        // target.
        Settings settings = Settings.LWPCurrent;
        settings.setEverythingFrom(this.settings);
        SettingsStorage.saveSessionSettings(settingsActivity, settings, "LWPSettings");
        settings.ReloadRequired = true;
        settings.ReloadRequiredPreview = true;
        // A settings-screen run is recorded only when no live-wallpaper run has been counted yet.
        if (RunManager.getNumLwpRuns(settingsActivity) == 0) {
            RunManager.newLWPSettingsScreenRun(settingsActivity);
        }
    }

    public void setControllerListener(ControllerListener controllerListener) {
        listener = controllerListener;
    }

    /**
     * index must be a valid Preset.List position; the edited settings are overwritten from the
     * built-in preset, then the spinner is refreshed, the activity is notified and the native
     * screen is cleared when an interface is attached.
     */
    public void loadPreset(int index) {
        this.settings.setFromInternalPreset(Preset.List.get(index).Set);
        updateQualityUI();
        settingsActivity.onSettingsChanged();
        if (nativeInterface != null) {
            nativeInterface.clearScreen();
        }
        // Only live preview raises ReloadRequired; otherwise the flag is left as it was.
        if (livePreview) {
            this.settings.ReloadRequired = true;
        }

    }

    /**
     * flag selects whether a free preset asks for confirmation first: true from the grid and
     * fixed-index listeners, false from PresetSelectListener. Non-free presets never load here:
     * UNLOCKABLE ones get a dialog and any other status gets a toast.
     */
    public void onPresetClicked(final int index, final boolean flag) {
        Preset.Status status = Preset.List.get(index).Stat;
        DialogInterface.OnClickListener listener;
        if (status != Preset.Status.FREE) {
            if (status == Preset.Status.UNLOCKABLE) {
                // In live preview the only action offered is opening MainActivity with the
                // openSettings extra set to true.
                if (livePreview) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(settingsActivity);
                    builder1.setTitle("This preset is locked");
                    builder1.setMessage("You can watch a video ad to unlock this preset, but you need to do it in the Magic Fluids app (not in the live wallpaper).\n\nTap the button below to open the app and unlock the preset. You can then use the preset in the live wallpaper by choosing \"Apply settings to live wallpaper\".");
                    listener = new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialoginterface, int i) {
                            dialoginterface.dismiss();
                            Intent intent = new Intent(settingsActivity, MainActivity.class);
                            intent.putExtra("openSettings", true);
                            settingsActivity.startActivity(intent);
                        }

                    };
                    builder1.setPositiveButton("Open the app", listener);
                    listener = new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialoginterface, int i) {
                            dialoginterface.dismiss();
                        }

                    };
                    builder1.setNegativeButton("Cancel", listener);
                    builder1.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity);
                    builder.setTitle("This preset is locked: " + Preset.List.get(index).Name);
                    builder.setMessage("You can unlock it for a ONE-TIME use by watching a video ad, or you can buy the full version and have everything unlocked, once and for all.\n\nNOTE: Video ads may not work on some devices.");
                    listener = new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialoginterface, int i) {
                            // Only remembers the index; nothing in this dialog loads the preset.
                            pendingPresetIndex = index;
                            dialoginterface.dismiss();
                        }

                    };
                    builder.setNeutralButton("Watch video ad", listener);
                    listener = new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialoginterface, int i) {
                            // Opens the store listing through a VIEW intent.
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("market://details?id=com.magicfluids"));
                            settingsActivity.startActivity(intent);
                            dialoginterface.dismiss();
                        }

                    };
                    builder.setPositiveButton("See full version", listener);
                    listener = new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialoginterface, int i) {
                            dialoginterface.dismiss();
                        }

                    };
                    builder.setNegativeButton("Cancel", listener);
                    builder.show();
                }
            } else {
                // Statuses other than FREE and UNLOCKABLE end here.
                Toast.makeText(settingsActivity, "This preset is available in full version", Toast.LENGTH_LONG).show();
            }
        } else if(flag) {
            String presetName = Preset.List.get(index).Name;
            // desc is null when the name has no description entry, and string concatenation then
            // shows "null" in the message.
            String desc = FluidsInfoTables.getDescriptions().get(presetName);

            AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity);
            builder.setTitle("加载特效?");
            String message = "确认重新载入魔屏特效 " + desc + "?";
            builder.setMessage(message);
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialoginterface, int i) {
                    dialoginterface.dismiss();
                    // Loads before notifying the listener, so the settings are already applied
                    // when the view is told to close.
                    loadPreset(index);
                    if(FluidsSettingsController.this.listener != null){
                        FluidsSettingsController.this.listener.invoke("closeSettingView");
                    }
                }

            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialoginterface, int i) {
                    dialoginterface.dismiss();
                }

            });
            builder.show();
        }else{
            // Path without confirmation, used when flag is false.
            loadPreset(index);
        }
    }

    /**
     * Returns without binding the grid when the preset list or description map is null. Otherwise
     * each row shows the preset's description, not its name, plus its icon, in Preset.List order,
     * so a grid position is also a preset index.
     */
    private void setupPresetGrid() {
        ArrayList<Preset> presetList = Preset.List;
        Map<String, String> map = FluidsInfoTables.getDescriptions();
        if (presetList == null || map == null) {
            return;
        }
        final String[] from = {"name", "icon"};
        final int[] to = {R.id.name, R.id.icon};
        int[] icons = new int[Preset.List.size()];
        for (int i = 0; i < Preset.List.size(); i++) {
            final String name = Preset.List.get(i).Name;
            // The looked-up id is unboxed into an int, so every preset name needs an entry in the
            // drawable map.
            icons[i] = FluidsInfoTables.getDrawableIds().get(name);
        }
        final ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < Preset.List.size(); i++) {
            final HashMap<String, Object> row = new HashMap<String, Object>();
            final String presetName = Preset.List.get(i).Name;
            row.put("name", map.get(presetName));
            row.put("icon", icons[i]);
            list.add(row);
        }
        final SimpleAdapter simpleAdapter = new SimpleAdapter(settingsActivity, list, R.layout.fluids_list_item, from, to);
        final GridView gridView = (GridView) settingsActivity.findViewById(R.id.grid_v);
        gridView.setAdapter(simpleAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                final HashMap<String, Object> map = list.get(pos);

                // The grid position doubles as the preset index; true asks for confirmation on
                // free presets.
                onPresetClicked(pos, true);
                HashMap<String,String> hashMap = new HashMap<>();
                // Logged on every tap, even when the preset stays locked or the dialog is
                // cancelled.
                hashMap.put(Preset.List.get(pos).Name, FluidsInfoTables.getDescriptions().get(Preset.List.get(pos).Name));
                StatisticsManager.logEventWithMap("FluidsMaterialItemClick", hashMap);
            }
        });
    }

    /**
     * Compares by reference, not equals, and returns the first match or -1; a null o matches the
     * first null slot.
     */
    public int indexOfObject(Object o, Object[] array) {
        for (int i = 0; i < array.length; i++)
            if (o == array[i])
                return i;
        return -1;
    }

    /**
     * Callback for controller events named by a string; the only name sent in this class is
     * "closeSettingView".
     */
    public interface ControllerListener{

        public void invoke(String name);
    }

}
