/*
 * An empty helper class; it declares no fields or methods.
 */
package com.dralavo.commonutil.android;

public class AndroidHelper {
}
