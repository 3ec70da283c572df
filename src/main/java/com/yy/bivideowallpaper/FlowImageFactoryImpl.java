package com.yy.bivideowallpaper;

public class FlowImageFactoryImpl {
}
