// Stand-in for the YY platform base-service SDK: texts of the channel's own (sdk) result codes.
package com.yy.platform.baseservice.errors;

public class SdkErrorDescriptions {
    public static final int SUCCESS = 0;
    public static final int SERVICE_ERROR = 1;
    public static final int NOT_INITIALIZED = 2;
    public static final int TIMEOUT = 3;
    public static final int NETWORK_ERROR = 4;

    public static String desc(int code) {
        switch (code) {
            case SUCCESS:
                return "success";
            case SERVICE_ERROR:
                return "service returned an error";
            case NOT_INITIALIZED:
                return "channel not initialized";
            case TIMEOUT:
                return "request timed out";
            case NETWORK_ERROR:
                return "network unavailable";
            default:
                return "sdk error " + code;
        }
    }
}
