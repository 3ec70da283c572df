/*
 * Getters for WeChat sharing: app id and default thumbnail drawable.
 */
package com.sydero.share.config;

public interface IWXShareConfig {
    String wxAppId();
    int wxDefaultThumbDrawableId();
}
