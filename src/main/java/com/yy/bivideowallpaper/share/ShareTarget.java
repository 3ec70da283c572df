/*
 * Defines share-target constants whose only instances are created in the static block and stored
 * in TARGETS by index. No instance is exposed as a field; each one holds a label that toString
 * returns.
 */
package com.yy.bivideowallpaper.share;

/**
 * Target platform of a share.
 */
public final class ShareTarget {
    public static final int E_SHARE_TOWEIBO_VALUE = 0;
    public static final int E_SHARE_TOQQFRIENDS_VALUE = E_SHARE_TOWEIBO_VALUE + 1;
    public static final int E_SHARE_TOQZONE_VALUE = E_SHARE_TOQQFRIENDS_VALUE + 1;
    public static final int E_SHARE_TOWEIXINMOMENT_VALUE = E_SHARE_TOQZONE_VALUE + 1;
    public static final int E_SHARE_TOWEIXINFRIENDS_VALUE = E_SHARE_TOWEIXINMOMENT_VALUE + 1;

    /**
     * Declared before the static block so the array exists when the constructors run and store
     * into it.
     */
    private static ShareTarget[] TARGETS = new ShareTarget[
            E_SHARE_TOWEIXINFRIENDS_VALUE + 1];
    private String label = new String();

    static {
        // Indices come from the constants and run 0 to 4, while the second argument runs 1 to 5;
        // for example the first target sits at index 0 and is passed 1.
        new ShareTarget(
                E_SHARE_TOWEIBO_VALUE, 1, "E_SHARE_TOWEIBO"
        );

        new ShareTarget(
                E_SHARE_TOQQFRIENDS_VALUE, 2, "E_SHARE_TOQQFRIENDS"
        );

        new ShareTarget(
                E_SHARE_TOQZONE_VALUE, 3, "E_SHARE_TOQZONE"
        );

        new ShareTarget(
                E_SHARE_TOWEIXINMOMENT_VALUE, 4, "E_SHARE_TOWEIXINMOMENT"
        );

        new ShareTarget(
                E_SHARE_TOWEIXINFRIENDS_VALUE, 5, "E_SHARE_TOWEIXINFRIENDS"
        );
    }

    private ShareTarget(int index, int value, String label) {
        this.label = label;
        TARGETS[index] = this;
    }

    public String toString() {
        return label;
    }
}
