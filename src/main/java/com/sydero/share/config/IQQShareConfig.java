/*
 * Getters for QQ sharing: app id, default app name and image URL.
 */
package com.sydero.share.config;

public interface IQQShareConfig {
    String qqAppId();
    String qqDefaultAppName();
    String qqDefaultImgUrl();
}
