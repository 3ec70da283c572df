/*
 * Creates four named operation constants when the class loads and stores each in a private array
 * at its index; toString returns the name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class OperationType {

    private static OperationType[] values = new OperationType[4];

    static {
        // Each value is one above its index: index 0 carries value 1, index 3 carries value 4.
        new OperationType(0, 1, "EOP_FOLLOW");
        new OperationType(1, 2, "EOP_CANCEL_FOLLOW");
        new OperationType(2, 3, "EOP_BLACK");
        new OperationType(3, 4, "EOP_CANCEL_BLACK");
    }

    private String name = new String();

    private OperationType(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
