package com.yy.bivideowallpaper.biz.home;

public class BivwMainFragment {
}
