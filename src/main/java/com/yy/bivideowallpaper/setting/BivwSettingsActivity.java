package com.yy.bivideowallpaper.setting;

public class BivwSettingsActivity {
}
