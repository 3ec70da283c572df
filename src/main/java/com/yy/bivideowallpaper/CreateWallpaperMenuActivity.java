package com.yy.bivideowallpaper;

public class CreateWallpaperMenuActivity {
}
