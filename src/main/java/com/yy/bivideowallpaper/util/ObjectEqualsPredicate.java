/*
 * Binary predicate that is true exactly when FP.equalsNullSafe reports t1 equal to t2.
 */
package com.yy.bivideowallpaper.util;

final class ObjectEqualsPredicate extends FP.BinaryPredicate {
  @Override
  public boolean test(Object t1, Object t2) {
    return FP.equalsNullSafe(t1, t2);
  }

}
