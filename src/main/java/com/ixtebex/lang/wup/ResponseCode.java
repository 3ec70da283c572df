package com.ixtebex.lang.wup;

/**
 * Outcome of a whole call at the transport level. The servers' own result codes are read per
 * request through WupResponse.getResultCode.
 */
public enum ResponseCode {
    SUCCESS(0),
    /**
     * No network is connected.
     */
    ERR_NET_NULL(-1),
    /**
     * A request could not be built or encoded.
     */
    ERR_REQUEST_BUILD(-2),
    /**
     * The server answered with a non-2xx HTTP status.
     */
    ERR_HTTP(-3),
    /**
     * The connection failed.
     */
    ERR_NET_EXCEPTION(-4),
    /**
     * The answer could not be decoded.
     */
    ERR_DECODE(-5),
    /**
     * The cache held no answer.
     */
    ERR_NO_CACHE(-6),
    /**
     * The call was cancelled before it finished.
     */
    ERR_CANCELLED(-7);

    public final int value;

    ResponseCode(int value) {
        this.value = value;
    }
}
