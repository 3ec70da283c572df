package com.ixtebex.lang.wup;

/**
 * RequestParams as the requests that name their function functionName see it.
 */
public class WupRequestParams extends RequestParams {

    public String functionName;

    WupRequestParams() {
    }
}
