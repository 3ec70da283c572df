// Stand-in for the Magic Fluids engine (com.magicfluids), a native fluid simulation no registry serves; written for this project.
package com.magicfluids;

import java.util.ArrayList;

/** The engine's colour palettes; a preset's Settings.Palette indexes List. */
public class ColorPalette {
    public static ArrayList<ColorPalette> List;

    public final int[] Colors;

    public ColorPalette(int... colors) {
        Colors = colors;
    }

    /** Builds List once; later calls keep it. */
    public static synchronized void init() {
        if (List != null) {
            return;
        }
        List = new ArrayList<>();
        List.add(new ColorPalette(0xff1e88e5, 0xff26c6da, 0xffffffff));
        List.add(new ColorPalette(0xffe53935, 0xffff9800, 0xffffeb3b));
        List.add(new ColorPalette(0xff43a047, 0xff00bfa5, 0xffc0ca33));
        List.add(new ColorPalette(0xff8e24aa, 0xffec407a, 0xff7e57c2));
        List.add(new ColorPalette(0xff3949ab, 0xff00acc1, 0xff90caf9));
        List.add(new ColorPalette(0xfff4511e, 0xffd81b60, 0xffffca28));
        List.add(new ColorPalette(0xff00897b, 0xff5e35b1, 0xff81d4fa));
    }
}
