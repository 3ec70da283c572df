// Stand-in for the YY platform base-service SDK: texts of the services' result codes.
package com.yy.platform.baseservice.errors;

public class ServiceErrorDescriptions {
    public static final int NO_SUCH_SERVICE = 404;
    public static final int SERVICE_FAILURE = 500;

    public static String desc(int code) {
        switch (code) {
            case NO_SUCH_SERVICE:
                return "no such service or function";
            case SERVICE_FAILURE:
                return "service failure";
            default:
                return "service error " + code;
        }
    }
}
