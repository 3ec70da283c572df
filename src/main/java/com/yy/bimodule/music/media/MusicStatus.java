/*
 * Mutable code and message pair; defaults of 0 and an empty string mean the getters return
 * non-null until setMessage receives null.
 */
package com.yy.bimodule.music.media;

public class MusicStatus {

    private int code = 0;
    private String message = "";

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
