/*
 * Declares an empty class with no fields or methods.
 */
package com.duowan.dwpush;

public class PushPlaceholder {

}
