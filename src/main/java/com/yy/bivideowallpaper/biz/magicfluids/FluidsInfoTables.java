/*
 * Two lazily built static tables keyed by the English theme name: one gives a Chinese display
 * label and the other a drawable resource id for the theme's preview. Both public getters run both
 * initializers, so whichever getter is called first fills both maps. Each initializer is guarded
 * by a null check, so every later call returns the same map instances. Both tables hold the same
 * 35 theme names, and lookups must use those exact strings, including case and spacing.
 */
package com.yy.bivideowallpaper.biz.magicfluids;

import com.yy.bivideowallpaper.R;

import java.util.HashMap;

public class FluidsInfoTables {
    /**
     * Null until initDescriptions runs; maps theme name to its Chinese label.
     */
    private static HashMap<String, String> descriptions;
    /**
     * Null until initDrawables runs; maps theme name to an R.drawable id.
     */
    private static HashMap<String, Integer> drawableIds;

    /**
     * Only valid after initDescriptions has created the map; a repeated key would replace the
     * earlier label.
     */
    private static void putDescription(String key, String value) {
        descriptions.put(key, value);
    }


    /**
     * Builds the description table as well, even though only the drawable map is returned, so both
     * tables are ready after either getter.
     */
    public static HashMap<String, Integer> getDrawableIds() {
        initDescriptions();
        initDrawables();
        return drawableIds;
    }

    /**
     * Fills the map only on the first call; later calls find it non-null and do nothing, so
     * entries are added once.
     */
    private static void initDescriptions(){
        if (descriptions == null) {
            descriptions = new HashMap<>();

            putDescription("Flashy Fluids", "浮华流体");
            putDescription("Blinding Bliss", "致盲幸福");
            putDescription("Life of Lights", "生命之光");
            putDescription("Earthly Elements", "地球元素");
            putDescription("Crazy Colors", "疯狂彩色");
            putDescription("Random Remarkability", "随机流体");
            putDescription("Wonderful Whirls", "精彩旋风");
            putDescription("Fading Forms", "褪色表格");
            putDescription("Wavy Winter", "波浪冬天");
            putDescription("Bloody Blue", "血腥蓝");
            putDescription("Lake of Lava", "熔岩湖");
            putDescription("Gravity Game", "重力游戏");
            putDescription("Steady Sea", "深沉的海");
            putDescription("Freaky Fun", "怪异乐趣");
            putDescription("Incredible Ink", "不可思议墨水");
            putDescription("Gentle Glow", "温柔光辉");
            putDescription("Transient Thoughts", "瞬态思想");
            putDescription("Glorious Galaxies", "光辉星系");
            putDescription("Something Strange", "奇怪光系");
            putDescription("Cloudy Composition", "云图");
            putDescription("Glowing Glare", "眩光");
            putDescription("Trippy Tint", "迷幻着色");
            putDescription("Girls Game", "女孩游戏");
            putDescription("Particle Party", "粒子派对");
            putDescription("Busy Brilliance", "忙碌光彩");
            putDescription("Grainy Greatness", "粒状");
            putDescription("Magic Trail by Sam", "魔术之路");
            putDescription("Lovely Liquid", "爱心液态");
            putDescription("Floating Flames", "漂浮火焰");
            putDescription("Glimming Glow", "闪闪发光");
            putDescription("Subtle Setting", "微妙设定");
            putDescription("Calm Christmas", "平静圣诞节");
            putDescription("Bouncing Beach", "弹跳海滩");
            putDescription("Classy Combination", "优雅组合");
            putDescription("Swirly Sparkles", "闪光漩涡");



        }
    }

    /**
     * Only valid after initDrawables has created the map; a repeated theme name would replace the
     * earlier id.
     */
    private static void putDrawable(String themeName, int resId){
        drawableIds.put(themeName, resId);
    }

    /**
     * Same one-time guard as initDescriptions; the keys here match that table entry for entry, so
     * a name found in one map is also found in the other.
     */
    private static void initDrawables(){
        if (drawableIds == null) {
            drawableIds = new HashMap<>();

            putDrawable("Flashy Fluids", R.drawable.flashy_fluids);
            putDrawable("Blinding Bliss", R.drawable.blinding_bliss);
            putDrawable("Life of Lights",R.drawable.life_lights);
            putDrawable("Earthly Elements",R.drawable.earthly_elements);

            putDrawable("Crazy Colors",R.drawable.crazy_colors);
            putDrawable("Random Remarkability",R.drawable.random_remark);
            putDrawable("Wonderful Whirls",R.drawable.wonderful_whirls);
            putDrawable("Fading Forms",R.drawable.fading_forms);

            putDrawable("Wavy Winter",R.drawable.wavy_winter);
            putDrawable("Bloody Blue",R.drawable.bloody_blue);
            putDrawable("Lake of Lava",R.drawable.lake_lava);
            putDrawable("Gravity Game",R.drawable.gravity_game);


            putDrawable("Steady Sea", R.drawable.steady_sea);
            putDrawable("Freaky Fun",R.drawable.freaky_fun);
            putDrawable("Incredible Ink",R.drawable.incredible_ink);
            putDrawable("Gentle Glow",R.drawable.gentle_glow);


            putDrawable("Transient Thoughts", R.drawable.transient_thoughts);
            putDrawable("Glorious Galaxies", R.drawable.glorious_galaxies);
            putDrawable("Something Strange", R.drawable.something_strange);
            putDrawable("Cloudy Composition",R.drawable.cloudy_composition);


            putDrawable("Glowing Glare",R.drawable.glowing_glare);
            putDrawable("Trippy Tint",R.drawable.trippy_tint);
            putDrawable("Girls Game",R.drawable.girls_game);
            putDrawable("Particle Party",R.drawable.particle_party);

            putDrawable("Busy Brilliance",R.drawable.busy_brilliance);
            putDrawable("Grainy Greatness", R.drawable.particle_party);
            putDrawable("Magic Trail by Sam",R.drawable.magic_trail);
            putDrawable("Lovely Liquid", R.drawable.lovely_liquid);

            putDrawable("Floating Flames", R.drawable.floating_flames);
            putDrawable("Glimming Glow", R.drawable.glimming_glow);
            putDrawable("Subtle Setting",R.drawable.subtle_setting);
            putDrawable("Calm Christmas", R.drawable.calm_christmas);


            putDrawable("Bouncing Beach", R.drawable.bouncing_beach);
            putDrawable("Classy Combination", R.drawable.classy_combination);
            putDrawable("Swirly Sparkles", R.drawable.swirly_sparkles);


        }
    }

    /**
     * Mirror of getDrawableIds: initializes both tables and returns the shared, mutable label map.
     */
    public static HashMap<String, String> getDescriptions() {
        initDescriptions();
        initDrawables();
        return descriptions;
    }
}
