// Stand-in replacement for the outside JCE codec library, written for this project.
package com.duowan.taf.jce;

import java.util.Arrays;

/** equals and hashCode helpers used by the generated structs. */
public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(boolean a, boolean b) {
        return a == b;
    }

    public static boolean equals(byte a, byte b) {
        return a == b;
    }

    public static boolean equals(char a, char b) {
        return a == b;
    }

    public static boolean equals(short a, short b) {
        return a == b;
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(long a, long b) {
        return a == b;
    }

    public static boolean equals(float a, float b) {
        return Float.compare(a, b) == 0;
    }

    public static boolean equals(double a, double b) {
        return Double.compare(a, b) == 0;
    }

    /** Null-safe; arrays are compared by content. */
    public static boolean equals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a.getClass().isArray() && b.getClass().isArray()) {
            return Arrays.deepEquals(new Object[] {a}, new Object[] {b});
        }
        return a.equals(b);
    }

    public static int hashCode(boolean v) {
        return v ? 1231 : 1237;
    }

    public static int hashCode(byte v) {
        return v;
    }

    public static int hashCode(char v) {
        return v;
    }

    public static int hashCode(short v) {
        return v;
    }

    public static int hashCode(int v) {
        return v;
    }

    public static int hashCode(long v) {
        return (int) (v ^ (v >>> 32));
    }

    public static int hashCode(float v) {
        return Float.floatToIntBits(v);
    }

    public static int hashCode(double v) {
        return hashCode(Double.doubleToLongBits(v));
    }

    /** Null gives 0; arrays are hashed by content. */
    public static int hashCode(Object v) {
        if (v == null) {
            return 0;
        }
        if (v.getClass().isArray()) {
            return Arrays.deepHashCode(new Object[] {v});
        }
        return v.hashCode();
    }
}
