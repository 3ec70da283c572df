package com.dralavo.net.wup.converter;

/**
 * A decoded WUP answer: the server's result code (the int under the name "") and the struct under
 * "tRsp", null when the answer holds none.
 */
public class WupResult<T> {

    public int code;

    public T data;

    public WupResult(int code, T data) {
        this.code = code;
        this.data = data;
    }

    @Override
    public String toString() {
        return "WupResult{code=" + code + ", data=" + data + "}";
    }
}
