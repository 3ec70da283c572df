/*
 * Empty class with no members or behaviour of its own.
 */
package com.yy.bivideowallpaper.biz.pay.misc;

public class PayReserved {
}
