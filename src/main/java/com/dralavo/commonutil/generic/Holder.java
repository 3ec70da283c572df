/*
 * A generic class over one type parameter, T, with no members.
 */
package com.dralavo.commonutil.generic;

public class Holder<T> {
}
