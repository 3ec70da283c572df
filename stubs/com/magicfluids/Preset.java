// Stand-in for the Magic Fluids engine (com.magicfluids), a native fluid simulation no registry serves; written for this project.
// It answers as for a user who has not bought the full version (nothing is bought here): presets 0, 1, 4 and 13 are
// FREE, the others up to 17 UNLOCKABLE (a one-time unlock by a video ad), the rest LOCKED (full version only).
package com.magicfluids;

import java.util.ArrayList;

/** The built-in presets, in the engine's order; each carries the Settings it loads. */
public class Preset {
    public enum Status {
        FREE, UNLOCKABLE, LOCKED
    }

    public static final ArrayList<Preset> List = new ArrayList<>();

    static {
        String[] names = {"Flashy Fluids", "Blinding Bliss", "Life of Lights", "Earthly Elements",
                "Crazy Colors", "Random Remarkability", "Wonderful Whirls", "Fading Forms",
                "Wavy Winter", "Bloody Blue", "Lake of Lava", "Gravity Game",
                "Steady Sea", "Freaky Fun", "Incredible Ink", "Gentle Glow",
                "Transient Thoughts", "Glorious Galaxies", "Something Strange", "Cloudy Composition",
                "Glowing Glare", "Trippy Tint", "Girls Game", "Particle Party",
                "Busy Brilliance", "Grainy Greatness", "Magic Trail by Sam", "Lovely Liquid",
                "Floating Flames", "Glimming Glow", "Subtle Setting", "Calm Christmas",
                "Bouncing Beach", "Classy Combination", "Swirly Sparkles"};
        for (int i = 0; i < names.length; i++) {
            Settings set = new Settings();
            set.PresetName = names[i];
            set.Palette = i;
            Status stat = i == 0 || i == 1 || i == 4 || i == 13 ? Status.FREE : i < 18 ? Status.UNLOCKABLE : Status.LOCKED;
            List.add(new Preset(names[i], set, stat));
        }
    }

    public final String Name;
    public final Settings Set;
    public final Status Stat;

    public Preset(String name, Settings set, Status stat) {
        Name = name;
        Set = set;
        Stat = stat;
    }
}
