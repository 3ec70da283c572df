package com.yy.bivideowallpaper.preview.material;

/**
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
public class MaterialPlaceholder {
}
