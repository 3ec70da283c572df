/*
 * Creates five named relation constants when the class loads and stores each in a private array at
 * its index; toString returns the name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class RelationType {

    private static RelationType[] values = new RelationType[5];

    static {
        new RelationType(0, 1, "ERELATION_FOLLOW");
        new RelationType(1, 2, "ERELATION_FANS");
        new RelationType(2, 3, "ERELATION_FRIENDS");
        new RelationType(3, 4, "ERELATION_BLACK");
        // Index 4 carries value 8, not 5, after values 1 to 4 at indexes 0 to 3.
        new RelationType(4, 8, "ERELATION_BLACKED");
    }

    private String name = new String();

    private RelationType(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
