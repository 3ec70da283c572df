/*
 * Callback interface that receives a numeric code and a message string.
 */
package com.ixtebex.lang.net;

public interface ResultCallBack {
    public void onResponse(int code, String msg);
}
