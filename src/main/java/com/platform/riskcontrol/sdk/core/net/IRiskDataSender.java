package com.platform.riskcontrol.sdk.core.net;

import com.platform.riskcontrol.sdk.core.common.IResult;

/** Sends a JSON message to the risk service. */
public interface IRiskDataSender {
    void sendData(String sendStr, boolean isGoogleSmsVerify, IResult<String> callback);
}
