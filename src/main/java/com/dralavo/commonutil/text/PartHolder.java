/*
 * Keeps the bytes of the #PART# marker, encoded with the platform default charset.
 */
package com.dralavo.commonutil.text;

public class PartHolder {

    private static final byte[] PART = "#PART#".getBytes();

}
