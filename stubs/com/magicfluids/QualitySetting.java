// Stand-in for the Magic Fluids engine (com.magicfluids), a native fluid simulation no registry serves; written for this project.
package com.magicfluids;

/** A simulation quality level: BaseValue is the grid resolution it runs at, Name its label. */
public class QualitySetting {
    public int BaseValue;
    public String Name;

    public QualitySetting(int baseValue, String name) {
        BaseValue = baseValue;
        Name = name;
    }

    /**
     * Prepares the engine's quality levels. The stand-in has no GPU probing to do; the app keeps
     * its own list of levels.
     */
    public static void init() {
    }
}
