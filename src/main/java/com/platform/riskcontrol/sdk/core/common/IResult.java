/*
 * Async outcome: onSuccess with the result, or onFail with an error code and message.
 */
package com.platform.riskcontrol.sdk.core.common;

public interface IResult<T> {
    void onSuccess(T result);

    void onFail(int errCode, String errMsg);
}
