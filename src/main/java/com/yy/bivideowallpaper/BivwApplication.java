package com.yy.bivideowallpaper;

public class BivwApplication {
}
