package com.platform.riskcontrol.sdk.core.protocol;

import com.platform.riskcontrol.sdk.core.IVerifyResult;

/** A JSON message from the risk service, read into the object's fields. */
public interface IBaseJsonResponse {
    void parserResponse(String jsonMsg, IVerifyResult<String> returnCallback);
}
