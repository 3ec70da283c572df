/*
 * Holds three fixed quality presets and maps a stored base value to a preset index or to the next
 * lower preset.
 */
package com.yy.bivideowallpaper.biz.magicfluids;

import com.magicfluids.QualitySetting;

import java.util.ArrayList;

public class FluidsQualityLevels extends QualitySetting{
    public static ArrayList<QualitySetting> levels;

    public static void initLevels(){
        // The three base values work out to 160, 320 and 480.
        init();
        if (levels == null) {
            levels = new ArrayList<>();
            levels.add(new QualitySetting(1600/10, "低-(流畅)"));
            levels.add(new QualitySetting(3200/10, "中-(标准)"));
            levels.add(new QualitySetting(4800/10, "高-(原画)"));
        }
    }

    /**
     * Needs initLevels first. An unmatched value falls back to index 1, the middle preset.
     */
    public static int indexOfLevel(int baseValue) {
        for (int i=0;i<levels.size();i++) {
            if (baseValue==levels.get(i).BaseValue)
                return i;
        }
        return 1;
    }

    /**
     * Starts at i=1, so 480 gives 320, while 160 or an unknown value comes back unchanged.
     */
    public static int previousBaseValue(int baseValue) {
        for (int i=1;i<levels.size();i++) {
            if (baseValue==levels.get(i).BaseValue)
                return levels.get(i-1).BaseValue;
        }
        return baseValue;
    }

    protected FluidsQualityLevels() {
        super(0, null);
    }
}
