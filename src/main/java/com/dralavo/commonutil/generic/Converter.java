/*
 * An abstract generic class over two type parameters, T and P, with no members.
 */
package com.dralavo.commonutil.generic;

public abstract class Converter <T,P> {
}
