/*
 * HTTP methods: GET puts the parameters in the query string, POST puts them in a form body.
 */
package com.yy.bivideowallpaper.net;

/**
 * 请求的方法枚举类
 */
public enum RequestMethod {
    POST,
    GET
}
