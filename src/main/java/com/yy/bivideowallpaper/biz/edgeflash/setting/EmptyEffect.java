/*
 * Declares no members and, unlike the drawing effects, does not extend FlashEffect.
 */
package com.yy.bivideowallpaper.biz.edgeflash.setting;

public class EmptyEffect {
}
