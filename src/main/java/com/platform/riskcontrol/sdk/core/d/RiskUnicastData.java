/*
 * Mutable holder for a uid, a server name, a function name and a raw byte payload. Its toString
 * prints every payload byte as a decimal number.
 */
package com.platform.riskcontrol.sdk.core.d;

import java.util.Arrays;

public class RiskUnicastData {

    public long uid;
    public String serverName;
    public String funcName;
    public byte[] message;

    @Override
    public String toString() {
        return "RiskUnicastData{" +
                "uid=" + uid +
                ", serverName='" + serverName + '\'' +
                ", funcName='" + funcName + '\'' +
                ", message=" + Arrays.toString(message) +
                '}';
    }
}
