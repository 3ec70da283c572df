package com.platform.riskcontrol.sdk.core;

/**
 * The outcome of a risk challenge: the verify code the page returned and its response code (0
 * passed; -3 no or unreadable challenge; -4 the same challenge is already open).
 */
public interface IVerifyResult<T> {
    void onVerifyResult(T verifyCode, int responseCode);
}
