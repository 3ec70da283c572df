/*
 * Getters for Weibo sharing: app id and default thumbnail drawable.
 */
package com.sydero.share.config;

public interface IWBShareConfig {
    String wbAppId();
    int wbDefaultThumbDrawableId();
}
