/*
 * Matches a subject equal to the stored value, using subject.equals.
 */
package com.yy.bivideowallpaper.util;

final class EqualPredicate extends FP.UnaryPredicate
{
    Object value;

    EqualPredicate()
    {
    }

    @Override
    public boolean test(Object subject)
    {
        return subject.equals(value);
    }
}
