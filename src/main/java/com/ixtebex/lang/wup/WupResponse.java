package com.ixtebex.lang.wup;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to one call: where it came from, how the call went (ResponseCode), and for each
 * request of the call, looked up by the request's class, the server's result code and the
 * parsed response. Several of the readers read the same thing under other names.
 */
public class WupResponse {

    /**
     * Result code read for a request class that the response does not hold.
     */
    public static final int RESULT_ABSENT = -1;

    static class Entry {
        final Class<?> requestClass;
        final int resultCode;
        final Object response;

        Entry(Class<?> requestClass, int resultCode, Object response) {
            this.requestClass = requestClass;
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    private final DataFrom dataFrom;
    private ResponseCode responseCode = ResponseCode.SUCCESS;
    private final List<Entry> entries = new ArrayList<>();

    WupResponse(DataFrom dataFrom) {
        this.dataFrom = dataFrom;
    }

    void setResponseCode(ResponseCode responseCode) {
        this.responseCode = responseCode;
    }

    void add(Class<?> requestClass, int resultCode, Object response) {
        entries.add(new Entry(requestClass, resultCode, response));
    }

    private Entry find(Class<?> requestClass) {
        for (Entry entry : entries) {
            if (entry.requestClass == requestClass) {
                return entry;
            }
        }
        return null;
    }

    public DataFrom getDataFrom() {
        return dataFrom;
    }

    public ResponseCode getResponseCode() {
        return responseCode;
    }

    public ResponseCode getErrorCode() {
        return responseCode;
    }

    /**
     * The server's result code for the first request of the call; RESULT_ABSENT when there is
     * no answer.
     */
    public int getResultCode() {
        return entries.isEmpty() ? RESULT_ABSENT : entries.get(0).resultCode;
    }

    public int getCode() {
        return getResultCode();
    }

    /**
     * The server's result code for the request of that class; RESULT_ABSENT (negative) when the
     * response holds no answer for it.
     */
    public int getResultCode(Class<? extends WupRequest> requestClass) {
        Entry entry = find(requestClass);
        return entry == null ? RESULT_ABSENT : entry.resultCode;
    }

    public int getRetCode(Class<? extends WupRequest> requestClass) {
        return getResultCode(requestClass);
    }

    public int getCode(Class<? extends WupRequest> requestClass) {
        return getResultCode(requestClass);
    }

    public int getIndex(Class<? extends WupRequest> requestClass) {
        return getResultCode(requestClass);
    }

    public int findIndex(Class<? extends WupRequest> requestClass) {
        return getResultCode(requestClass);
    }

    public int b(Class<? extends WupRequest> requestClass) {
        return getResultCode(requestClass);
    }

    /**
     * What the request of that class parsed from its answer (typed by the request's class);
     * null when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T> T getResponse(Class<? extends WupRequest<T>> requestClass) {
        Entry entry = find(requestClass);
        return entry == null ? null : (T) entry.response;
    }

    public <T> T getData(Class<? extends WupRequest<T>> requestClass) {
        return getResponse(requestClass);
    }

    public <T> T getRsp(Class<? extends WupRequest<T>> requestClass) {
        return getResponse(requestClass);
    }

    public <T> T getResult(Class<? extends WupRequest<T>> requestClass) {
        return getResponse(requestClass);
    }

    public <T> T getBody(Class<? extends WupRequest<T>> requestClass) {
        return getResponse(requestClass);
    }

    public <T> T getResponseData(Class<? extends WupRequest<T>> requestClass) {
        return getResponse(requestClass);
    }

    public <T> T getProtoResponse(Class<? extends WupRequest<T>> requestClass) {
        return getResponse(requestClass);
    }

    /**
     * One line for logs: source, call outcome and each request's result code.
     */
    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        sb.append("WupResponse{from=").append(dataFrom).append(", code=").append(responseCode);
        for (Entry entry : entries) {
            sb.append(", ").append(entry.requestClass.getSimpleName()).append('=').append(entry.resultCode);
        }
        return sb.append('}').toString();
    }

    @Override
    public String toString() {
        return getSummary();
    }
}
