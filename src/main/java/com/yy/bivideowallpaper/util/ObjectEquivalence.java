/*
 * Binary predicate testing two objects for equality through FP.equalsNullSafe.
 */
package com.yy.bivideowallpaper.util;

final class ObjectEquivalence extends FP.BinaryPredicate {
    @Override
    public boolean test(Object a, Object b) {
        return FP.equalsNullSafe(a, b);
    }
}
