/*
 * Holds the SDK's own negative result codes and maps each one to fixed text: desc(-11) gives "uid
 * is 0 or credit is empty". Any unlisted code falls to the default, so -7 gives "auth sdk error
 * -7".
 */
package com.yy.platform.loginlite;

/** The login SDK's own result codes (codeType 3). */
public final class ResCodeDef {
    private ResCodeDef() {
    }

    public static final class AuthSdkErrorCode {
        public static final int EREQUEST = -1;
        /**
         * Both RPC classes report this code when the service's reply bytes fail to parse.
         */
        public static final int CLIENT_ERROR = -10;
        public static final int NO_CREDIT = -11;
        public static final int TERROR = -10000;

        private AuthSdkErrorCode() {
        }

        public static String desc(int code) {
            switch (code) {
                case EREQUEST:
                    return "request refused";
                case CLIENT_ERROR:
                    return "client error";
                case NO_CREDIT:
                    return "uid is 0 or credit is empty";
                case TERROR:
                    return "third-party parameter error";
                default:
                    return "auth sdk error " + code;
            }
        }
    }
}
