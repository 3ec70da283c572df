package com.platform.riskcontrol.sdk.core.common;

/** Where RiskLog writes when the app gives one. */
public interface IRLogDelegate {
    void info(Object marker, String message, Object... args);

    void info(Object marker, String message);

    void warn(Object marker, String message);

    void error(Object marker, String message, Object... args);

    void error(Object marker, String message, Throwable e);
}
