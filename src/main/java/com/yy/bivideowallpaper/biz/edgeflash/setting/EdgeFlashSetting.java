/*
 * Stores edge-flash style, color, duration and custom gradient endpoints, plus a list of target
 * apps. The constructor seeds that list with two package names and the NewEdgeFlashSetting.APP_SMS
 * marker.
 */
package com.yy.bivideowallpaper.biz.edgeflash.setting;

import java.util.ArrayList;

/**
 * 存放 边闪的 设置项
 */
public class EdgeFlashSetting {
    private int flashStyle = 0;
    private int flashColor = 0;
    // 闪烁时长
    private int flashDuration = 2000;
    // 自定义渐变色起始渐变色
    private int customStartColor = 0xff1500e1;
    // 自定义渐变色结束渐变色
    private int customEndColor = 0xff24fcff;
    // 应用 APP 配置
    private ArrayList<String> validAppList = new ArrayList<>();

    public EdgeFlashSetting() {
        validAppList.add("com.tencent.mobileqq");
        validAppList.add("com.tencent.mm");
        validAppList.add(NewEdgeFlashSetting.APP_SMS);
    }

    /**
     * The app list is left out of this text.
     */
    @Override
    public String toString() {
        return "EdgeFlashSetting{" +
                "mFlashStyle=" + flashStyle +
                ", mFlashColor=" + flashColor +
                ", mFlashDuration=" + flashDuration +
                ", mCustomStartColor=" + customStartColor +
                ", mCustomEndColor=" + customEndColor +
                '}';
    }
}
