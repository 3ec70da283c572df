package com.platform.riskcontrol.sdk.core.protocol;

/** A message to the risk service, as JSON text. */
public interface IRequestProtocol {
    String getProtocol();
}
