/*
 * Tests two objects for equality by calling equals on the second argument.
 */
package com.yy.bivideowallpaper.util;

final class EqualsBiPredicate extends FP.BinaryPredicate
{
    EqualsBiPredicate()
    {
    }

    @Override
    public boolean test(Object subject, Object value)
    {
        return value.equals(subject);
    }
}
