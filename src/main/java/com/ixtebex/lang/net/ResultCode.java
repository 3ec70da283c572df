/*
 * Result codes: SUCCESS starts every ProtoResult; the four negative values mark client-side
 * request failures.
 */
package com.ixtebex.lang.net;

public class ResultCode {
    public static int SUCCESS = 50000;

    public static int NO_NETWORK = -50001;

    public static int REQUEST_BUILD_FAILED = -50002;

    public static int HTTP_FAILED = -50003;

    public static int NET_EXCEPTION = -50004;
}
