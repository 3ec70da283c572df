// Stand-in for the YY platform base-service SDK: the error texts under their older names.
package com.yy.platform.baseservice;

public final class ErrorDescriptions {
    private ErrorDescriptions() {
    }

    public static class SdkErrorDescriptions extends com.yy.platform.baseservice.errors.SdkErrorDescriptions {
    }

    public static class ServiceErrorDescriptions extends com.yy.platform.baseservice.errors.ServiceErrorDescriptions {
    }
}
