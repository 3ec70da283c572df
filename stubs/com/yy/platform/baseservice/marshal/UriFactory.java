// Stand-in for the YY platform base-service SDK: packet uris of the rpc requests.
package com.yy.platform.baseservice.marshal;

public final class UriFactory {
    /** Service rpc packets live in the 0x5A00 range: the request's uri number goes in the low byte. */
    public static final int SERVICE_BASE = 0x5A00;

    private UriFactory() {
    }

    public static int create(long uri) {
        return SERVICE_BASE | (int) (uri & 0xFF);
    }
}
