package com.yy.bivideowallpaper.net;

/**
 * 返回码
 *
 */
public class ResultCode {
    /**
     * 请求成功
     */
    public static int SUCCESS = 1;
    /**
     * 错误信息
     */
    public static int ERROR_UNKNOWN = 50000;
    /**
     * 网络类型为空
     */
    public static int ERROR_NO_NETWORK = -50001;

    /**
     * 构建请求失败
     */
    public static int ERROR_REQUEST_BUILD = -50002;
    /**
     * httpResponse 失败
     */
    public static int ERROR_HTTP_RESPONSE = -50003;
    /**
     * Netword Excption 错误
     */
    public static int ERROR_NETWORK_EXCEPTION = -50004;
}
