/*
 * Empty public class with no fields or methods, so it holds no state.
 */
package com.yy.bivideowallpaper.biz.skin.backup;

public class SkinBackupHolder {
}
