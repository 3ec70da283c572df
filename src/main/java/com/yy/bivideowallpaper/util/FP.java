/*
 * Null-tolerant helpers: a(Object, Object) compares two values and treats two nulls as equal, and
 * the other a overloads report whether a collection, array or map is null or empty. The named
 * methods at the end delegate to those overloads. The function and predicate types adapt a boolean
 * test to a Boolean-returning apply.
 */
package com.yy.bivideowallpaper.util;

import java.util.Collection;
import java.util.Map;

public class FP {

    /**
     * Two nulls are equal, and a null first never equals a non-null second; otherwise the result
     * is first.equals(second), so a null second is passed to equals.
     */
    public static boolean a(Object first, Object second) {
        if(first == null && second==null)
            return true;
        else if (first == null) {
                return false;
            } else {
                return first.equals(second);
            }


    }

    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean a(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean a(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public interface UnaryFunc<R, T> {
        R apply(T t);
    }

    public static abstract class UnaryPredicate<T> implements UnaryFunc<Boolean, T> {
        public UnaryPredicate() {
        }

        public abstract boolean test(T value);

        @Override
        public Boolean apply(T value) {
            // Autoboxes the result of test, so a predicate works wherever a UnaryFunc returning
            // Boolean is expected.
            return this.test(value);
        }
    }

    public interface BinaryFunc<R, L, T> {
        R apply(L left, T right);
    }

    public static abstract class BinaryPredicate<T> implements BinaryFunc<Boolean, T, T> {
        public BinaryPredicate() {
        }

        public abstract boolean test(T left, T right);
        @Override
        public Boolean apply(T left, T right) {
            return this.test(left, right);
        }
    }
    public static class Triple<A,B,C> {

    }
    public     static class Marker {

    }

    /** The same as a(Object, Object). */
    public static boolean equalsNullSafe(Object first, Object second) {
        return a(first, second);
    }

    /** The same as a(Collection). */
    public static boolean isEmpty(Collection<?> collection) {
        return a(collection);
    }

    /** The same as a(T[]). */
    public static <T> boolean isEmptyArray(T[] array) {
        return a(array);
    }
}
