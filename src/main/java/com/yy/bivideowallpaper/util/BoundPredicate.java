/*
 * Tests an operand by calling the binary predicate with the stored value first.
 */
package com.yy.bivideowallpaper.util;

final class BoundPredicate extends FP.UnaryPredicate
{
    Object value;
    FP.BinaryPredicate predicate;

    BoundPredicate()
    {
    }

    @Override
    public boolean test(Object operand)
    {
        return predicate.test(value, operand);
    }
}
