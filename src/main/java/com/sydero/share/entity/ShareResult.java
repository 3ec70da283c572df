/*
 * Holds the fixed result of sharing one ShareEntity: the entity, a SUCCESS, CANCEL or FAIL code
 * and an optional error message, all set once by the constructor and only read afterwards.
 */
package com.sydero.share.entity;

/**
 * The outcome of sharing one entity.
 */
public class ShareResult {

    public enum ResultCode {
        SUCCESS, CANCEL, FAIL
    }

    private final ShareEntity shareEntity;
    private final ResultCode resultCode;
    private final String errorMessage;

    public ShareResult(ShareEntity shareEntity, ResultCode resultCode, String errorMessage) {
        this.shareEntity = shareEntity;
        this.resultCode = resultCode;
        this.errorMessage = errorMessage;
    }

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    /**
     * Empty unless the share failed.
     */
    public String getErrorMessage() {
        // A null message comes back as an empty string, so toString and callers never see null
        // here.
        return errorMessage == null ? "" : errorMessage;
    }

    @Override
    public String toString() {
        return "ShareResult{" + resultCode + ", " + getErrorMessage() + ", " + shareEntity + "}";
    }
}
