package com.yy.bivideowallpaper.util;

/**
 * Predicate that returns whether the wrapped predicate does not match the supplied value.
 */
final class NotPredicate extends FP.UnaryPredicate
{
    /**
     * Must be set before test is called. A null predicate throws.
     */
    FP.UnaryPredicate predicate;

    NotPredicate()
    {
    }

    @Override
    public boolean test(Object value)
    {
        return !predicate.test(value);
    }
}
